/* Stand-in for JNIWrapper's Int64: 8-byte signed integer. */
package com.jniwrapper;

public class Int64 extends IntegerParameter
{
    public Int64()
    {
    }

    public Int64(long value)
    {
        setValue(value);
    }

    public Int64(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 8;
    }

    protected boolean isSigned()
    {
        return true;
    }
}
