/* Stand-in for JNIWrapper's UShortInt: C unsigned short. */
package com.jniwrapper;

public class UShortInt extends IntegerParameter
{
    public UShortInt()
    {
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
