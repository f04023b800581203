/*
 * Tests the life cycle of an embeddable document through the OLE API. The first test creates the
 * object in an in-memory compound storage, runs it, locks and unlocks it, enumerates its verbs,
 * shows and hides it with doVerb, checks its user type, extent and misc status, and closes it
 * without saving. The second creates an embedded object from a file without naming a class, reads
 * its text, runs it and closes it, then binds a second file by path with coGetObject. Every
 * running check uses oleIsRunning, so each one depends on the calls made before it.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.impl.IPersistFileImpl;
import com.jniwrapper.win32.com.impl.IPersistStreamInitImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.ole.impl.IEnumOleVerbImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleWindowImpl;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.OleClose;
import com.jniwrapper.win32.ole.types.OleMisc;
import com.jniwrapper.win32.ole.types.OleRender;
import com.jniwrapper.win32.ole.types.OleVerb;
import com.jniwrapper.win32.ole.types.OleVerbs;
import com.jniwrapper.win32.ole.types.UserClassType;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.ui.Wnd;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.*;

/**
 * OLE objects at API level - create, run, lock, drive and close an embeddable document.
 */
public class OleObjectTest
{
    /**
     * Class of the document under test, resolved from its ProgID when the class loads.
     */
    private static final CLSID DOCUMENT = CLSID.createFromProgID("Win32Stub.TextDocument");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startOle()
    {
        OleFunctions.oleInitialize();
    }

    /**
     * A new storage in global memory for each object, so no test writes a file; it is created
     * read-write and exclusive as a new docfile.
     */
    private static IStorage memoryStorage()
    {
        return StorageFunctions.stgCreateDocfileOnILockBytes(StorageFunctions.createILockBytesOnHGlobal(null, true),
                new StgMode(StgMode.STGM_CREATE | StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE), new Int32());
    }

    /**
     * oleIsRunning gives a nonzero value while the object runs.
     */
    private static boolean running(IOleObject object)
    {
        return OleFunctions.oleIsRunning(object).getValue() != 0;
    }

