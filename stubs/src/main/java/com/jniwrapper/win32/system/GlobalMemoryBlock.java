/* Stand-in for JNIWrapper's GlobalMemoryBlock: an HGLOBAL (Win32 global memory object) handled through kernel32's
 * GlobalAlloc/GlobalLock/GlobalUnlock/GlobalSize/GlobalFree exports. */
package com.jniwrapper.win32.system;

import com.jniwrapper.UInt;
import com.jniwrapper.UInt64;
import com.jniwrapper.win32.Handle;

public class GlobalMemoryBlock extends Handle
{
    /** A NULL HGLOBAL (an out-parameter holder or a structure member). */
    public GlobalMemoryBlock()
    {
    }

    /** GlobalAlloc(flags, size); the block stays NULL if the allocation fails. */
    public GlobalMemoryBlock(int size, int flags)
    {
        Handle handle = new Handle();
        function("GlobalAlloc").invoke(handle, new UInt(flags), new UInt64(size));
        setValue(handle.getValue());
    }

    private static com.jniwrapper.Function function(String name)
    {
        return Kernel32.getInstance().getFunction(name);
    }

    /** GlobalLock: the address of the bytes (NULL if the block cannot be locked). */
    public Handle lock()
    {
        Handle address = new Handle();
        function("GlobalLock").invoke(address, this);
        return address;
    }

    /** GlobalUnlock. */
    public void unlock()
    {
        function("GlobalUnlock").invoke(new UInt(), this);
    }

    /** GlobalSize: the size of the block in bytes. */
    public int size()
    {
        UInt64 size = new UInt64();
        function("GlobalSize").invoke(size, this);
        return (int) size.getValue();
    }

    /** GlobalFree; the handle becomes NULL once freed. */
    public void free()
    {
        Handle result = new Handle();
        function("GlobalFree").invoke(result, this);
        if (result.isNull())
        {
            setValue(0);
        }
    }

    public Object clone()
    {
        GlobalMemoryBlock result = new GlobalMemoryBlock();
        result.setValue(getValue());
        return result;
    }
}
