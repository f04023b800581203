package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * State of a command reported by <code>IOleCommandTarget::QueryStatus</code> (<code>OLECMDF</code>).
 */
public class OleCmdFlags extends ComEnumeration
{
    /** The command is supported. */
    public static final int OLECMDF_SUPPORTED = 1;
    /** The command is available and enabled. */
    public static final int OLECMDF_ENABLED = 2;
    /** The command is an on-off toggle that is on. */
    public static final int OLECMDF_LATCHED = 4;
    /** Reserved. */
    public static final int OLECMDF_NINCHED = 8;
    /** The command is hidden. */
    public static final int OLECMDF_INVISIBLE = 16;
    /** The command is hidden on the context menu. */
    public static final int OLECMDF_DEFHIDEONCTXTMENU = 32;

    /**
     * Creates a value of zero.
     */
    public OleCmdFlags()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>OLECMDF</code> value.
     */
    public OleCmdFlags(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>OLECMDF</code> value.
     */
    public OleCmdFlags(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleCmdFlags instance.
     */
    public Object clone()
    {
        return new OleCmdFlags(this);
    }
}
