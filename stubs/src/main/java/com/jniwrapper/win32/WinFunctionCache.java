/* Stand-in for JNIWrapper's WinFunctionCache: one DLL's exports, looked up by name among those the Windows
 * stand-in registered under that DLL's name; an unknown name fails as a missing export does. */
package com.jniwrapper.win32;

import com.jniwrapper.Function;
import com.jniwrapper.JNIWrapperException;

import java.util.HashMap;
import java.util.Map;

public class WinFunctionCache
{
    private final String dllName;
    private final Map<String, Function> functions = new HashMap<String, Function>();

    public WinFunctionCache(String dllName)
    {
        this.dllName = dllName;
    }

    public synchronized Function getFunction(String name)
    {
        Function function = functions.get(name);
        if (function == null)
        {
            long address = Function.exportAddress(dllName, name);
            if (address == 0)
            {
                throw new JNIWrapperException("Function " + name + " not found in " + dllName);
            }
            function = new Function(address);
            functions.put(name, function);
        }
        return function;
    }
}
