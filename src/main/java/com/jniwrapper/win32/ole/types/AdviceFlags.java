package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Flags that control an advisory connection or a data cache (<code>ADVF</code>).
 */
public class AdviceFlags extends ComEnumeration
{
    /** The sink is notified of changes without the data. */
    public static final int ADVF_NODATA = 1;
    /** The sink is notified at once, before any change. */
    public static final int ADVF_PRIMEFIRST = 2;
    /** The connection is removed after the first notification. */
    public static final int ADVF_ONLYONCE = 4;
    /** Reserved; treated as ADVFCACHE_FORCEBUILTIN. */
    public static final int ADVFCACHE_NOHANDLER = 8;
    /** The cache is updated by the built-in cache handler only. */
    public static final int ADVFCACHE_FORCEBUILTIN = 16;
    /** The cache is updated when the object is saved. */
    public static final int ADVFCACHE_ONSAVE = 32;
    /** The sink receives the data when the connection is stopped. */
    public static final int ADVF_DATAONSTOP = 64;

    /**
     * Creates a value of zero.
     */
    public AdviceFlags()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>ADVF</code> value.
     */
    public AdviceFlags(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>ADVF</code> value.
     */
    public AdviceFlags(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of AdviceFlags instance.
     */
    public Object clone()
    {
        return new AdviceFlags(this);
    }
}
