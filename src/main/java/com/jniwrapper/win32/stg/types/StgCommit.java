package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * The StgCommit enumeration type is used to control how changes are committed.
 */
public class StgCommit extends ComEnumeration
{

    public static final int DEFAULT = 0;

    public static final int OVERWRITE = 1;

    public static final int ONLYIFCURRENT = 2;

    public static final int DANGEROUSLYCOMMITMERELYTODISKCACHE = 4;

    public static final int CONSOLIDATE = 8;

    public StgCommit()
    {
    }

    /**
     * @param value an integer that represents an object of $StgCommit$ type.
     */
    public StgCommit(long value)
    {
        super(value);
    }

    /**
     * @param other a parameter that represents an object of the $StgCommit$ type that initializes the
     *              object being created.
     */
    public StgCommit(IntegerParameter other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
    public Object clone()
    {
        return new StgCommit(this);
    }
}
