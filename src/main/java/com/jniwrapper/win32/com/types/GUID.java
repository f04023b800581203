package com.jniwrapper.win32.com.types;

import com.jniwrapper.Function;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.ole.OleFunctions;

/**
 * Represents a global unique identifier (GUID).
 * <p/>
 * GUIDs are 128-bit values consisting of one group of eight hexadecimal digits,
 * followed by three groups of four hexadecimal digits each, followed by one group
 * of twelve hexadecimal digits.
 */
public class GUID extends Structure
{
    /**
     * An empty GUID.
     */
    public static final GUID GUID_NULL = new GUID(
            0, (short)0, (short)0,
            (byte)0, (byte)0, (byte)0, (byte)0,
            (byte)0, (byte)0, (byte)0, (byte)0);

    /**
     * The first eight hexadecimal digits of the GUID.
     */
    private UInt32 data1 = new UInt32();

    /**
     * The next four hexadecimal digits.
     */
    private UInt16 data2 = new UInt16();

    /**
     * The next four hexadecimal digits.
     */
    private UInt16 data3 = new UInt16();

    /**
     * The final 8 bytes (16 hexadecimal digits).
     */
    private PrimitiveArray data4 = new PrimitiveArray(UInt8.class, 8);

    /**
     * Default constructor.
     */
    public GUID()
    {
        // The order of these parameters is the memory layout of the structure: 4 + 2 + 2 + 8
        // bytes. Reordering them changes what native code reads.
        init(new Parameter[]{data1, data2, data3, data4});
    }

    /**
     * Converts a string obtained using <code>toString()</code> to the GUID.
     *
     * @param guidString a string to be used for the GUID
     *
     * @return a GUID object corresponding to the given string
     * @see #toString()
     */
    public static GUID string2GUID(String guidString)
    {
        // Expects exactly the toString() form with braces, e.g.
        // "{C23A507D-1D4B-446D-BDBE-705CD973FD8D}". A shorter string throws
        // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
        if(guidString == null)
        {
            throw new IllegalArgumentException();
        }

        // Parsed as long because eight hex digits can exceed int. The later (int) cast keeps the
        // low 32 bits, so "FFFFFFFF" becomes -1.
        long data1 = Long.parseLong(guidString.substring(1, 9), 16);
        int data2 = Integer.parseInt(guidString.substring(10, 14), 16);
        int data3 = Integer.parseInt(guidString.substring(15, 19), 16);
        // Parsed as short because byte parsing rejects values above 7F. The (byte) cast keeps the
        // bits, so "BD" becomes -67.
        short data4_0 = Short.parseShort(guidString.substring(20, 22), 16);
        short data4_1 = Short.parseShort(guidString.substring(22, 24), 16);
        // Index 24 is skipped because it holds the hyphen between the first two and the last six
        // bytes of data4.
        short data4_2 = Short.parseShort(guidString.substring(25, 27), 16);
        short data4_3 = Short.parseShort(guidString.substring(27, 29), 16);
        short data4_4 = Short.parseShort(guidString.substring(29, 31), 16);
        short data4_5 = Short.parseShort(guidString.substring(31, 33), 16);
        short data4_6 = Short.parseShort(guidString.substring(33, 35), 16);
        short data4_7 = Short.parseShort(guidString.substring(35, 37), 16);

        return new GUID((int)data1, (short)data2, (short)data3,
                        (byte)data4_0, (byte)data4_1, (byte)data4_2, (byte)data4_3,
                        (byte)data4_4, (byte)data4_5, (byte)data4_6, (byte)data4_7
        );
    }

    public GUID(int data1, short data2, short data3,
                byte data4_0, byte data4_1, byte data4_2, byte data4_3,
                byte data4_4, byte data4_5, byte data4_6, byte data4_7)
    {
        this();

        this.data1.setValue(data1);
        this.data2.setValue(data2);
        this.data3.setValue(data3);

        UInt8 data4_0_ = new UInt8((short)data4_0);
        this.data4.setElement(0, data4_0_);

        UInt8 data4_1_ = new UInt8((short)data4_1);
        this.data4.setElement(1, data4_1_);

        UInt8 data4_2_ = new UInt8((short)data4_2);
        this.data4.setElement(2, data4_2_);

        UInt8 data4_3_ = new UInt8((short)data4_3);
        this.data4.setElement(3, data4_3_);

        UInt8 data4_4_ = new UInt8((short)data4_4);
        this.data4.setElement(4, data4_4_);

        UInt8 data4_5_ = new UInt8((short)data4_5);
        this.data4.setElement(5, data4_5_);

        UInt8 data4_6_ = new UInt8((short)data4_6);
        this.data4.setElement(6, data4_6_);

        UInt8 data4_7_ = new UInt8((short)data4_7);
        this.data4.setElement(7, data4_7_);
    }

    /**
     * A copy constructor.
     *
     * @param guid the GUID to be copied
     */
    public GUID(GUID guid)
    {
        this();

        this.data1.setValue(guid.data1.getValue());
        this.data2.setValue(guid.data2.getValue());
        this.data3.setValue(guid.data3.getValue());

        // Reads the bytes into this GUID's own data4 instead of taking the source array object.
        this.data4.read(guid.data4.getBytes(), 0);
    }

