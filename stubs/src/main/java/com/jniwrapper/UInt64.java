/* Stand-in for JNIWrapper's UInt64: 8-byte unsigned integer. */
package com.jniwrapper;

public class UInt64 extends IntegerParameter
{
    public UInt64()
    {
    }

    public UInt64(long value)
    {
        setValue(value);
    }

    public int getLength()
    {
        return 8;
    }

    protected boolean isSigned()
    {
        return false;
    }
}
