/* Stand-in for the Windows DLLs' export tables: installs every export of the Windows stand-in into the native-call
 * stand-in's registry (com.jniwrapper.Function.export), under its DLL name. Loaded on the first function lookup. */
package win32stub;

import com.jniwrapper.Function;

public final class Exports
{
    private static final String[] MODULES = {
            "Ole32", "OleAut32", "Dictionary", "DictionaryEx", "Factories", "Storage", "Monikers", "Documents",
            "Transfer", "Gdi", "User32", "Kernel32", "ClassObjects"
    };

    static
    {
        for (int i = 0; i < MODULES.length; i++)
        {
            try
            {
                Class.forName("win32stub." + MODULES[i]).getMethod("install").invoke(null);
            }
            catch (ClassNotFoundException e)
            {
                // that part of Windows is not stood in for
            }
            catch (Exception e)
            {
                throw new IllegalStateException("cannot install win32stub." + MODULES[i], e);
            }
        }
    }

    private Exports()
    {
    }

    /** Calls an export of a DLL with raw argument images, as a Windows component calls another's. */
    public static long call(String dll, String name, long... args)
    {
        return Function.call(Function.exportAddress(dll, name), args);
    }

    /** Registers an export of a DLL ("ole32", "oleaut32", "kernel32", "user32"). */
    public static void register(String dll, String name, Function.Code code)
    {
        Function.export(dll, name, code);
    }
}
