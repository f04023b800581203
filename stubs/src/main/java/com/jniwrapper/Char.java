/* Stand-in for JNIWrapper's Char: a 1-byte C char. */
package com.jniwrapper;

public class Char extends Parameter
{
    public Char()
    {
    }

    public int getLength()
    {
        return 1;
    }
}
