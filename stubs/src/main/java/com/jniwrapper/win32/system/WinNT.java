/* Stand-in for JNIWrapper's WinNT: raw memory helpers over kernel32's RtlZeroMemory and RtlMoveMemory exports. */
package com.jniwrapper.win32.system;

import com.jniwrapper.UInt64;
import com.jniwrapper.win32.Handle;

public class WinNT
{
    private WinNT()
    {
    }

    /** Fills <code>length</code> bytes at <code>address</code> with zeros. */
    public static void zeroMemory(Handle address, int length)
    {
        Kernel32.getInstance().getFunction("RtlZeroMemory").invoke(null, address, new UInt64(length));
    }

    /** Copies <code>length</code> bytes from <code>src</code> to <code>dest</code> (the blocks may overlap). */
    public static void copyMemory(Handle dest, Handle src, int length)
    {
        Kernel32.getInstance().getFunction("RtlMoveMemory").invoke(null, dest, src, new UInt64(length));
    }
}
