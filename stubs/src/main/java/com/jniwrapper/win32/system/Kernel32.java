/* Stand-in for JNIWrapper's Kernel32: the kernel32.dll function cache (singleton) and static wrappers of the
 * kernel32 exports the project calls; every call goes through the export, as on Windows. */
package com.jniwrapper.win32.system;

import com.jniwrapper.Int;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.WinFunctionCache;

public class Kernel32 extends WinFunctionCache
{
    private static Kernel32 instance;

    private Kernel32()
    {
        super("kernel32");
    }

    public static synchronized Kernel32 getInstance()
    {
        if (instance == null)
        {
            instance = new Kernel32();
        }
        return instance;
    }

    /** Whether the W (UTF-16) variants of the APIs are in use: always, as on Windows NT. */
    public boolean isUnicode()
    {
        return true;
    }

    /** GetCurrentThreadId. */
    public static int getCurrentThreadId()
    {
        UInt32 result = new UInt32();
        getInstance().getFunction("GetCurrentThreadId").invoke(result);
        return (int) result.getValue();
    }

    /** MulDiv: a * b / c with a 64-bit intermediate, rounded; -1 on overflow or division by zero. */
    public static int mulDiv(int a, int b, int c)
    {
        Int result = new Int();
        getInstance().getFunction("MulDiv").invoke(result, new Int(a), new Int(b), new Int(c));
        return (int) result.getValue();
    }

    /** MultiByteToWideChar on raw addresses: the number of wide characters written (0 on failure). */
    public static int multiByteToWideChar(int codePage, int flags, Handle src, int srcLength, Handle dest, int destLength)
    {
        Int result = new Int();
        getInstance().getFunction("MultiByteToWideChar").invoke(result, new UInt(codePage), new UInt32(flags), src,
                new Int(srcLength), dest, new Int(destLength));
        return (int) result.getValue();
    }
}
