/* Stand-in for JNIWrapper's WideChar: a 2-byte UTF-16 code unit (WCHAR). */
package com.jniwrapper;

public class WideChar extends Parameter
{
    public WideChar()
    {
    }

    public int getLength()
    {
        return 2;
    }
}
