package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * The aspect of an object to draw or to get data for (<code>DVASPECT</code>).
 */
public class DvAspect extends ComEnumeration
{
    /** The full content of the object. */
    public static final int DVASPECT_CONTENT = 1;
    /** A thumbnail view of the object. */
    public static final int DVASPECT_THUMBNAIL = 2;
    /** The object as an icon. */
    public static final int DVASPECT_ICON = 4;
    /** The object as printed with the Print command. */
    public static final int DVASPECT_DOCPRINT = 8;

    /**
     * Creates a value of zero.
     */
    public DvAspect()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>DVASPECT</code> value.
     */
    public DvAspect(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>DVASPECT</code> value.
     */
    public DvAspect(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DvAspect instance.
     */
    public Object clone()
    {
        return new DvAspect(this);
    }
}
