/* Stand-in for JNIWrapper's Handle: a pointer-sized opaque Win32 handle or raw address (0 = NULL). */
package com.jniwrapper.win32;

import com.jniwrapper.Pointer;

public class Handle extends Pointer.Void
{
    public Handle()
    {
    }

    public Handle(long value)
    {
        super(value);
    }

    public Object clone()
    {
        return new Handle(getValue());
    }
}
