package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Effects of a drag-and-drop operation (<code>DROPEFFECT</code>).
 */
public class DropEffect extends ComEnumeration
{
    /** The drop target cannot accept the data. */
    public static final int DROPEFFECT_NONE = 0;
    /** The data is copied. */
    public static final int DROPEFFECT_COPY = 1;
    /** The data is moved. */
    public static final int DROPEFFECT_MOVE = 2;
    /** A link to the data is made. */
    public static final int DROPEFFECT_LINK = 4;
    /** Scrolling is about to start or is going on in the target. */
    public static final int DROPEFFECT_SCROLL = 0x80000000;

    /**
     * Creates a value of zero.
     */
    public DropEffect()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>DROPEFFECT</code> value.
     */
    public DropEffect(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>DROPEFFECT</code> value.
     */
    public DropEffect(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DropEffect instance.
     */
    public Object clone()
    {
        return new DropEffect(this);
    }
}
