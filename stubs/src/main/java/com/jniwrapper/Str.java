/* Stand-in for JNIWrapper's Str: a platform (TCHAR) string; the stand-in is a Unicode platform, so UTF-16. */
package com.jniwrapper;

public class Str extends WideString
{
    public Str(String value)
    {
        super(value);
    }
}
