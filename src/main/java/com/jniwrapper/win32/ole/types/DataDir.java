package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Direction of the data flow in <code>IDataObject::EnumFormatEtc</code> (<code>DATADIR</code>).
 */
public class DataDir extends ComEnumeration
{
    /** Formats that can be passed to GetData. */
    public static final int DATADIR_GET = 1;
    /** Formats that can be passed to SetData. */
    public static final int DATADIR_SET = 2;

    /**
     * Creates a value of zero.
     */
    public DataDir()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>DATADIR</code> value.
     */
    public DataDir(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>DATADIR</code> value.
     */
    public DataDir(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DataDir instance.
     */
    public Object clone()
    {
        return new DataDir(this);
    }
}
