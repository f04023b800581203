/* Stand-in for JNIWrapper's AnsiString: a NUL-terminated 8-bit string buffer in simulated memory. */
package com.jniwrapper;

public class AnsiString extends WideString
{
    public AnsiString(int maxLength)
    {
        super(maxLength);
    }

    public AnsiString(String value)
    {
        super(value);
    }

    int charSize()
    {
        return 1;
    }
}
