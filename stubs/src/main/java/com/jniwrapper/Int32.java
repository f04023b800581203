/* Stand-in for JNIWrapper's Int32: 4-byte signed integer. */
package com.jniwrapper;

public class Int32 extends IntegerParameter
{
    public Int32()
    {
    }

    public Int32(long value)
    {
        setValue(value);
    }

    public Int32(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 4;
    }

    protected boolean isSigned()
    {
        return true;
    }
}
