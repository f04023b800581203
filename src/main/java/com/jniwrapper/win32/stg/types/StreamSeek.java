package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class StreamSeek extends ComEnumeration
{

    public static final int STREAM_SEEK_SET = 0;

    public static final int STREAM_SEEK_CUR = 1;

    public static final int STREAM_SEEK_END = 2;

    public StreamSeek()
    {
    }

    /**
     * @param value an integer that represents a value of the $StreamSeek$ type.
     */
    public StreamSeek(long value)
    {
        super(value);
    }

    /**
     * @param other a parameter that represents an object of the $StreamSeek$ type that initializes
     *              the object being created.
     */
    public StreamSeek(IntegerParameter other)
    {
        super(other);
    }

    /**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
    public Object clone()
    {
        return new StreamSeek(this);
    }
}
