/*
 * Tests file monikers with the running object table, and object parameters kept in a bind context.
 * The first test names a temporary path with a file moniker and registers the fixture's dictionary
 * in the table under it. It then checks isRunning, enumeration, coGetObject and bindToObject, and
 * checks isRunning again after revoking. The second registers the dictionary under two keys,
 * revokes one, and checks lookup and the enumeration of the keys that remain.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IEnumMoniker;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.types.RotFlags;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Name an object with a file moniker, run it in the running object table and bind to it.
 */
public class MonikerTest extends DictionaryFixture
{
    /**
     * Results compared against isRunning and the enumerators' next calls.
     */
    private static final int S_OK = 0;
    private static final int S_FALSE = 1;


    /**
     * Reads an entry through the Item property of whatever object is passed, so both coGetObject
     * and bindToObject results can be checked alike.
     */
    private static String item(IUnknown object, String key)
    {
        return ((BStr) new Automation(object, true).getProperty("Item", key).getValue()).getValue();
    }

    @Test
    public void fileMonikerNamesARunningObjectAndBindsToIt()
    {
        // The file is never created; the moniker only names the path.
        String path = new File(System.getProperty("java.io.tmpdir"), "report.txt").getAbsolutePath();
        IMoniker moniker = OleFunctions.createFileMoniker(path);
        IBindCtx bindCtx = OleFunctions.createBindCtx();
        assertEquals(path, moniker.getDisplayName(bindCtx, null).getValue());
        // Nothing is registered under the name yet, so isRunning gives S_FALSE.
        assertEquals(S_FALSE, moniker.isRunning(bindCtx, null, null).getValue());

        IRunningObjectTable table = bindCtx.getRunningObjectTable();
        // The returned cookie is the handle needed later to revoke this registration.
        Int32 cookie = table.register(new RotFlags(RotFlags.ROTFLAGS_REGISTRATIONKEEPSALIVE), dictionary, moniker);
        assertEquals(S_OK, moniker.isRunning(bindCtx, null, null).getValue());
        // An entry added through the object the table returns lets the later binds show that they
        // reach this same object.
        new Automation(table.getObject(moniker), true).invoke("Add", "from", "table");

        // The loop fetches one moniker per call and stops at the first result other than S_OK,
        // which marks the end.
        List names = new ArrayList();
        IEnumMoniker running = table.enumRunning();
        ComplexArray fetched = new ComplexArray(new IMonikerImpl(), 1);
        while (running.next(new Int32(1), fetched, new Int32()).getValue() == S_OK)
        {
            names.add(((IMoniker) fetched.getElement(0)).getDisplayName(bindCtx, null).getValue());
        }
        // Uses contains because the table may hold other entries; the list itself serves as the
        // failure message.
        assertTrue(names.toString(), names.contains(path));

        // coGetObject on the path finds the registered dictionary, so the entry added above is
        // readable through it.
        IDispatchImpl byName = new IDispatchImpl();
        ComFunctions.coGetObject(path, byName);
        assertEquals("table", item(byName, "from"));
        IUnknown bound = moniker.bindToObject(bindCtx, null, IID.create(IDispatch.INTERFACE_IDENTIFIER));
        assertEquals("table", item(bound, "from"));

        // Once revoked with its cookie, the name is no longer running.
        table.revoke(cookie);
        assertEquals(S_FALSE, moniker.isRunning(bindCtx, null, null).getValue());
    }

    @Test
    public void bindContextKeepsObjectParameters()
    {
        IBindCtx bindCtx = OleFunctions.createBindCtx();
        // Both keys point at the same dictionary.
        bindCtx.registerObjectParam(new OleStr("first"), dictionary);
        bindCtx.registerObjectParam(new OleStr("second"), dictionary);
        // Looking up "second" returns the dictionary, so an entry added through it is visible
        // through the fixture's own reference.
        new Automation(bindCtx.getObjectParam(new OleStr("second")), true).invoke("Add", "key", "param");
        assertEquals("param", item(dictionary, "key"));

        // Only "first" is removed; "second" must remain.
        bindCtx.revokeObjectParam(new OleStr("first"));
        try
        {
            bindCtx.getObjectParam(new OleStr("first"));
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80004005, e.getHResult()); // E_FAIL
        }
        IEnumString keys = bindCtx.enumObjectParam();
        // Two slots are asked for but only one key is left, so next returns S_FALSE with a count
        // of 1.
        ComplexArray fetched = new ComplexArray(new OleStr(), 2);
        Int32 count = new Int32();
        assertEquals(S_FALSE, keys.next(new Int32(2), fetched, count).getValue());
        assertEquals(1, count.getValue());
        assertEquals("second", ((OleStr) fetched.getElement(0)).getValue());
    }
}
