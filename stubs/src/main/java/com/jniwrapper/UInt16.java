/* Stand-in for JNIWrapper's UInt16: 2-byte unsigned integer. */
package com.jniwrapper;

public class UInt16 extends IntegerParameter
{
    public UInt16()
    {
    }

    public UInt16(long value)
    {
        setValue(value);
    }

    public UInt16(IntegerParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 2;
    }

    protected boolean isSigned()
    {
        return false;
    }
}
