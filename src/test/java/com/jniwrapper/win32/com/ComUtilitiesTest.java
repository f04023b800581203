/*
 * Checks GUID creation and parsing and the COM task allocator. New GUIDs differ, and their braced
 * upper-case text parses back to the same fields. Malformed text raises CO_E_CLASSSTRING, and a
 * reallocated block keeps its first bytes.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * COM utilities: GUIDs and the task memory allocator.
 */
public class ComUtilitiesTest
{
    @Test
    public void createsGuidsThatParseBack()
    {
        GUID first = ComFunctions.coCreateGuid();
        GUID second = ComFunctions.coCreateGuid();
        assertFalse(first.equals(second));
        String text = first.toString();
        // The expected form is braced 8-4-4-4-12 upper-case hex; the text doubles as the assertion
        // message.
        assertTrue(text, text.matches("\\{[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}\\}"));
        CLSID parsed = new CLSID(text);
        assertEquals(text, parsed.toString());
        assertEquals(first.getData1(), parsed.getData1());
        assertArrayEquals(first.getData4().getBytes(), parsed.getData4().getBytes());
    }

    @Test
    public void rejectsMalformedGuids()
    {
        try
        {
            new CLSID("{not-a-guid}");
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x800401F3, e.getHResult()); // CO_E_CLASSSTRING
        }
        // IID.create returns null instead of throwing when the braces are missing.
        assertNull(IID.create("00000000-0000-0000-C000-000000000046"));
        assertNotNull(IID.create("{00000000-0000-0000-C000-000000000046}"));
    }

    @Test
    public void keepsBytesAcrossRealloc()
    {
        Pointer.Void block = ComFunctions.coTaskMemAlloc(new ULongInt(4));
        PrimitiveArray bytes = new PrimitiveArray(UInt8.class, 4);
        block.castTo(new Pointer(bytes));
        // The array is bound to the block, and read stores 1, 2, 3, 4 into the block's memory.
        bytes.read(new byte[]{1, 2, 3, 4}, 0);

        // Growing the block to 64 bytes may move it; realloc keeps the first 4 bytes, and only the
        // new pointer is freed afterwards.
        Pointer.Void bigger = ComFunctions.coTaskMemRealloc(block, new ULongInt(64));
        PrimitiveArray moved = new PrimitiveArray(UInt8.class, 4);
        bigger.castTo(new Pointer(moved));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, moved.getBytes());
        ComFunctions.coTaskMemFree(bigger);
    }
}