    /**
     * Returns a copy of this GUID.
     *
     * @return a copy of this GUID
     */
    public Object clone()
    {
        return new GUID(this);
    }

    /**
     * Returns an integer containing the first eight hexadecimal digits of this GUID.
     *
     * @return an integer containing the first eight hexadecimal digits of this GUID
     * @see #setData1(long)
     */
    public long getData1()
    {
        return data1.getValue();
    }

    /**
     * Sets an integer containing the first eight hexadecimal digits of this GUID.
     *
     * @param newData1 an integer
     * @see #getData1()
     */
    public void setData1(long newData1)
    {
        data1.setValue(newData1);
    }

    /**
     * Returns an integer containing the second four hexadecimal digits of this GUID.
     *
     * @return an integer containing the second four hexadecimal digits of this GUID
     * @see #setData2(int)
     */
    public int getData2()
    {
        return (int)data2.getValue();
    }

    /**
     * Sets an integer containing the second four hexadecimal digits of this GUID.
     *
     * @param newData2 an integer
     * @see #getData2()
     */
    public void setData2(int newData2)
    {
        data2.setValue(newData2);
    }

    /**
     * Returns an integer containing the third four hexadecimal digits of this GUID.
     *
     * @return an integer containing the third four hexadecimal digits of this GUID
     * @see #setData3(int)
     */
    public int getData3()
    {
        return (int)data3.getValue();
    }

    /**
     * Sets an integer containing the third four hexadecimal digits of this GUID.
     *
     * @param newData3 an integer
     * @see #getData3()
     */
    public void setData3(int newData3)
    {
        data3.setValue(newData3);
    }

    /**
     * Returns an array of the final eight bytes of this GUID.
     *
     * @return an array of the final eight bytes of this GUID
     * @see #setData4(com.jniwrapper.PrimitiveArray)
     */
    public PrimitiveArray getData4()
    {
        // Returns the live array, so changing its elements changes this GUID.
        return data4;
    }

    /**
     * Sets the final eight bytes of this GUID from the given array.
     *
     * @param newData4 an array
     * @see #getData4()
     */
    public void setData4(PrimitiveArray newData4)
    {
        // Copies the bytes, and this GUID keeps its own array object.
        data4.read(newData4.getBytes(), 0);
    }

    /**
     * Returns String representation of the GUID value.
     * The returned string is in the following format:
     * "{8-4-4-4-12}". For example
     * "{C23A507D-1D4B-446D-BDBE-705CD973FD8D}"
     *
     * @return String representation of the GUID value
     */
    public String toString()
    {
        StringBuffer dataField4 = new StringBuffer();
        for(int i = 0; i < data4.toParameterArray().length; i++)
        {
            UInt8 dig = (UInt8)data4.toParameterArray()[i];
            // A hyphen before byte 2 splits data4 into the 4-digit and 12-digit groups of the
            // string form.
            if(i == 2)
            {
                dataField4.append("-");
            }
            dataField4.append(formatHex(dig, 2));
        }

        return "{" +
                formatHex(data1, 8) +
                "-" + formatHex(data2, 4) +
                "-" + formatHex(data3, 4) +
                "-" + dataField4.toString() +
                "}";
    }

    /**
     * Formats hexadecimal value.
     */
    private static String formatHex(IntegerParameter value, int size)
    {
        // The int cast prints the two's-complement bit pattern, so a data1 above 0x7FFFFFFF still
        // gives eight digits. Leading zeros pad to size, e.g. 0x1A with size 4 gives "001A".
        // Longer values are not cut.
        StringBuffer sb = new StringBuffer(Integer.toHexString((int)value.getValue()));
        int strSize = sb.length();
        for(int i = 0; i < size - strSize; i++)
        {
            sb.insert(0, "0");
        }

        return sb.toString().toUpperCase();
    }

    /**
     * Compares specified Object with this instance of GUID.
     * Performs a case-insensitive comparison of this GUID
     * instance to target GUID. Compared for equality only structure
     * members of this and target object.
     *
     * @param target  target to compare for equality with this GUID.
     *
     * @return <code>true</code> if only the structure members of specified Object
     *         is not null and equal to structure members of this GUID instance;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object target)
    {

        if(this == target)
        {
            return true;
        }

        if(!(target instanceof GUID))
        {
            return false;
        }

        GUID tObj = (GUID)target;

        // Both strings come from toString(), which upper-cases, so this compares exactly the field
        // contents.
        if(!toString().equalsIgnoreCase(tObj.toString()))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns a hash code value for this GUID instance
     *
     * @return a hash code value for this object
     */
    public int hashCode()
    {
        // Uses the same string as equals(), so equal GUIDs get equal hash codes.
        return toString().hashCode();
    }

    /**
     * Internal helper
     */
    protected static Function getOleFunction(String funcName)
    {
        return OleFunctions.getInstance().getFunction(funcName);
    }

}
