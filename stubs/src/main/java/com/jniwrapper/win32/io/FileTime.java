/* Stand-in for JNIWrapper's FileTime: the Win32 FILETIME {DWORD dwLowDateTime, dwHighDateTime}, a 64-bit count of
 * 100-nanosecond intervals since 1601-01-01 UTC. */
package com.jniwrapper.win32.io;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

public class FileTime extends Structure
{
    private final UInt32 lowDateTime = new UInt32();
    private final UInt32 highDateTime = new UInt32();

    public FileTime()
    {
        init(new Parameter[]{lowDateTime, highDateTime});
    }

    public Object clone()
    {
        FileTime result = new FileTime();
        result.initFrom(this);
        return result;
    }
}
