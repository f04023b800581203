package com.jniwrapper.win32.com;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * The <code>COINIT</code> enumeration: the concurrency model and initialization options
 * passed to {@link ComFunctions#coInitializeEx(CoInit)}.
 */
public class CoInit extends ComEnumeration
{
    /** Initializes the thread for multithreaded object concurrency. */
    public static final int COINIT_MULTITHREADED = 0x0;
    /** Initializes the thread for apartment-threaded object concurrency. */
    public static final int COINIT_APARTMENTTHREADED = 0x2;
    /** Disables DDE for OLE1 support. */
    public static final int COINIT_DISABLE_OLE1DDE = 0x4;
    /** Trades memory for speed. */
    public static final int COINIT_SPEED_OVER_MEMORY = 0x8;

    /**
     * Constructs a <code>CoInit</code> with the value <code>COINIT_MULTITHREADED</code>.
     */
    public CoInit()
    {
    }

    /**
     * Constructs a <code>CoInit</code> with the given flags.
     *
     * @param value a combination of the <code>COINIT_*</code> constants
     */
    public CoInit(long value)
    {
        super(value);
    }

    /**
     * Constructs a <code>CoInit</code> with the value of the given parameter.
     *
     * @param parameter an integer parameter holding the flags
     */
    public CoInit(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of CoInit instance.
     */
    public Object clone()
    {
        return new CoInit(this);
    }
}
