package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Reasons for which an interface is marshalled (<code>MSHLFLAGS</code>).
 */
public class MshlFlags extends ComEnumeration
{
    /** Unmarshalled once, right away. */
    public static final int MSHLFLAGS_NORMAL = 0;
    /** Kept in a table with a strong reference; unmarshalled any number of times. */
    public static final int MSHLFLAGS_TABLESTRONG = 1;
    /** Kept in a table with a weak reference; unmarshalled any number of times. */
    public static final int MSHLFLAGS_TABLEWEAK = 2;
    /** Pinging is switched off for the object. */
    public static final int MSHLFLAGS_NOPING = 4;

    /**
     * Creates a value of zero.
     */
    public MshlFlags()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>MSHLFLAGS</code> value.
     */
    public MshlFlags(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>MSHLFLAGS</code> value.
     */
    public MshlFlags(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of MshlFlags instance.
     */
    public Object clone()
    {
        return new MshlFlags(this);
    }
}
