/* Stand-in for JNIWrapper's HResult: a COM HRESULT, a signed 32-bit code (negative = failure). */
package com.jniwrapper.win32;

import com.jniwrapper.Int32;

public class HResult extends Int32
{
    public HResult()
    {
    }

    public HResult(long value)
    {
        super(value);
    }

    public Object clone()
    {
        return new HResult(getValue());
    }
}
