/* Stand-in for JNIWrapper's IntegerParameter: an integer of fixed width kept in simulated memory; signed types
 * sign-extend, unsigned ones zero-extend, and setValue truncates to the width. */
package com.jniwrapper;

public abstract class IntegerParameter extends Parameter
{
    protected IntegerParameter()
    {
    }

    protected abstract boolean isSigned();

    public long getValue()
    {
        int length = getLength();
        long value = DataBuffer.readLong(addr(), length);
        if (isSigned() && length < 8)
        {
            int shift = 64 - 8 * length;
            value = (value << shift) >> shift;
        }
        return value;
    }

    public void setValue(long value)
    {
        DataBuffer.writeLong(addr(), value, getLength());
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && ((IntegerParameter) o).getValue() == getValue();
    }

    public int hashCode()
    {
        return (int) getValue();
    }

    public String toString()
    {
        return String.valueOf(getValue());
    }
}
