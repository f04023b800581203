/*
 * Gets Scripting.Dictionary's class factory with CoGetClassObject and creates instances through
 * IClassFactory. The first test keeps the server locked across two CreateInstance calls and checks
 * that they yield separate objects with separate contents. The second checks the HRESULTs that
 * ComException carries for an unregistered CLSID and for a refused aggregation request.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IClassFactoryImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.jniwrapper.win32.DictionaryFixture.address;
import static org.junit.Assert.*;

/**
 * Create objects through a class factory.
 */
public class ClassFactoryTest
{
    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    private static long count(IDispatch dictionary)
    {
        // Count is read on the calling thread and narrowed to a long.
        return ((IntegerParameter) new Automation(dictionary, true).getProperty("Count").getValue()).getValue();
    }

    @Test
    public void createsDistinctObjectsThroughTheFactory()
    {
        IClassFactoryImpl factory = new IClassFactoryImpl();
        ComFunctions.coGetClassObject(CLSID.createFromProgID("Scripting.Dictionary"), ClsCtx.INPROC_SERVER, null, factory);
        // LockServer(true) keeps the server loaded between the two creations; it is balanced by
        // LockServer(false) once both objects exist.
        factory.lockServer(new VariantBool(true));

        IDispatchImpl first = new IDispatchImpl();
        factory.createInstance(null, first.getIID(), first);
        IDispatchImpl second = new IDispatchImpl();
        // Both calls ask for IDispatch: the first through the proxy's own IID, the second through
        // the interface constant.
        factory.createInstance(null, IDispatch.INTERFACE_IDENTIFIER, second);
        factory.lockServer(new VariantBool(false));

        assertFalse(first.isNull() || second.isNull());
        // The objects have different addresses, and a key added only to first gives counts of 1
        // and 0.
        assertFalse(address(first) == address(second));
        new Automation(first, true).invoke("Add", "key", "item");
        assertEquals(1, count(first));
        assertEquals(0, count(second));
    }

    @Test
    public void reportsUnregisteredClassesAndRefusedAggregation()
    {
        try
        {
            // A CLSID with no registration already fails in CoGetClassObject, before any factory
            // is returned.
            ComFunctions.coGetClassObject(new CLSID("{12345678-1234-1234-1234-123456789ABC}"), ClsCtx.INPROC_SERVER,
                    null, new IClassFactoryImpl());
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80040154, e.getHResult()); // REGDB_E_CLASSNOTREG
        }
        CLSID dictionary = CLSID.createFromProgID("Scripting.Dictionary");
        IClassFactoryImpl factory = new IClassFactoryImpl();
        ComFunctions.coGetClassObject(dictionary, ClsCtx.INPROC_SERVER, null, factory);
        // An existing dictionary serves as the outer IUnknown for the aggregation request.
        IUnknown outer = ComFunctions.coCreateInstance(dictionary, null, ClsCtx.INPROC_SERVER);
        IDispatchImpl inner = new IDispatchImpl();
        try
        {
            // an aggregated object can only be asked for its IUnknown
            factory.createInstance(outer, inner.getIID(), inner);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80040110, e.getHResult()); // CLASS_E_NOAGGREGATION
        }
        // The failed call leaves the output proxy empty.
        assertTrue(inner.isNull());
    }
}
