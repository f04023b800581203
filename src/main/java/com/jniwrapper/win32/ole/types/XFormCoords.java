/*
 * Wraps a COM enumeration value whose named constants are single-bit flags; it can be built empty,
 * from a long, or from another integer parameter.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class XFormCoords
    extends ComEnumeration
{
    // where values
    public static final int XFORMCOORDS_POSITION                   = 0x1;
    public static final int XFORMCOORDS_SIZE                       = 0x2;
    public static final int XFORMCOORDS_HIMETRICTOCONTAINER        = 0x4;
    public static final int XFORMCOORDS_CONTAINERTOHIMETRIC        = 0x8;
    public static final int XFORMCOORDS_EVENTCOMPAT                = 0x10;

    public XFormCoords()
    {
        super();
    }

    public XFormCoords(long value)
    {
        super(value);
    }

    public XFormCoords(IntegerParameter base)
    {
        super(base);
    }

    public Object clone()
    {
        return new XFormCoords(this);
    }

}
