package com.jniwrapper.win32.com.types;

import com.jniwrapper.Int32;
import com.jniwrapper.IntegerParameter;

/**
 * Represents a status code (SCODE) that holds error or success
 * information about the result of a method.
 */
public class SCode extends Int32
{
    /**
     * Default constructor.
     */
    public SCode()
    {
    }

    /**
     * Constructs an SCode with the given int.
     *
     * @param value an int to be set as the value of this SCode
     */
    public SCode(int value)
    {
        super(value);
    }

    /**
     * Constructs an SCode with the value of the given IntegerParameter.
     *
     * @param param an IntegerParameter whose value will be set as the value
     *              of this SCode
     */
    public SCode(IntegerParameter param)
    {
        super(param);
    }

    /**
     * Returns a copy of this SCode.
     *
     * @return a copy of this SCode
     */
    public Object clone()
    {
        // Copies through the IntegerParameter constructor, so the copy is an SCode rather than a
        // plain Int32.
        return new SCode(this);
    }
}
