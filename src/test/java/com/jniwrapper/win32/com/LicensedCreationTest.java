/*
 * Gets the IClassFactory2 of a licensed control's class object and checks that every licensing
 * path refuses when no licence is present. GetLicInfo must clear both flags that were preset to
 * true. RequestLicKey, CreateInstanceLic with a guessed key and plain CreateInstance all fail with
 * CLASS_E_NOTLICENSED. The key and the interface wrapper stay null throughout.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.impl.IClassFactory2Impl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Create a licensed control through IClassFactory2 on a machine that holds no licence.
 */
public class LicensedCreationTest
{
    private static final int CLASS_E_NOTLICENSED = 0x80040112;

    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    @Test
    public void refusesWithoutALicence()
    {
        IClassFactory2Impl factory = new IClassFactory2Impl();
        ComFunctions.coGetClassObject(CLSID.createFromProgID("Win32Stub.LicensedControl"), ClsCtx.INPROC_SERVER,
                null, factory);

        LicInfo info = new LicInfo();
        // Both flags start true, so the asserts after the call prove that GetLicInfo wrote false
        // rather than leaving the fields at their defaults.
        info.getRuntimeKeyAvail().setBooleanValue(true);
        info.getLicVerified().setBooleanValue(true);
        factory.getLicInfo(info);
        assertFalse(info.getRuntimeKeyAvail().getBooleanValue());
        assertFalse(info.getLicVerified().getBooleanValue());

        BStr key = new BStr();
        try
        {
            factory.requestLicKey(new UInt32(0), key);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(CLASS_E_NOTLICENSED, e.getHResult());
        }
        // The failed request must not leave a string in the out parameter.
        assertTrue(key.isNull());

        IDispatchImpl control = new IDispatchImpl();
        try
        {
            factory.createInstanceLic(null, null, control.getIID(), new BStr("a guessed key"), control);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(CLASS_E_NOTLICENSED, e.getHResult());
        }
        try
        {
            factory.createInstance(null, control.getIID(), control);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(CLASS_E_NOTLICENSED, e.getHResult());
        }
        // None of the refused creations may have filled the wrapper.
        assertTrue(control.isNull());
    }
}
