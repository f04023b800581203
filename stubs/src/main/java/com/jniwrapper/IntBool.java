/* Stand-in for JNIWrapper's IntBool: the Win32 BOOL, a 4-byte int where non-zero is true. */
package com.jniwrapper;

public class IntBool extends Int
{
    public IntBool()
    {
    }

    public boolean getBooleanValue()
    {
        return getValue() != 0;
    }

    public void setBooleanValue(boolean value)
    {
        setValue(value ? 1 : 0);
    }
}
