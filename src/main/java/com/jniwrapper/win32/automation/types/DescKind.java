package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Represents the <code>DESCKIND</code> enumeration: which member of a <code>BINDPTR</code> <code>ITypeComp::Bind</code> has filled.
 */
public class DescKind extends ComEnumeration
{
    public static final int DESCKIND_NONE = 0;
    public static final int DESCKIND_FUNCDESC = 1;
    public static final int DESCKIND_VARDESC = 2;
    public static final int DESCKIND_TYPECOMP = 3;
    public static final int DESCKIND_IMPLICITAPPOBJ = 4;
    public static final int DESCKIND_MAX = 5;

    public DescKind()
    {
    }

    public DescKind(long value)
    {
        super(value);
    }

    public DescKind(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DescKind instance.
     */
    public Object clone()
    {
        return new DescKind(this);
    }
}
