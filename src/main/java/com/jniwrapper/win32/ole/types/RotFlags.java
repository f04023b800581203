package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * A set of bit flags for RegisterActiveObject.
 * <dl>
 * <dt>{@link RotFlags#ROTFLAGS_REGISTRATIONKEEPSALIVE}
 * <dd>Prevents the object server from being unloaded before the reference
 * is removed from the ROT.
 * <dt>{@link RotFlags#ROTFLAGS_ALLOWANYCLIENT}
 * <dd>Allows any client to obtain the object, regardless of its security
 * level.  Without this flag, only the same user as the server executable
 * can get the object.
 * </dl>
 */
public class RotFlags extends ComEnumeration
{
    public static final int ROTFLAGS_REGISTRATIONKEEPSALIVE = 1;
    public static final int ROTFLAGS_ALLOWANYCLIENT = 2;

    public RotFlags()
    {
    }

    public RotFlags(long value)
    {
        super(value);
    }

    public RotFlags(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of RotFlags instance.
     */
    public Object clone()
    {
        return new RotFlags(this);
    }

}
