/*
 * Tests compound files on disk through StorageFunctions, IStorage and IStream. One test creates a
 * docfile holding a sub-storage, a stream and a class ID, and tells that file apart from a plain
 * text file. It then reopens the docfile to read the stream and list its elements, renames and
 * destroys elements, and reopens it read-only to see that the changes were kept. The child
 * elements are released before the root is committed and released. list, also usable by other
 * tests, maps each element's name to its type and size.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.stg.types.StgTy;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;

/**
 * Compound files on disk - create a docfile with a storage and a stream, reopen it and read it back.
 */
public class CompoundFileTest
{
    /**
     * Mode for the elements inside a storage, share-exclusive; the same mode also serves for the
     * root.
     */
    private static final int ELEMENT_MODE = StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE;
    /**
     * Fixed class ID written into the file and expected back from readClassStg and
     * getClassFromFile.
     */
    private static final CLSID CLASS = new CLSID("{5F1D3C2A-8B47-4E69-9A0C-1D2E3F405162}");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startCom()
    {
        // These tests call only COM and storage functions, so only coInitialize is called.
        ComFunctions.coInitialize();
    }

    @Test
    public void writesCompoundFileAndReadsItBack() throws Exception
    {
        File file = new File(folder.getRoot(), "test.stg");
        byte[] payload = "Structured storage on disk".getBytes("UTF-8");

        IStorage root = StorageFunctions.stgCreateDocfile(new BStr(file.getPath()),
                new StgMode(StgMode.STGM_CREATE | ELEMENT_MODE), new Int32());
        IStorage sub = root.createStorage(new OleStr("Folder"), new StgMode(ELEMENT_MODE), new UInt32(), new UInt32());
        IStream stream = root.createStream(new OleStr("Contents"), new StgMode(ELEMENT_MODE), new UInt32(), new UInt32());
        // write returns the number of bytes written, 26 for this payload.
        assertEquals(payload.length, StreamBytes.write(stream, payload));
        StorageFunctions.writeClassStg(root, CLASS);
        // The stream and sub-storage are released before the root is committed and released.
        stream.release();
        sub.release();
        root.commit(new StgCommit(StgCommit.DEFAULT));
        root.release();

        assertTrue(StorageFunctions.stgIsStorageFile(file.getPath()));
        File text = folder.newFile("plain.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("just text, no compound file here".getBytes("UTF-8"));
        out.close();
        assertFalse(StorageFunctions.stgIsStorageFile(text.getPath()));
        // getClassFromFile reads back the class that writeClassStg stored.
        assertEquals(CLASS, ComFunctions.getClassFromFile(file.getPath()));

        IStorage opened = StorageFunctions.stgOpenStorage(file.getPath(), null, new StgMode(ELEMENT_MODE), null);
        IStream in = opened.openStream(new OleStr("Contents"), null,
                new StgMode(StgMode.STGM_READ | StgMode.STGM_SHARE_EXCLUSIVE), new UInt32());
        // Asking for up to 100 bytes returns only the 26 stored, so the array matches the payload
        // exactly.
        assertArrayEquals(payload, StreamBytes.read(in, 100));
        in.release();
        // Expected listing after the rename and destroy: only the stream, under its new name.
        String renamed = "{Renamed=" + StgTy.STGTY_STREAM + ":" + payload.length + "}";
        // list sorts by name, so Contents comes before Folder; a storage reports size 0.
        assertEquals("{Contents=" + StgTy.STGTY_STREAM + ":" + payload.length + ", Folder=" + StgTy.STGTY_STORAGE + ":0}",
                list(opened).toString());
        assertEquals(CLASS, StorageFunctions.readClassStg(opened));

        opened.renameElement(new OleStr("Contents"), new OleStr("Renamed"));
        opened.destroyElement(new OleStr("Folder"));
        assertEquals(renamed, list(opened).toString());
        opened.release();

        // Reopening read-only shows that the rename and destroy were kept in the file.
        IStorage reopened = StorageFunctions.stgOpenStorage(file.getPath(), null,
                new StgMode(StgMode.STGM_READ | StgMode.STGM_SHARE_DENY_WRITE), null);
        assertEquals(renamed, list(reopened).toString());
        reopened.release();
    }

    @Test
    public void openingMissingFileFails()
    {
        try
        {
            StorageFunctions.stgOpenStorage(new File(folder.getRoot(), "missing.stg").getPath(), null,
                    new StgMode(StgMode.STGM_READ | StgMode.STGM_SHARE_DENY_WRITE), null);
            fail();
        }
        catch (ComException e)
        {
            // The same file-not-found code as for a missing document file in PersistenceTest.
            assertEquals(0x80030002, e.getHResult());
        }
    }

    /** The elements of a storage as name -> "type:size". */
    static Map<String, String> list(IStorage storage)
    {
        // TreeMap sorts the names, so the string form does not depend on the enumerator's order.
        Map<String, String> result = new TreeMap<String, String>();
        IEnumStatStg elements = storage.enumElements(new UInt32(), null, new UInt32());
        ComplexArray stats = new ComplexArray(new StatStg(), 1);
        Int32 fetched = new Int32();
        // Fetches one element per call; the loop ends on any nonzero result or when no element was
        // fetched.
        while (elements.next(new Int32(1), stats, fetched).getValue() == 0 && fetched.getValue() == 1)
        {
            StatStg stat = (StatStg) stats.getElement(0);
            result.put(stat.getPwcsName(), stat.getType() + ":" + stat.getCbSize());
        }
        // Only the enumerator is released here; the caller still owns the storage.
        elements.release();
        return result;
    }
}
