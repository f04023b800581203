package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * What to do with unsaved changes when an object is closed (<code>OLECLOSE</code>).
 */
public class OleClose extends ComEnumeration
{
    /** Save the object if it has changed. */
    public static final int OLECLOSE_SAVEIFDIRTY = 0;
    /** Do not save the object. */
    public static final int OLECLOSE_NOSAVE = 1;
    /** Ask the user whether to save the object. */
    public static final int OLECLOSE_PROMPTSAVE = 2;

    /**
     * Creates a value of zero.
     */
    public OleClose()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>OLECLOSE</code> value.
     */
    public OleClose(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>OLECLOSE</code> value.
     */
    public OleClose(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleClose instance.
     */
    public Object clone()
    {
        return new OleClose(this);
    }
}
