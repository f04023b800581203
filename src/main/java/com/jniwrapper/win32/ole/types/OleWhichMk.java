/*
 * Defines three int constants on a ComEnumeration subclass, with constructors from a long value or
 * another IntegerParameter.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * <code>OLEWHICHMK</code> enumeration.
 */
public class OleWhichMk extends ComEnumeration
{
    public static final int OLEWHICHMK_CONTAINER = 1;
    public static final int OLEWHICHMK_OBJREL = 2;
    /**
     * These are consecutive numbers, not separate bits: 3 equals 1 | 2, so they must be compared
     * by equality rather than with bitwise AND.
     */
    public static final int OLEWHICHMK_OBJFULL = 3;

    public OleWhichMk()
    {
    }

    public OleWhichMk(long value)
    {
        super(value);
    }

    public OleWhichMk(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleWhichMk instance.
     */
    public Object clone()
    {
        return new OleWhichMk(this);
    }

}
