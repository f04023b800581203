package com.jniwrapper.win32.com.types;

import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;

/**
 * Represents an interface identifier.
 */
public class IID extends GUID
{
    /** An empty interface identifier. */
    public static final IID IID_NULL = new IID(
            0, (short)0, (short)0,
            (byte)0, (byte)0, (byte)0, (byte)0,
            (byte)0, (byte)0, (byte)0, (byte)0);

    /**
     * Constructs an empty IID.
     */
    public IID()
    {
        super();
    }

    /**
     * Constructs an IID from the given byte values.
     *
     * @param data1 the data1 value
     * @param data2 the data2 value
     * @param data3 the data3 value
     * @param data4_0 the data4_0 value
     * @param data4_1 the data4_1 value
     * @param data4_2 the data4_2 value
     * @param data4_3 the data4_3 value
     * @param data4_4 the data4_4 value
     * @param data4_5 the data4_5 value
     * @param data4_6 the data4_6 value
     * @param data4_7 the data4_7 value
     */
    public IID(int data1, short data2, short data3,
               byte data4_0, byte data4_1, byte data4_2, byte data4_3,
               byte data4_4, byte data4_5, byte data4_6, byte data4_7)
    {
        super(data1, data2, data3,
              data4_0, data4_1, data4_2, data4_3,
              data4_4, data4_5, data4_6, data4_7);
    }

    /**
     * Constructs an IID from the given GUID.
     *
     * @param guid a GUID to construct this IID from
     */
    public IID(GUID guid)
    {
        super(guid);
    }

    /**
     * Constructs an IID from the given string.
     *
     * @param value the string to be used for this identifier;
     *              must be in standard IID form
     */
    public IID(String value)
    {
        this();

        Function OleFunc = getOleFunction("IIDFromString");
        HResult errorInfo = new HResult();
        OleFunc.invoke(errorInfo, new OleStr(value), new Pointer.OutOnly(this));
        ComException.checkResult(errorInfo);
    }

    /**
     * Creates an IID from the given string by calling the {@link #IID(String)}
     * construcor, but ignoring ComException.
     *
     * @param value the string to construct an IID from
     * @return the IID, or {@code null} if one cannot be constructed
     * @see #IID(String)
     */
    public static IID create(String value)
    {
        try
        {
            return new IID(value);
        }
        catch(ComException e)
        {
            return null;
        }
    }

    /**
     * Returns a copy of this IID.
     *
     * @return a copy of this IID
     */
    public Object clone()
    {
        return new IID(this);
    }
}
