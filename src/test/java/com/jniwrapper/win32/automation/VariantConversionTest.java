/*
 * Round-trips Java values through a Scripting.Dictionary's Item property to show which VARTYPE
 * each one becomes. An Automation wrapper on the fixture's dictionary is made before each test and
 * released after it. roundTrip stores a value under one fixed key, reads it back and checks its
 * type, and integer narrows integral results to a long. Later tests cover arrays, interface
 * pointers, empty values and by-reference VARIANTs, and check whether the dictionary holds a copy
 * or the caller's own object.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.DictionaryFixture;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int32;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.impl.IDispatchExImpl;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.Decimal;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.impl.IStreamImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.*;

/**
 * VARIANT and value conversions. Each kind of Java value that Variant.setValue(Object) maps
 * is stored in a Scripting.Dictionary and read back: it keeps its VARTYPE and its value.
 */
public class VariantConversionTest extends DictionaryFixture
{
    /**
     * Created with true, which runs calls on the current thread rather than on the message loop.
     */
    private Automation automation;

    @Before
    public void createAutomation()
    {
        automation = new Automation(dictionary, true);
    }

    @After
    public void releaseAutomation()
    {
        automation.release();
    }

    /** Stores the value under a key and reads it back, checking the VARTYPE. */
    private Variant roundTrip(Object value, int expectedType)
    {
        // Item is a parameterised property: setting it with (key, value) adds or replaces that
        // key's item, and reading it with the key returns the item. Every test reuses the key
        // "key".
        automation.setProperty("Item", new Object[]{"key", value});
        Variant result = automation.getProperty("Item", "key");
        assertEquals(expectedType, result.getVt().getValue());
        return result;
    }

    private long integer(Object value, int expectedType)
    {
        // Each integral type tested here reads back as an IntegerParameter, so one cast serves
        // VT_I1 through VT_I8.
        return ((IntegerParameter) roundTrip(value, expectedType).getValue()).getValue();
    }

    @Test
    public void shortIsI2()
    {
        assertEquals(-1234, integer(new Short((short) -1234), VariantTypes.VT_I2));
    }

    @Test
    public void intIsI4()
    {
        assertEquals(-123456789, integer(new Integer(-123456789), VariantTypes.VT_I4));
    }

    @Test
    public void longIsI8()
    {
        // A value wider than 32 bits shows that VT_I8 keeps the full 64-bit width.
        assertEquals(0x123456789ABCL, integer(new Long(0x123456789ABCL), VariantTypes.VT_I8));
    }

    @Test
    public void byteIsI1()
    {
        assertEquals(-100, integer(new Byte((byte) -100), VariantTypes.VT_I1));
    }

    @Test
    public void charIsI2()
    {
        // A Java char has no VARTYPE of its own, so it travels as VT_I2 holding its code, 90 for
        // 'Z'.
        assertEquals('Z', integer(new Character('Z'), VariantTypes.VT_I2));
    }

    @Test
    public void floatIsR4()
    {
        Object value = roundTrip(new Float(-2.75f), VariantTypes.VT_R4).getValue();
        // -2.75 is exact in binary, so a delta of 0 is safe for the comparison.
        assertEquals(-2.75, ((SingleFloat) value).getValue(), 0);
    }

    @Test
    public void doubleIsR8()
    {
        Object value = roundTrip(new Double(Math.PI), VariantTypes.VT_R8).getValue();
        // A delta of 0 checks that VT_R8 keeps the double's bits unchanged.
        assertEquals(Math.PI, ((DoubleFloat) value).getValue(), 0);
    }

    @Test
    public void booleanIsBool()
    {
        VariantBool value = (VariantBool) roundTrip(Boolean.TRUE, VariantTypes.VT_BOOL).getValue();
        assertTrue(value.getBooleanValue());
        assertEquals(-1, value.getValue()); // VARIANT_TRUE
    }

    @Test
    public void stringIsBstr()
    {
        // The non-ASCII characters, one of them outside Latin-1, check that the BSTR keeps UTF-16
        // text.
        String text = "K\u00f6ln \u20ac 12";
        assertEquals(text, ((BStr) roundTrip(text, VariantTypes.VT_BSTR).getValue()).getValue());
    }

    @Test
    public void javaDateIsDate()
    {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the milliseconds and other leftover fields, so only the whole seconds set
        // next are compared.
        calendar.clear();
        calendar.set(2021, Calendar.MARCH, 14, 15, 9, 26);
        Date value = (Date) roundTrip(calendar.getTime(), VariantTypes.VT_DATE).getValue();
        assertEquals(calendar.getTime(), value.toDate());
    }

    @Test
    public void comDateIsDate()
    {
        // A COM DATE counts days, with the fraction as the time of day, so .25 is 06:00; the
        // double must come back unchanged.
        Date value = (Date) roundTrip(new Date(44269.25), VariantTypes.VT_DATE).getValue();
        assertEquals(44269.25, value.getValue(), 0);
    }

    @Test
    public void currencyIsCy()
    {
        CY cy = new CY();
        cy.setInt64(-1234567890123L); // -123456789.0123
        // The raw int64 of a CY is the value times 10^4, so comparing it avoids any rounding.
        assertEquals(-1234567890123L, ((CY) roundTrip(cy, VariantTypes.VT_CY).getValue()).getInt64());
    }

