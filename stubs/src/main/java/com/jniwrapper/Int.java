/* Stand-in for JNIWrapper's Int: C int, 4 bytes signed. */
package com.jniwrapper;

public class Int extends IntegerParameter
{
    public Int()
    {
    }

    public Int(long value)
    {
        setValue(value);
    }

    public Int(IntegerParameter other)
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
