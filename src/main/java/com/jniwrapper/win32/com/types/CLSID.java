package com.jniwrapper.win32.com.types;

import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;

/**
 * Represents a class identifier (CLSID).
 * <p/>
 * Class IDs are registry entries that identify COM components.
 * The format of a CLSID is a globally unique identifier (GUID)
 * represented as 32 hexadecimal digits.
 */
public class CLSID extends GUID
{
    /**
     * Empty class identifier.
     */
    public static final CLSID CLSID_NULL = new CLSID(
            0, (short)0, (short)0,
            (byte)0, (byte)0, (byte)0, (byte)0,
            (byte)0, (byte)0, (byte)0, (byte)0);

    /**
     * Constructs an empty CLSID.
     */
    public CLSID()
    {
    }

    /**
     * Constructs a CLSID from the given byte values.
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
    public CLSID(int data1, short data2, short data3,
                 byte data4_0, byte data4_1, byte data4_2, byte data4_3,
                 byte data4_4, byte data4_5, byte data4_6, byte data4_7)
    {
        super(data1, data2, data3,
              data4_0, data4_1, data4_2, data4_3,
              data4_4, data4_5, data4_6, data4_7);
    }

    /**
     * Constructs a CLSID from the given GUID.
     *
     * @param guid GUID the CLSID is to be constructed from
     */
    public CLSID(GUID guid)
    {
        super(guid);
    }

    /**
     * Constructs a CLSID from the given string.
     * <p/>
     * The <code>value</code> argument must have the following form:
     * <pre>
     * {Data1-Data2-Data3-Data4}
     * (32 digits altogether)
     * </pre>
     * For example:
     * <p/>
     * <pre>
     * {13B6CD01-6E6D-46B8-9264-3AA22E1CBF06}
     * </pre>
     *
     * @param value the string to construct a CLSID from
     *
     * @throws ComException if an exception occurs when retrieving the CLSID value
     */
    public CLSID(String value) throws ComException
    {
        Function func = getOleFunction("CLSIDFromString");
        HResult errorInfo = new HResult();
        func.invoke(errorInfo, new BStr(value), new Pointer.OutOnly(this));
        ComException.checkResult(errorInfo);
    }

    /**
     * Creates a CLSID from the given program identifier (ProgID).
     * <p/>
     * ProgID is a nickname associated with a class identifier (CLSID) in
     * the system registry. For example, the ProgID for Microsoft Word 97
     * is "Word.Document.8" and the CLSID is "00020906-0000-0000-C000-000000000046".
     *
     * @param value the ProgID string
     *
     * @return the CLSID
     *
     * @throws ComException if a COM error occurs
     */
    public static CLSID createFromProgID(String value) throws ComException
    {
        CLSID clsid = new CLSID();
        Function func = getOleFunction("CLSIDFromProgID");
        HResult errorInfo = new HResult();
        func.invoke(errorInfo, new BStr(value), new Pointer.OutOnly(clsid));
        ComException.checkResult(errorInfo);
        return clsid;
    }

    /**
     * Creates a CLSID from a string by calling the {@link #CLSID(String)}
     * construcor, but ignoring ComException.
     *
     * @param value the string to construct a CLSID from
     *
     * @return the CLSID, or {@code null} if one cannot be constructed
     *
     * @see #CLSID(String)
     */
    public static CLSID create(String value)
    {
        try
        {
            return new CLSID(value);
        }
        catch(ComException e)
        {
            return null;
        }
    }

    /**
     * Creates a new CLSID instance that will contain
     * the same data as this one.
     *
     * @return a copy of this CLSID
     */
    public Object clone()
    {
        return new CLSID(this);
    }
}
