/* Stand-in for JNIWrapper's ULongInt: C unsigned long, 4 bytes on Windows. */
package com.jniwrapper;

public class ULongInt extends IntegerParameter
{
    public ULongInt()
    {
    }

    public ULongInt(long value)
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
