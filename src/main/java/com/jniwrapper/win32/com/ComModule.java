/*
 * Base for function caches bound to one named DLL, sharing a single static void pointer created
 * when the class loads.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Pointer;
import com.jniwrapper.win32.WinFunctionCache;

public abstract class ComModule extends WinFunctionCache
{
    protected static Pointer.Void PTR_NULL;

    static
    {
        PTR_NULL = new Pointer.Void();
    }

    /**
     * Hands the DLL name directly to the cache superclass.
     */
    protected ComModule(String dllName)
    {
        super(dllName);
    }
}
