/*
 * Creates Scripting.Dictionary objects along several COM creation paths and checks what each one
 * gives back. The CLSID is resolved once from the ProgID. It is then reused by the wrapper
 * constructor, by coCreateInstance followed by queryInterface, and by both coCreateInstance
 * overloads that fill a given wrapper. The counts that addRef and release return show how many
 * references each path holds. The second test expects a ComException with a specific HRESULT for
 * an unknown ProgID, an unregistered CLSID and an unsupported interface.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.impl.IPersistImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.jniwrapper.win32.DictionaryFixture.address;
import static org.junit.Assert.*;

/**
 * Create a COM object by ProgID or CLSID and query its interfaces.
 */
public class CreateObjectTest
{
    /**
     * The CLSID expected in registry string form; the ProgID lookup must return exactly this
     * value, or the ProgID resolves to another class.
     */
    private static final String DICTIONARY_CLSID = "{EE09B103-97E0-11CF-978F-00A02463E06F}";

    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    @Test
    public void createsByProgIdOrClsidAndCountsReferences()
    {
        CLSID clsid = CLSID.createFromProgID("Scripting.Dictionary");
        assertEquals(new CLSID(DICTIONARY_CLSID), clsid);

        IDispatchImpl dispatch = new IDispatchImpl(clsid, ClsCtx.INPROC_SERVER);
        assertFalse(dispatch.isNull());
        // The constructor leaves the wrapper holding one reference, so addRef yields 2 and the
        // release right after brings the count back to 1.
        assertEquals(2, dispatch.addRef().getValue());
        assertEquals(1, dispatch.release().getValue());

        IUnknown unknown = ComFunctions.coCreateInstance(clsid, null, ClsCtx.INPROC_SERVER);
        IDispatchImpl queried = new IDispatchImpl();
        unknown.queryInterface(IID.create(IDispatch.INTERFACE_IDENTIFIER), queried);
        assertFalse(queried.isNull());
        assertEquals(3, queried.addRef().getValue()); // unknown, queried and this one
        queried.release();

        IDispatchImpl byIid = new IDispatchImpl();
        ComFunctions.coCreateInstance(clsid, null, ClsCtx.INPROC_SERVER, byIid.getIID(), byIid);
        IDispatchImpl byProxy = new IDispatchImpl();
        ComFunctions.coCreateInstance(clsid, null, ClsCtx.INPROC_SERVER, byProxy);
        assertFalse(byIid.isNull() || byProxy.isNull());
        // Each coCreateInstance call makes a separate object, so the two wrappers must point at
        // different addresses.
        assertFalse(address(byIid) == address(byProxy));
    }

    @Test
    public void reportsWindowsErrors()
    {
        try
        {
            CLSID.createFromProgID("No.Such.ProgID");
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x800401F3, e.getHResult()); // CO_E_CLASSSTRING
        }
        try
        {
            new IDispatchImpl(new CLSID("{12345678-1234-1234-1234-123456789ABC}"), ClsCtx.INPROC_SERVER);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80040154, e.getHResult()); // REGDB_E_CLASSNOTREG
        }
        IUnknownImpl dictionary = new IUnknownImpl(CLSID.createFromProgID("Scripting.Dictionary"), ClsCtx.INPROC_SERVER);
        try
        {
            dictionary.queryInterface(new IPersistImpl());
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80004002, e.getHResult()); // E_NOINTERFACE
        }
    }
}
