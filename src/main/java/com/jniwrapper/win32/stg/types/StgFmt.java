package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * The StgFmt enumeration type indicates the format of a storage object.
 */
public class StgFmt extends ComEnumeration
{

    public static final int STGFMT_STORAGE = 0;

    public static final int STGFMT_NATIVE = 1;

    public static final int STGFMT_FILE = 3;

    public static final int STGFMT_ANY = 4;

    public static final int STGFMT_DOCFILE = 5;

    public StgFmt()
    {
    }

    /**
     * @param value an integer that represents an object of the $StgFmt$ type.
     */
    public StgFmt(long value)
    {
        super(value);
    }

    /**
     * @param other a parameter that represents an object of the $StgFmt$ type that initializes the object
     *              being created.
     */
    public StgFmt(IntegerParameter other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
    public Object clone()
    {
        return new StgFmt(this);
    }
}
