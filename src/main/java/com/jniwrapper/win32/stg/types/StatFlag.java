package com.jniwrapper.win32.stg.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class StatFlag extends ComEnumeration
{

    public static final int STATFLAG_DEFAULT = 0;

    public static final int STATFLAG_NONAME = 1;

    public static final int STATFLAG_NOOPEN = 2;

	public StatFlag()
    {
	}

	/**
     * @param value an integer that represents an object with the $StatFlag$ data type.
     */
	public StatFlag(long value)
    {
		super(value);
	}

	/**
     * @param other a parameter that represents an object of the $StatFlag$ type that initializes
     * the object being created.
     */
	public StatFlag(IntegerParameter other)
    {
		super(other);
	}

	/**
     * @see com.jniwrapper.win32.com.types.ComEnumeration#clone()
     */
	public Object clone()
    {
		return new StatFlag(this);
	}
}
