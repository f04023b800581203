/* Stand-in for JNIWrapper's LongInt: C long, 4 bytes signed on Windows. */
package com.jniwrapper;

public class LongInt extends IntegerParameter
{
    public LongInt()
    {
    }

    public LongInt(long value)
    {
        setValue(value);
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
