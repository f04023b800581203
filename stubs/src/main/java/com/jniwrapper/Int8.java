/* Stand-in for JNIWrapper's Int8: 1-byte signed integer. */
package com.jniwrapper;

public class Int8 extends IntegerParameter
{
    public Int8()
    {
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
