package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Script-object properties through IDispatchEx. Scripting.Dictionary's string keys are its
 * expando properties: setting a new name adds a key, getting it reads the key's item.
 */
public class ScriptingAutomationTest extends DictionaryFixture
{

    @Test
    public void setsAndGetsPropertiesOnTheCurrentThread()
    {
        ScriptingAutomation script = new ScriptingAutomation(dictionary, true);
        script.setProperty("colour", "green");
        script.setProperty("size", new Integer(42));

        assertEquals("green", ((BStr) script.getProperty("colour")).getValue());
        assertEquals(42, ((IntegerParameter) script.getProperty("size")).getValue());
        // A name that was never set reads as null, not as an error.
        assertNull(script.getProperty("neverSet"));

        // the properties are the dictionary's keys, seen the same way through its IDispatch
        Automation automation = new Automation(dictionary, true);
        assertTrue(((VariantBool) automation.invoke("Exists", "size").getValue()).getBooleanValue());
        automation.setProperty("Item", new Object[]{"colour", "blue"});
        // A change made through IDispatch is visible through IDispatchEx.
        assertEquals("blue", ((BStr) script.getProperty("colour")).getValue());
        automation.release();
        script.release();
    }

    @Test
    public void setsAndGetsPropertiesOnTheMessageLoop()
    {
        ScriptingAutomation script = new ScriptingAutomation(dictionary);
        // Without the flag the calls go to a message loop.
        assertFalse(script.isUseCurrentThread());
        script.setProperty("ratio", new Double(2.5));
        // Setting an existing name replaces its value.
        script.setProperty("ratio", new Double(0.75));

        // Delta 0: 0.75 is exact in binary.
        assertEquals(0.75, ((DoubleFloat) script.getProperty("ratio")).getValue(), 0);
        assertNull(script.getProperty("missing"));
        script.release();
    }
}
