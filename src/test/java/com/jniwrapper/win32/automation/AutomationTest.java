/*
 * Drives a Scripting.Dictionary through late binding, both through an Automation instance and
 * through its static helpers, and checks what comes back. Results arrive as a Variant, or as the
 * class a helper is asked for, such as BStr or VariantBool. Each test gets a fresh dictionary from
 * the fixture and releases any extra objects it creates itself. Failures are checked by kind: a
 * member that runs and fails gives an AutomationException carrying EXCEPINFO, while a name that
 * cannot be resolved or an interface that is missing gives a plain ComException with its HRESULT.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.stg.impl.IStreamImpl;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Late-bound automation, calling Scripting.Dictionary's members by name with Java values.
 */
public class AutomationTest extends DictionaryFixture
{

    private static String string(Variant variant)
    {
        return ((BStr) variant.getValue()).getValue();
    }

    /**
     * Accepts either a Variant or a bare value, because getProperty returns a Variant while
     * getDispatchProperty with a class argument returns the unwrapped parameter. Either way, the
     * value must be an IntegerParameter.
     */
    private static long number(Object value)
    {
        return ((IntegerParameter) (value instanceof Variant ? ((Variant) value).getValue() : value)).getValue();
    }

    @Test
    public void callsMembersByNameOnTheCurrentThread()
    {
        Automation automation = new Automation(dictionary, true);
        automation.invoke("Add", "a", "alpha");
        automation.invoke("Add", "b", new Integer(2));
        automation.invoke("Add", "c", "gamma");

        assertEquals(3, number(automation.getProperty("Count")));
        assertEquals("alpha", string(automation.getProperty("Item", "a")));
        assertEquals(2, number(automation.getProperty("Item", "b")));

        // The last array element is the value to assign and the ones before it are the indexes, so
        // this performs Item("b") = "beta".
        automation.setProperty("Item", new Object[]{"b", "beta"});
        assertEquals("beta", string(automation.getProperty("Item", "b")));
        assertTrue(((VariantBool) automation.invoke("Exists", "c").getValue()).getBooleanValue());
        assertFalse(((VariantBool) automation.invoke("Exists", "d").getValue()).getBooleanValue());

        Variant keys = automation.invoke("Keys");
        // Keys comes back as a SAFEARRAY of VARIANTs: three keys give bounds 0 to 2, with the keys
        // in the order they were added.
        assertEquals(VariantTypes.VT_ARRAY | VariantTypes.VT_VARIANT, keys.getVt().getValue());
        SafeArray array = keys.getSafeArray();
        assertEquals(0, array.getLowerBound(1));
        assertEquals(2, array.getUpperBound(1));
        String[] expected = {"a", "b", "c"};
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i], string((Variant) array.getElement(i)));
        }
        automation.release();
    }

    @Test
    public void callsMembersOnTheMessageLoopAndReleases()
    {
        // references() wraps its read in its own AddRef/Release pair, so it does not change the
        // count it reports. The Automation instance adds exactly one reference, seen as before +
        // 1, and releasing it brings the count back to before.
        int before = references();
        Automation automation = new Automation(dictionary);
        automation.invoke("Add", "x", new Double(2.5));
        automation.setProperty("Item", new Object[]{"y", "why"});

        assertEquals(2, number(automation.getProperty("Count")));
        assertEquals("why", string(automation.getProperty("Item", "y")));
        assertEquals(before + 1, references());
        automation.release();
        assertEquals(before, references());
    }

    @Test
    public void staticHelpersByNameAndByDispId()
    {
        // Compare mode 1 makes later lookups ignore case, so "KEY" and "kEY" below find the entry
        // added as "Key". The mode is set before any Add.
        Automation.setDispatchProperty(dictionary, "CompareMode", new Integer(1)); // text: keys ignore case
        assertEquals(1, number(Automation.getDispatchProperty(dictionary, "CompareMode", Integer.class)));

        // Add = DISPID 1; DispParams takes the arguments in declaration order
        Automation.invokeDispatch(dictionary, new DispID(1),
                new DispParams(new Parameter[]{new Variant("Key"), new Variant("value")}, null));
        assertEquals("value", ((BStr) Automation.getDispatchProperty(dictionary, "Item", "KEY", BStr.class)).getValue());
        // several arguments reach the object in the caller's order: Add(key, item), Item(index) = value
        Automation.invokeDispatch(dictionary, "Add", new Parameter[]{new Variant("second"), new Variant("two")}, Variant.class);
        // With case ignored, "key" addresses the existing "Key" entry and overwrites it rather
        // than adding a new one, which the lookup by "KEY" then confirms.
        Automation.setDispatchProperty(dictionary, "Item", "key", "changed");
        assertEquals("two", ((BStr) Automation.getDispatchProperty(dictionary, "Item", "second", BStr.class)).getValue());
        assertEquals("changed", ((BStr) Automation.getDispatchProperty(dictionary, "Item", "KEY", BStr.class)).getValue());

        // Passing VariantBool.class makes the helper return the unwrapped result, so no Variant
        // needs to be opened.
        Object exists = Automation.invokeDispatch(dictionary, "Exists", new Parameter[]{new Variant("kEY")}, VariantBool.class);
        assertTrue(((VariantBool) exists).getBooleanValue());
        // Exists = DISPID 3
        exists = Automation.invokeDispatch(dictionary, new DispID(3),
                new DispParams(new Parameter[]{new Variant("other")}, null), VariantBool.class);
        assertFalse(((VariantBool) exists).getBooleanValue());
    }

    @Test
    public void failingMemberGivesAutomationExceptionWithExcepInfo()
    {
        Automation automation = new Automation(dictionary);
        automation.invoke("Add", "a", "first");
        try
        {
            // Adding a key that already exists makes the member itself fail, so the error arrives
            // as DISP_E_EXCEPTION with the object's own source, description and scode in
            // ExcepInfo.
            automation.invoke("Add", "a", "second");
            fail();
        }
        catch (AutomationException e)
        {
            assertEquals(0x80020009, e.getHResult()); // DISP_E_EXCEPTION
            ExcepInfo info = e.getExcepInfo();
            assertEquals("Scripting.Dictionary", info.getBstrSource());
            assertTrue(info.getBstrDescription(), info.getBstrDescription().indexOf("already") >= 0);
            assertEquals(0x800A01C9, info.getScode());
        }
        // The failed Add leaves the first value in place.
        assertEquals("first", string(automation.getProperty("Item", "a")));
        automation.release();
    }

    @Test
    public void unknownMemberNameGivesComException()
    {
        Automation automation = new Automation(dictionary, true);
        try
        {
            // The name lookup fails before anything is invoked, so the error is a ComException
            // rather than an AutomationException, and its message carries the HRESULT in hex.
            automation.invoke("NoSuchMember");
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80020006, e.getHResult()); // DISP_E_UNKNOWNNAME
            assertTrue(e.getMessage(), e.getMessage().indexOf("0x80020006") >= 0);
        }
        automation.release();
    }

    @Test
    public void wrappingAValueInAnInterfaceItLacksGivesTheComError()
    {
        IDispatchImpl inner = new IDispatchImpl(clsid, ClsCtx.INPROC_SERVER);
        Automation.setDispatchProperty(dictionary, "Item", "inner", inner);
        try
        {
            // Asking for the stored dictionary as an IStreamImpl needs the IStream interface,
            // which a dictionary lacks, so the wrap fails with E_NOINTERFACE instead of returning
            // an unusable proxy.
            Automation.getDispatchProperty(dictionary, "Item", "inner", IStreamImpl.class);
            fail("a dictionary is no stream");
        }
        catch (ComException e)
        {
            assertEquals(0x80004002, e.getHResult()); // E_NOINTERFACE
        }
        // This object was created by the test and not by the fixture, so it is released here in
        // the same way the fixture releases its own dictionary.
        inner.setAutoDelete(false);
        inner.release();
    }
}
