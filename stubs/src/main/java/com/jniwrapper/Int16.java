/* Stand-in for JNIWrapper's Int16: 2-byte signed integer. */
package com.jniwrapper;

public class Int16 extends IntegerParameter
{
    public Int16()
    {
    }

    public Int16(long value)
    {
        setValue(value);
    }

    public Int16(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 2;
    }

    protected boolean isSigned()
    {
        return true;
    }
}
