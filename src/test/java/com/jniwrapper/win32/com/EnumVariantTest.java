/*
 * Drives the IEnumVARIANT that a dictionary's _NewEnum property returns: batched fetches, skip,
 * reset and clone. The next helper wraps Next. It sizes an output array to the requested count,
 * checks the HRESULT and the fetched count, and appends each fetched key string to a list. Five
 * keys are added and read two at a time to the end. A clone taken after a skip starts at the
 * original's position but then moves on its own. Each wrapper is released by hand with auto-delete
 * turned off.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.impl.IEnumVariantImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Enumerate a collection. Scripting.Dictionary's _NewEnum hands out an IEnumVARIANT over its keys.
 */
public class EnumVariantTest
{
    private static final int S_OK = 0;
    private static final int S_FALSE = 1;

    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    /** Fetches up to <code>count</code> keys, checks the HRESULT and the fetched count, appends the keys. */
    private static void next(IEnumVariant enumerator, int count, int expectedFetched, List keys)
    {
        ComplexArray batch = new ComplexArray(new Variant(), count);
        Int32 fetched = new Int32();
        Int32 hr = enumerator.next(new Int32(count), batch, fetched);
        // Next returns S_OK only when it fills the whole request and S_FALSE when fewer items
        // remain. With 5 keys read 2 at a time, the calls fetch 2, 2, 1 and 0, so the last two
        // expect S_FALSE.
        assertEquals(expectedFetched == count ? S_OK : S_FALSE, hr.getValue());
        assertEquals(expectedFetched, fetched.getValue());
        for (int i = 0; i < expectedFetched; i++)
        {
            keys.add(((BStr) ((Variant) batch.getElement(i)).getValue()).getValue());
        }
    }

    @Test
    public void enumeratesTheKeysInBatchesAndIndependentClones()
    {
        IDispatchImpl dictionary = new IDispatchImpl(CLSID.createFromProgID("Scripting.Dictionary"), ClsCtx.INPROC_SERVER);
        Automation automation = new Automation(dictionary, true);
        String[] names = {"one", "two", "three", "four", "five"};
        for (int i = 0; i < names.length; i++)
        {
            automation.invoke("Add", names[i], new Integer(i));
        }

        IEnumVariantImpl enumerator = (IEnumVariantImpl) Automation.getDispatchProperty(dictionary, "_NewEnum", IEnumVariantImpl.class);
        List keys = new ArrayList();
        next(enumerator, 2, 2, keys);
        next(enumerator, 2, 2, keys);
        next(enumerator, 2, 1, keys);
        next(enumerator, 2, 0, keys);
        assertEquals(Arrays.asList(names), keys);

        enumerator.reset();
        enumerator.skip(new Int32(3));
        IEnumVariant clone = enumerator.invokeClone();
        List fromClone = new ArrayList();
        // Reset then skip(3) leaves the cursor before the fourth key. The clone, asked for 3, can
        // fetch only two: four and five.
        next(clone, 3, 2, fromClone);
        assertEquals(Arrays.asList(new String[]{"four", "five"}), fromClone);

        List rest = new ArrayList();
        // The clone's reads did not move the original, which still yields four; after reset it
        // yields one.
        next(enumerator, 1, 1, rest);
        enumerator.reset();
        next(enumerator, 1, 1, rest);
        assertEquals(Arrays.asList(new String[]{"four", "one"}), rest);

        ((IEnumVariantImpl) clone).setAutoDelete(false);
        ((IEnumVariantImpl) clone).release();
        enumerator.setAutoDelete(false);
        enumerator.release();
        automation.release();
        dictionary.setAutoDelete(false);
        dictionary.release();
    }
}
