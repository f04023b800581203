/* Stand-in for JNIWrapper's MemoryAllocationAttributes: the GlobalAlloc GMEM_ flags. */
package com.jniwrapper.win32.system;

public class MemoryAllocationAttributes
{
    /** GMEM_MOVEABLE: a handle distinct from the bytes, which GlobalLock gives. */
    public static final int MOVEABLE = 0x2;

    private MemoryAllocationAttributes()
    {
    }
}
