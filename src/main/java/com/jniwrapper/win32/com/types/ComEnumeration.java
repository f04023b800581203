package com.jniwrapper.win32.com.types;

import com.jniwrapper.Int;
import com.jniwrapper.IntegerParameter;

/**
 * This abstract class is a base class for all enumeration
 * constant classes.
 */
public abstract class ComEnumeration extends Int
{
    /**
     * Default constructor
     */
    public ComEnumeration()
    {
    }

    /**
     * Constructs new enumeration contant from long value
     * @param aValue  specific value identifying enumeration constant
     */
    public ComEnumeration(long aValue)
    {
        super(aValue);
    }

    /**
     * Constructs new enumeration constant from integer parameter
     * @param aParameter  integer parameter, which holds constant value
     */
    public ComEnumeration(IntegerParameter aParameter)
    {
        super(aParameter);
    }
}