    @Test
    public void decimalIsDecimal()
    {
        Decimal decimal = new Decimal(); // -(2^64 * 3 + 2^32 * 2 + 1) / 10^4
        // Sign byte 0x80 marks the value negative; each part is compared separately after the
        // round trip.
        decimal.setSign(0x80);
        decimal.setScale(4);
        decimal.setHi32(3);
        decimal.setMid32(2);
        decimal.setLo32(1);
        Decimal value = (Decimal) roundTrip(decimal, VariantTypes.VT_DECIMAL).getValue();
        assertEquals(0x80, value.getSign());
        assertEquals(4, value.getScale());
        assertEquals(3, value.getHi32());
        assertEquals(2, value.getMid32());
        assertEquals(1, value.getLo32());
    }

    @Test
    public void safeArrayIsArrayOfItsElementType()
    {
        // two dimensions: rows 1..2, columns 0..2
        SafeArray array = new SafeArray(Int32.class, new int[]{1, 0}, new int[]{2, 3});
        // Each cell holds 10*row+column, so cell (2,1) holds 21 and cell (1,2) holds 12.
        for (int row = 1; row <= 2; row++)
        {
            for (int column = 0; column <= 2; column++)
            {
                array.setElement(new int[]{row, column}, new Int32(10 * row + column));
            }
        }
        // An array's VARTYPE is VT_ARRAY combined with its element type.
        Variant result = roundTrip(array, VariantTypes.VT_ARRAY | VariantTypes.VT_I4);
        assertTrue(result.getValue() instanceof SafeArray);

        SafeArray copy = result.getSafeArray(Int32.class);
        assertFalse(copy.getHandle() == array.getHandle()); // the dictionary keeps its own copy
        assertEquals(2, copy.getDimensions());
        // Dimensions are numbered from 1 in the order given, with upper = lower + count - 1:
        // dimension 1 runs 1..2 and dimension 2 runs 0..2.
        assertEquals(1, copy.getLowerBound(1));
        assertEquals(2, copy.getUpperBound(1));
        assertEquals(0, copy.getLowerBound(2));
        assertEquals(2, copy.getUpperBound(2));
        assertEquals(21, ((Int32) copy.getElement(new int[]{2, 1})).getValue());
        assertEquals(12, ((Int32) copy.getElement(new int[]{1, 2})).getValue());
    }

    @Test
    public void dispatchIsDispatch()
    {
        IDispatchImpl inner = new IDispatchImpl(clsid, ClsCtx.INPROC_SERVER);
        // A second dictionary gets an entry so it can be recognised after the round trip.
        new Automation(inner, true).invoke("Add", "inner", "value");

        IDispatchImpl value = (IDispatchImpl) roundTrip(inner, VariantTypes.VT_DISPATCH).getValue();
        // The item read back is the same object rather than a copy, so its address matches and its
        // entry is still readable.
        assertEquals(address(inner), address(value));
        Variant item = new Automation(value, true).getProperty("Item", "inner");
        assertEquals("value", ((BStr) item.getValue()).getValue());
    }

    @Test
    public void proxiesOfOtherInterfacesAreUnknownOrDispatch()
    {
        // Wrapping an IDispatchEx proxy already gives VT_DISPATCH, because IDispatchEx derives
        // from IDispatch.
        assertEquals(VariantTypes.VT_DISPATCH, new Variant(new IDispatchExImpl(dictionary)).getVt().getValue());

        IStreamImpl stream = (IStreamImpl) StorageFunctions.createStreamOnHGlobal(null, true);
        // An IStream is not a dispatch interface, so it is stored as VT_UNKNOWN; wrapping the
        // returned IUnknown as IStreamImpl gives back the stream's address.
        IUnknownImpl value = (IUnknownImpl) roundTrip(stream, VariantTypes.VT_UNKNOWN).getValue();
        assertEquals(address(stream), address(new IStreamImpl(value)));
    }

    @Test
    public void nullIsEmpty()
    {
        // A null value maps to VT_EMPTY, whose value reads back as null.
        assertNull(roundTrip(null, VariantTypes.VT_EMPTY).getValue());
    }

    @Test
    public void byReferenceValueIsReadThroughItsPointer()
    {
        Int32 target = new Int32(42);
        Variant reference = new Variant(new Pointer(target));
        // A Pointer to a value makes a VT_BYREF VARIANT of the target's type.
        assertEquals(VariantTypes.VT_BYREF | VariantTypes.VT_I4, reference.getVt().getValue());

        // the dictionary stores the value the reference points to
        assertEquals(42, integer(reference, VariantTypes.VT_I4));
        // Changing the target shows through the reference but not in the dictionary, which stored
        // the 42 it read at that time.
        target.setValue(7);
        assertEquals(7, ((Int32) reference.getValue()).getValue());
        assertEquals(42, ((Int32) automation.getProperty("Item", "key").getValue()).getValue());
    }

    @Test
    public void byReferenceSafeArrayKeepsItsElementType()
    {
        SafeArray array = new SafeArray(Int32.class, 2);
        array.setElement(1, new Int32(5));
        Variant reference = new Variant(new Pointer(array));
        // The dictionary stores the dereferenced array, so VT_BYREF is gone from the type read
        // back.
        assertEquals(VariantTypes.VT_BYREF | VariantTypes.VT_ARRAY | VariantTypes.VT_I4, reference.getVt().getValue());

        Variant result = roundTrip(reference, VariantTypes.VT_ARRAY | VariantTypes.VT_I4);
        assertEquals(5, ((Int32) result.getSafeArray(Int32.class).getElement(1)).getValue());
    }
}
