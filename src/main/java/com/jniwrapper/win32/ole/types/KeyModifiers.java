package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Modifier keys held down with a keystroke (<code>KEYMODIFIERS</code>).
 */
public class KeyModifiers extends ComEnumeration
{
    /** The SHIFT key. */
    public static final int KEYMOD_SHIFT = 1;
    /** The CTRL key. */
    public static final int KEYMOD_CONTROL = 2;
    /** The ALT key. */
    public static final int KEYMOD_ALT = 4;

    /**
     * Creates a value of zero.
     */
    public KeyModifiers()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>KEYMODIFIERS</code> value.
     */
    public KeyModifiers(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>KEYMODIFIERS</code> value.
     */
    public KeyModifiers(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of KeyModifiers instance.
     */
    public Object clone()
    {
        return new KeyModifiers(this);
    }
}
