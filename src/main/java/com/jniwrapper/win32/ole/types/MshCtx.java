package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Destination context of an interface marshalling (<code>MSHCTX</code>).
 */
public class MshCtx extends ComEnumeration
{
    /** Another process on the same computer. */
    public static final int MSHCTX_LOCAL = 0;
    /** A process without shared memory access to this one. */
    public static final int MSHCTX_NOSHAREDMEM = 1;
    /** Another computer. */
    public static final int MSHCTX_DIFFERENTMACHINE = 2;
    /** Another apartment of the same process. */
    public static final int MSHCTX_INPROC = 3;
    /** Another context of the same apartment. */
    public static final int MSHCTX_CROSSCTX = 4;

    /**
     * Creates a value of zero.
     */
    public MshCtx()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>MSHCTX</code> value.
     */
    public MshCtx(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>MSHCTX</code> value.
     */
    public MshCtx(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of MshCtx instance.
     */
    public Object clone()
    {
        return new MshCtx(this);
    }
}
