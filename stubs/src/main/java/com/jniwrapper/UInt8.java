/* Stand-in for JNIWrapper's UInt8: 1-byte unsigned integer. */
package com.jniwrapper;

public class UInt8 extends IntegerParameter
{
    public UInt8()
    {
    }

    public UInt8(long value)
    {
        setValue(value);
    }

    public int getLength()
    {
        return 1;
    }

    protected boolean isSigned()
    {
        return false;
    }
}
