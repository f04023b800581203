package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Int32;
import com.jniwrapper.IntegerParameter;

/**
 * Represents a <code>MEMBERID</code> value: the identifier of a member of a type
 * (the same value as its <code>DISPID</code>).
 */
public class MemberID extends Int32
{
    /**
     * The "no member" identifier (<code>MEMBERID_NIL</code>), which also names the type itself.
     */
    public static final int MEMBERID_NIL = -1;

    /**
     * Default constructor.
     */
    public MemberID()
    {
    }

    /**
     * Constructs a MemberID with the given int.
     *
     * @param value an int to be set as the value of this MemberID
     */
    public MemberID(int value)
    {
        super(value);
    }

    /**
     * Constructs a MemberID with the value of the given IntegerParameter.
     *
     * @param param an IntegerParameter whose value will be set as the value
     *              of this MemberID
     */
    public MemberID(IntegerParameter param)
    {
        super(param);
    }

    /**
     * Returns a copy of this MemberID.
     *
     * @return a copy of this MemberID
     */
    public Object clone()
    {
        return new MemberID(this);
    }
}
