package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Represents the <code>INVOKEKIND</code> enumeration: how a function is invoked (method, property get, put or put by reference).
 */
public class InvokeKind extends ComEnumeration
{
    public static final int INVOKE_FUNC = 1;
    public static final int INVOKE_PROPERTYGET = 2;
    public static final int INVOKE_PROPERTYPUT = 4;
    public static final int INVOKE_PROPERTYPUTREF = 8;

    public InvokeKind()
    {
    }

    public InvokeKind(long value)
    {
        super(value);
    }

    public InvokeKind(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of InvokeKind instance.
     */
    public Object clone()
    {
        return new InvokeKind(this);
    }
}
