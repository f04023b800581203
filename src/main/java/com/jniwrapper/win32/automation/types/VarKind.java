package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Represents the <code>VARKIND</code> enumeration: the kind of a variable described by a <code>VARDESC</code>.
 */
public class VarKind extends ComEnumeration
{
    public static final int VAR_PERINSTANCE = 0;
    public static final int VAR_STATIC = 1;
    public static final int VAR_CONST = 2;
    public static final int VAR_DISPATCH = 3;

    public VarKind()
    {
    }

    public VarKind(long value)
    {
        super(value);
    }

    public VarKind(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of VarKind instance.
     */
    public Object clone()
    {
        return new VarKind(this);
    }
}
