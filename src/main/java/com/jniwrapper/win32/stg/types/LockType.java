package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * The LockType enumeration type defines the type of locking requested on a specified range of bytes in a stream or
 * byte array.
 */
public class LockType extends ComEnumeration
{

    public static final int LOCK_WRITE = 0x01;

    public static final int LOCK_EXCLUSIVE = 0x02;

    public static final int LOCK_ONLYONCE = 0x04;

    public LockType()
    {
    }

    /**
     * @param value an integer that represents an object with the $LockType$ data type.
     */
    public LockType(long value)
    {
        super(value);
    }

    /**
     * @param other a parameter that represents an object of the $LockType$ type that initializes
     *              the object being created.
     */
    public LockType(IntegerParameter other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
    public Object clone()
    {
        return new LockType(this);
    }
}
