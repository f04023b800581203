package com.jniwrapper.win32.com.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.UInt32;

/**
 * Represents an HREFTYPE value.
 */
public class HRefType extends UInt32
{
    /**
     * Constructs an empty HRefType.
     */
    public HRefType()
    {
    }

    /**
     * Constructs an HRefType with the value of the given long.
     *
     * @param value a long to be set as the value of this HRefType
     */
    public HRefType(long value)
    {
        super(value);
    }

    /**
     * Constructs an HRefType with the value of the given IntegerParameter.
     *
     * @param param an IntegerParameter whose value will be set as the value
     *              of this HRefType
     */
    public HRefType(IntegerParameter param)
    {
        super(param);
    }


    /**
     * Creates a new HRefType instance, which will contain data identical to the
     * data in this HRefType.
     *
     * @return a new HRefType instance
     */
    public Object clone()
    {
        return new HRefType(this);
    }
}
