package com.jniwrapper.win32.com.types;

import com.jniwrapper.Int64;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * Represents a CY structure, which corresponds to the CY data type.
 */
public class CY extends Structure
{
    /**
     * The 64-bit integer that represents the value of the currency value
     * times 10^4.
     */
    private Int64 int64Value = new Int64();

    /**
     * Initializes the structure members.
     */
    private void initParameters()
    {
        init(new Parameter[]{int64Value});
    }

    /**
     * Constructs an empty CY.
     */
    public CY()
    {
        initParameters();
    }

    /**
     * A copy constructor.
     *
     * @param cy the CY to be copied
     */
    public CY(CY cy)
    {
        int64Value = new Int64(cy.int64Value);
        initParameters();
    }

    /**
     * Returns the 64-bit integer that represents the value of the currency value
     * times 10^4.
     *
     * @return the 64-bit integer
     * @see #setInt64(long)
     */
    public long getInt64()
    {
        return int64Value.getValue();
    }

    /**
     * Sets a 64-bit integer that represents the value of the currency value
     * times 10^4.
     *
     * @param value a new value for the 64-bit integer
     * @see #getInt64()
     */
    public void setInt64(long value)
    {
        int64Value.setValue(value);
    }

    /**
     * Returns a copy of this CY structure.
     *
     * @return a copy of this CY
     */
    public Object clone()
    {
        return new CY(this);
    }
}
