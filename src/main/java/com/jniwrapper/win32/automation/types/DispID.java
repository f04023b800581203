package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Int32;
import com.jniwrapper.IntegerParameter;

/**
 * Represents the <code>DISPID</code> type: the identifier of a member of an
 * <code>IDispatch</code> interface.
 */
public class DispID extends Int32
{
    /**
     * The identifier of the default member of an object (<code>DISPID_VALUE</code>).
     */
    public static final int DISPID_VALUE = 0;

    /**
     * The identifier of the parameter that receives the value of a property put
     * (<code>DISPID_PROPERTYPUT</code>).
     */
    public static final int DISPID_PROPERTYPUT = -3;

    /**
     * The identifier of the member that returns an enumerator of a collection
     * (<code>DISPID_NEWENUM</code>).
     */
    public static final int DISPID_NEWENUM = -4;

    /**
     * Default constructor.
     */
    public DispID()
    {
    }

    /**
     * Constructs a DispID with the given value.
     *
     * @param value the member identifier
     */
    public DispID(int value)
    {
        super(value);
    }

    /**
     * Constructs a DispID with the value of the given IntegerParameter.
     *
     * @param value an IntegerParameter whose value will be set as the value of this DispID
     */
    public DispID(IntegerParameter value)
    {
        super(value);
    }

    /**
     * Returns a copy of this DispID.
     *
     * @return a copy of this DispID
     */
    public Object clone()
    {
        return new DispID(this);
    }
}
