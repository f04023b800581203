/* Stand-in for JNIWrapper's UInt32: 4-byte unsigned integer. */
package com.jniwrapper;

public class UInt32 extends IntegerParameter
{
    public UInt32()
    {
    }

    public UInt32(long value)
    {
        setValue(value);
    }

    public UInt32(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 4;
    }

    protected boolean isSigned()
    {
        return false;
    }
}
