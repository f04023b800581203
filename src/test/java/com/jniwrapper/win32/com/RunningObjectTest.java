/*
 * Registers the inherited dictionary in the running object table under its CLSID, then checks
 * lookup, revocation and reference holding. getActiveObject returns the same object: a key added
 * through it is read back through the published wrapper. After revocation, lookup fails with
 * MK_E_UNAVAILABLE. A registration with false adds one reference until revoked; one with true adds
 * none.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.types.BStr;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Publish a running object with registerActiveObject and find it with getActiveObject.
 */
public class RunningObjectTest extends DictionaryFixture
{
    private static final int MK_E_UNAVAILABLE = 0x800401E3;


    @Test
    public void publishesFindsAndRevokesAnObject()
    {
        long cookie = ComFunctions.registerActiveObject(dictionary, clsid, false);
        IUnknown found = ComFunctions.getActiveObject(clsid);
        new Automation(found, true).invoke("Add", "key", "value");
        Automation published = new Automation(dictionary, true);
        assertEquals("value", ((BStr) published.getProperty("Item", "key").getValue()).getValue());

        ComFunctions.revokeActiveObject(cookie);
        try
        {
            ComFunctions.getActiveObject(clsid);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(MK_E_UNAVAILABLE, e.getHResult());
        }
    }

    @Test
    public void strongRegistrationHoldsAReferenceAndWeakDoesNot()
    {
        int before = references();
        long cookie = ComFunctions.registerActiveObject(dictionary, clsid, false);
        assertEquals(before + 1, references());
        ComFunctions.revokeActiveObject(cookie);
        assertEquals(before, references());

        // Passing true gives the weak registration, which the unchanged count confirms.
        cookie = ComFunctions.registerActiveObject(dictionary, clsid, true);
        assertEquals(before, references());
        ComFunctions.revokeActiveObject(cookie);
    }
}
