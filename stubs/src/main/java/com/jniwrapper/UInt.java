/* Stand-in for JNIWrapper's UInt: C unsigned int, 4 bytes. */
package com.jniwrapper;

public class UInt extends IntegerParameter
{
    public UInt()
    {
    }

    public UInt(long value)
    {
        setValue(value);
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
