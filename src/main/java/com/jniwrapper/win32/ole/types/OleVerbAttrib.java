/*
 * Holds the verb-attribute values used by OleVerb.grfAttribs as int constants on a ComEnumeration
 * subclass.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleVerbAttrib extends ComEnumeration
{
    /**
     * The two values are distinct bits, so both together are 1 | 2 = 3.
     */
    public static final int OLEVERBATTRIB_NEVERDIRTIES = 1;
    public static final int OLEVERBATTRIB_ONCONTAINERMENU = 2;

    public OleVerbAttrib()
    {
    }

    public OleVerbAttrib(long value)
    {
        super(value);
    }

    public OleVerbAttrib(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleVerbAttrib instance.
     */
    public Object clone()
    {
        return new OleVerbAttrib(this);
    }
}
