package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Type of a storage element reported in <code>STATSTG</code> (<code>STGTY</code>).
 */
public class StgTy extends ComEnumeration
{
    /** A storage object. */
    public static final int STGTY_STORAGE = 1;
    /** A stream object. */
    public static final int STGTY_STREAM = 2;
    /** A byte-array object. */
    public static final int STGTY_LOCKBYTES = 3;
    /** A property storage object. */
    public static final int STGTY_PROPERTY = 4;

    /**
     * Creates a value of zero.
     */
    public StgTy()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>STGTY</code> value.
     */
    public StgTy(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>STGTY</code> value.
     */
    public StgTy(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of StgTy instance.
     */
    public Object clone()
    {
        return new StgTy(this);
    }
}
