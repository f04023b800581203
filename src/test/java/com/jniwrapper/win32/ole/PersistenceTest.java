/*
 * Tests moving a document's text between its persistence interfaces. One object loads a file, has
 * its text replaced through IPersistStreamInit.load and saves to a new file. It is then saved into
 * a compound file with oleSave and recreated with oleLoad, and saved to a stream with
 * oleSaveToStream and recreated with oleLoadFromStream; the dirty flag and class ID are checked
 * along the way. textOf, also used by other tests, reads an object's text back by saving it to a
 * memory stream.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersistStreamInit;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IPersistFileImpl;
import com.jniwrapper.win32.com.impl.IPersistStorageImpl;
import com.jniwrapper.win32.com.impl.IPersistStreamImpl;
import com.jniwrapper.win32.com.impl.IPersistStreamInitImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.StreamBytes;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.IStream;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.stg.types.StreamSeek;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * Persist an object's state - a document's text through files, a compound file and a stream.
 */
public class PersistenceTest
{
    /**
     * ProgID of the document class used by every test here.
     */
    private static final String PROGID = "Win32Stub.TextDocument";
    /**
     * isDirty returns S_OK when the object changed and S_FALSE when it did not.
     */
    private static final int S_OK = 0;
    private static final int S_FALSE = 1;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startOle()
    {
        OleFunctions.oleInitialize();
    }

    @Test
    public void savesAndLoadsTextThroughFileStorageAndStream() throws Exception
    {
        File source = folder.newFile("source.wstxt");
        Files.write(source.toPath(), "Text read from a file".getBytes(StandardCharsets.UTF_8));
        CLSID clsid = CLSID.createFromProgID(PROGID);
        IPersistFileImpl file = new IPersistFileImpl(clsid, ClsCtx.INPROC_SERVER);
        file.load(new OleStr(source.getPath()), new StgMode(StgMode.STGM_READ));
        // A freshly loaded file is not dirty.
        assertEquals(S_FALSE, file.isDirty().getValue());
        assertEquals("Text read from a file", textOf(new IPersistStreamInitImpl(file)));

        IStream edit = StorageFunctions.createStreamOnHGlobal(null, true);
        // Writing leaves the position at the end, so the stream is rewound before load reads it.
        StreamBytes.write(edit, "Text changed through a stream".getBytes(StandardCharsets.UTF_8));
        edit.seek(new Int64(0), new StreamSeek(StreamSeek.STREAM_SEEK_SET));
        new IPersistStreamInitImpl(file).load(edit);
        edit.release();
        // Loading new content through the stream marks the object dirty.
        assertEquals(S_OK, file.isDirty().getValue());

        File copy = new File(folder.getRoot(), "copy.wstxt");
        // TRUE makes the copy the current file, which clears the dirty flag and changes what
        // getCurFile reports.
        file.save(new OleStr(copy.getPath()), VariantBool.TRUE);
        assertEquals(S_FALSE, file.isDirty().getValue());
        assertEquals(copy.getPath(), file.getCurFile().getValue());
        assertEquals("Text changed through a stream", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        File compound = new File(folder.getRoot(), "embedding.stg");
        // A new docfile on disk, read-write and exclusive.
        IStorage storage = StorageFunctions.stgCreateDocfile(new BStr(compound.getPath()),
                new StgMode(StgMode.STGM_CREATE | StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE), new Int32());
        // oleSave writes the class ID and the object's data into the storage; readClassStg then
        // confirms the class.
        OleFunctions.oleSave(new IPersistStorageImpl(file), storage, VariantBool.TRUE);
        assertEquals(clsid, StorageFunctions.readClassStg(storage));
        // oleLoad creates a new object of the stored class and loads it from the storage,
        // returning its IPersistStreamInit.
        IUnknown loaded = OleFunctions.oleLoad(storage, IID.create(IPersistStreamInit.INTERFACE_IDENTIFIER), null);
        IPersistStreamInitImpl fromStorage = new IPersistStreamInitImpl(loaded);
        assertEquals(clsid, classOf(fromStorage));
        assertEquals("Text changed through a stream", textOf(fromStorage));
        storage.release();

        IStream stream = StorageFunctions.createStreamOnHGlobal(null, true);
        // Writes the class ID followed by the object's data; the rewind lets oleLoadFromStream
        // read from the start.
        OleFunctions.oleSaveToStream(new IPersistStreamImpl(file), stream);
        stream.seek(new Int64(0), new StreamSeek(StreamSeek.STREAM_SEEK_SET));
        IPersistStreamInitImpl fromStream = new IPersistStreamInitImpl();
        // out points at fromStream, so the interface oleLoadFromStream returns lands in
        // fromStream.
        Pointer.Void out = new Pointer.Void();
        new Pointer(fromStream).castTo(out);
        OleFunctions.oleLoadFromStream(stream, fromStream.getIID(), out);
        stream.release();
        assertEquals(clsid, classOf(fromStream));
        assertEquals("Text changed through a stream", textOf(fromStream));
        // A newly loaded object starts clean.
        assertEquals(S_FALSE, fromStream.isDirty().getValue());
    }

    @Test
    public void loadingMissingFileFails()
    {
        // No file is ever written under the name loaded below.
        IPersistFileImpl file = new IPersistFileImpl(CLSID.createFromProgID(PROGID), ClsCtx.INPROC_SERVER);
        try
        {
            file.load(new OleStr(new File(folder.getRoot(), "missing.wstxt").getPath()),
                    new StgMode(StgMode.STGM_READ));
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80030002, e.getHResult()); // STG_E_FILENOTFOUND
        }
    }

    /**
     * Returns the class ID the object reports through getClassID.
     */
    private static CLSID classOf(IPersistStreamInitImpl persist)
    {
        CLSID clsid = new CLSID();
        persist.getClassID(clsid);
        return clsid;
    }

    /** The document's text, as it saves itself to a stream. */
    static String textOf(IPersistStreamInitImpl persist)
    {
        // The stream frees its memory when released.
        IStream stream = StorageFunctions.createStreamOnHGlobal(null, true);
        // FALSE leaves the dirty flag as it was, so calling textOf does not change the object's
        // state.
        persist.save(stream, VariantBool.FALSE);
        int size = (int) persist.getSizeMax().getInt64();
        stream.seek(new Int64(0), new StreamSeek(StreamSeek.STREAM_SEEK_SET));
        // Reading up to size + 16 bytes lets a stream longer than getSizeMax reported show up as a
        // length mismatch; the assertion requires exactly size bytes.
        byte[] bytes = StreamBytes.read(stream, size + 16);
        stream.release();
        assertEquals(size, bytes.length);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
