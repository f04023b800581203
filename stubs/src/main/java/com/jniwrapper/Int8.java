/* Stand-in for JNIWrapper's Int8: 1-byte signed integer. */
package com.jniwrapper;

public class Int8 extends IntegerParameter
{
    public Int8()
    {
    }

    public Int8(long value)
    {
        setValue(value);
    }

    public Int8(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 1;
    }

    protected boolean isSigned()
    {
        return true;
    }
}
