/* Stand-in for JNIWrapper's SingleFloat: 4-byte IEEE float. */
package com.jniwrapper;

public class SingleFloat extends AbstractFloat
{
    public SingleFloat()
    {
    }

    public int getLength()
    {
        return 4;
    }
}
