package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Represents the <code>TYPEKIND</code> enumeration: the kind of a type described by an <code>ITypeInfo</code>.
 */
public class TypeKind extends ComEnumeration
{
    public static final int TKIND_ENUM = 0;
    public static final int TKIND_RECORD = 1;
    public static final int TKIND_MODULE = 2;
    public static final int TKIND_INTERFACE = 3;
    public static final int TKIND_DISPATCH = 4;
    public static final int TKIND_COCLASS = 5;
    public static final int TKIND_ALIAS = 6;
    public static final int TKIND_UNION = 7;
    public static final int TKIND_MAX = 8;

    public TypeKind()
    {
    }

    public TypeKind(long value)
    {
        super(value);
    }

    public TypeKind(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of TypeKind instance.
     */
    public Object clone()
    {
        return new TypeKind(this);
    }
}
