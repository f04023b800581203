package com.jniwrapper.win32.com.types;

import com.jniwrapper.IntegerParameter;

/**
 * Represents the RegCls enumeration.
 */
public class RegCls extends ComEnumeration
{
    /** Class object not reused. */
    public static final int REGCLS_SINGLEUSE = 0;
    /** Class object reused to create other objects from same class using same handle. */
    public static final int REGCLS_MULTIPLEUSE = 1;
    /** For security reasons, exposes and registers a separate class object for each client application. */
    public static final int REGCLS_MULTI_SEPARATE = 2;
    /** Registers the specified class in a suspended (inactive) state. */
    public static final int REGCLS_SUSPENDED = 4;
    /** Surrogate registration. */
    public static final int REGCLS_SURROGATE = 8;

    /**
     * Default constructor.
     */
    public RegCls()
    {
    }

    /**
     * Constructs RegCls with the given long value.
     *
     * @param value a long to be set as the value of this RegCls
     */
    public RegCls(long value)
    {
        super(value);
    }

    /**
     * Constructs RegCls with the value of the given IntegerParameter.
     *
     * @param param an IntegerParameter whose value will be set as the value
     *              of this RegCls
     */
    public RegCls(IntegerParameter param)
    {
        super(param);
    }

    /**
     * Returns a copy of this RegCls.
     *
     * @return a copy of this RegCls
     */
    public Object clone()
    {
        return new RegCls(this);
    }
}