    @Test
    public void createsRunsLocksAndDrivesAnObject()
    {
        IOleObjectImpl object = new IOleObjectImpl();
        // OleRender.NONE asks for no cached presentation; the object stays loaded but not running
        // until oleRun.
        OleFunctions.oleCreate(DOCUMENT, object.getIID(), new OleRender(OleRender.NONE), null, null, memoryStorage(),
                object);
        assertEquals(DOCUMENT, object.getUserClassID());
        assertFalse(running(object));
        OleFunctions.oleRun(object);
        assertTrue(running(object));
        // oleSetContainedObject must return 0, S_OK.
        assertEquals(0, OleFunctions.oleSetContainedObject(object, new Int32(1)).getValue());
        // This lock keeps the object running through the visibility changes below; the second
        // argument only matters when unlocking.
        OleFunctions.oleLockRunning(object, VariantBool.TRUE, VariantBool.FALSE);
        OleFunctions.oleNoteObjectVisible(object, VariantBool.TRUE);
        OleFunctions.oleNoteObjectVisible(object, VariantBool.FALSE);
        assertTrue(running(object));                    // still locked running
        // Unlocking with last-unlock-closes set closes the object because this was its only lock.
        OleFunctions.oleLockRunning(object, VariantBool.FALSE, VariantBool.TRUE);
        assertFalse(running(object));                   // the last unlock closed it

        List<String> names = new ArrayList<String>();
        int open = 0;
        // Verb numbers are not assumed; the number of "&Open" is taken from the enumerated list.
        for (Iterator i = ((IEnumOleVerbImpl) object.enumVerbs()).OLEVERBS().iterator(); i.hasNext(); )
        {
            OleVerb verb = (OleVerb) i.next();
            names.add(verb.getLpszVerbName());
            if ("&Open".equals(verb.getLpszVerbName()))
            {
                open = verb.getLVerb();
            }
        }
        assertEquals("[&Edit, &Open]", names.toString());
        IOleWindowImpl window = new IOleWindowImpl(object);
        // Opening makes the object run and gives it a window, which IOleWindow then reports.
        object.doVerb(new LongInt(open), null, null, new LongInt(0), new Wnd(), null);
        assertTrue(running(object));
        assertTrue(window.getWindow().getValue() != 0);
        // HIDE takes the window away, so getWindow fails afterwards.
        object.doVerb(new LongInt(OleVerbs.HIDE), null, null, new LongInt(0), new Wnd(), null);
        try
        {
            window.getWindow();
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80004005, e.getHResult());   // E_FAIL: no window while hidden
        }
        try
        {
            // Asks for verb names.size() + 5, which is 7 with the two listed verbs; the object
            // rejects it as invalid.
            object.doVerb(new LongInt(names.size() + 5), null, null, new LongInt(0), new Wnd(), null);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80040181, e.getHResult());   // OLEOBJ_E_INVALIDVERB
        }

        assertEquals("Win32Stub Text Document",
                object.getUserType(new UserClassType(UserClassType.USERCLASSTYPE_FULL)).getValue());
        // 7620 x 2540 HIMETRIC is 3 in by 1 in; getExtent must return it unchanged.
        object.setExtent(new DvAspect(DvAspect.DVASPECT_CONTENT), new Size(7620, 2540));
        Size extent = object.getExtent(new DvAspect(DvAspect.DVASPECT_CONTENT));
        assertEquals(7620, extent.getCx());
        assertEquals(2540, extent.getCy());
        // The misc status for content must include the flag asking to be recomposed on resize.
        assertTrue((object.getMiscStatus(new DvAspect(DvAspect.DVASPECT_CONTENT)).getValue()
                & OleMisc.OLEMISC_RECOMPOSEONRESIZE) != 0);
        // Closing without saving ends the running state.
        object.close(new OleClose(OleClose.OLECLOSE_NOSAVE));
        assertFalse(running(object));
    }

    @Test
    public void createsFromFileAndBindsFilesByName() throws Exception
    {
        // The file holds the text the embedded object should pick up.
        File letter = folder.newFile("letter.wstxt");
        Files.write(letter.toPath(), "Dear reader".getBytes(StandardCharsets.UTF_8));
        IOleObjectImpl embedded = new IOleObjectImpl();
        // CLSID_NULL leaves the class to be found from the file, which the next assertion shows to
        // be the document class.
        OleFunctions.oleCreateFromFile(CLSID.CLSID_NULL, new BStr(letter.getPath()), embedded.getIID(),
                new OleRender(OleRender.NONE), null, null, memoryStorage(), embedded);
        assertEquals(DOCUMENT, embedded.getUserClassID());
        assertFalse(running(embedded));
        // The text is read through IPersistStreamInit while the object is not running, so it came
        // from the file at creation.
        assertEquals("Dear reader", PersistenceTest.textOf(new IPersistStreamInitImpl(embedded)));
        OleFunctions.oleRun(embedded);
        // SAVEIFDIRTY saves only if the object changed, then closes it.
        embedded.close(new OleClose(OleClose.OLECLOSE_SAVEIFDIRTY));
        assertFalse(running(embedded));

        File other = folder.newFile("other.wstxt");
        Files.write(other.toPath(), "Bound by its name".getBytes(StandardCharsets.UTF_8));
        IPersistFileImpl bound = new IPersistFileImpl();
        // coGetObject on a path binds an object of the file's class loaded from that file, so
        // getCurFile reports the same path.
        ComFunctions.coGetObject(other.getPath(), bound);
        assertEquals(other.getPath(), bound.getCurFile().getValue());
        assertEquals("Bound by its name", PersistenceTest.textOf(new IPersistStreamInitImpl(bound)));
        // The object bound by name is left running.
        assertTrue(running(new IOleObjectImpl(bound)));
    }
}
