/*
 * Exercises COM structured storage kept wholly in memory. One test writes to streams on global
 * memory: first a stream that owns its block, then one over a block the caller supplies and frees.
 * The other test builds a compound file inside an ILockBytes, copies its bytes into a fresh global
 * block, and reopens the storage from that copy. COM is initialized once before the tests run.
 * StreamBytes moves byte arrays through the streams, and bytes() copies a global block out while
 * it is locked.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.stg.types.StreamSeek;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import com.jniwrapper.win32.system.MemoryAllocationAttributes;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Storages and streams in memory - streams on global memory, and a compound file kept in an ILockBytes.
 */
public class MemoryStorageTest
{
    /**
     * Every storage and stream below is opened with this mode, since streams in a compound file
     * must be opened with exclusive sharing.
     */
    private static final int MODE = StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE;
    private static final CLSID CLASS = new CLSID("{0B7C3A91-64D2-4F1E-8A53-C2D4E6F70819}");

    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    @Test
    public void streamsOnGlobalMemory() throws Exception
    {
        byte[] payload = "bytes kept in global memory".getBytes("UTF-8");
        IStream stream = StorageFunctions.createStreamOnHGlobal(null, true);
        StreamBytes.write(stream, payload);
        StorageFunctions.writeClassStm(stream, CLASS);
        // writeClassStm appends the 16-byte CLSID after the payload, so the 27-byte payload gives
        // a stream size of 43.
        assertEquals(payload.length + 16, stream.stat(new StatFlag(StatFlag.STATFLAG_NONAME)).getCbSize());
        // The position is at the end, so moving back by payload plus CLSID lands on offset 0,
        // which seek returns as the new position.
        assertEquals(0, stream.seek(new Int64(-payload.length - 16), new StreamSeek(StreamSeek.STREAM_SEEK_CUR)).getValue());
        // The payload is read back first and the CLSID second, the order in which they were
        // written.
        assertArrayEquals(payload, StreamBytes.read(stream, payload.length));
        assertEquals(CLASS, StorageFunctions.readClassStm(stream));
        stream.release();

        // The block starts empty, and the stream resizes it as it writes, which needs a moveable
        // handle.
        GlobalMemoryBlock block = new GlobalMemoryBlock(0, MemoryAllocationAttributes.MOVEABLE);
        // Passing false keeps the block alive after the stream is released, so it can still be
        // read at the assertion and must be freed by hand.
        IStream onBlock = StorageFunctions.createStreamOnHGlobal(block, false);
        StreamBytes.write(onBlock, payload);
        onBlock.release();
        assertArrayEquals(payload, bytes(block));
        block.free();
    }

    @Test
    public void compoundFileOnLockBytes() throws Exception
    {
        byte[] payload = "a stream inside a storage in memory".getBytes("UTF-8");
        ILockBytes lockBytes = StorageFunctions.createILockBytesOnHGlobal(null, true);
        // A return of 1 (S_FALSE) means the new, empty lock bytes do not yet hold a storage.
        assertEquals(1, StorageFunctions.stgIsStorageILockBytes(lockBytes).getValue());
        IStorage storage = StorageFunctions.stgCreateDocfileOnILockBytes(lockBytes,
                new StgMode(StgMode.STGM_CREATE | MODE), new Int32());
        IStream stream = storage.createStream(new OleStr("Data"), new StgMode(MODE), new UInt32(), new UInt32());
        StreamBytes.write(stream, payload);
        stream.release();
        // Commit before release so that the stream's data reaches the lock bytes.
        storage.commit(new StgCommit(StgCommit.DEFAULT));
        storage.release();

        // The bytes are copied out before the release, because lock bytes created with true free
        // their memory when released.
        byte[] saved = bytes(StorageFunctions.getGlobalFromILockBytes(lockBytes));
        lockBytes.release();
        GlobalMemoryBlock copy = new GlobalMemoryBlock(saved.length, MemoryAllocationAttributes.MOVEABLE);
        PrimitiveArray array = new PrimitiveArray(UInt8.class, saved.length);
        // The array is pointed at the locked block first, so that reading saved into the array
        // fills the block.
        copy.lock().castTo(new Pointer(array));
        array.read(saved, 0);
        copy.unlock();

        // Passing true hands ownership of the copy to the new lock bytes, which free it on
        // release.
        ILockBytes loaded = StorageFunctions.createILockBytesOnHGlobal(copy, true);
        // Once the saved bytes are loaded, the check returns 0 (S_OK), meaning a storage is
        // present.
        assertEquals(0, StorageFunctions.stgIsStorageILockBytes(loaded).getValue());
        IStorage opened = StorageFunctions.stgOpenStorageOnILockBytes(loaded, null, new StgMode(MODE), null, new Int32());
        IStream in = opened.openStream(new OleStr("Data"), null, new StgMode(MODE), new UInt32());
        // Asking for 100 bytes is more than the 48-byte stream holds, and StreamBytes.read trims
        // the result to the count actually read.
        assertArrayEquals(payload, StreamBytes.read(in, 100));
        in.release();
        opened.release();
        loaded.release();
    }

    /** The bytes of a global memory block. */
    private static byte[] bytes(GlobalMemoryBlock block)
    {
        PrimitiveArray array = new PrimitiveArray(UInt8.class, block.size());
        // The array views the locked memory; getBytes copies it out before the unlock.
        block.lock().castTo(new Pointer(array));
        byte[] result = array.getBytes();
        block.unlock();
        return result;
    }
}
