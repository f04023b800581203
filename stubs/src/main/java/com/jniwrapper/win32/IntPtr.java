/* Stand-in for JNIWrapper's IntPtr: a pointer-sized signed integer (LPARAM, LONG_PTR). */
package com.jniwrapper.win32;

import com.jniwrapper.IntegerParameter;

public class IntPtr extends IntegerParameter
{
    public IntPtr()
    {
    }

    public IntPtr(long value)
    {
        setValue(value);
    }

    public int getLength()
    {
        return 8;
    }

    protected boolean isSigned()
    {
        return true;
    }
}
