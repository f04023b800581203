/* Stand-in for JNIWrapper's User32: the user32.dll function cache (singleton) and static wrappers of the user32
 * exports the project calls; every call goes through the export, as on Windows. */
package com.jniwrapper.win32.ui;

import com.jniwrapper.Bool;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.WinFunctionCache;

public class User32 extends WinFunctionCache
{
    private static User32 instance;

    private User32()
    {
        super("user32");
    }

    public static synchronized User32 getInstance()
    {
        if (instance == null)
        {
            instance = new User32();
        }
        return instance;
    }

    private static boolean attach(int idAttach, int idAttachTo, boolean attach)
    {
        Bool result = new Bool();
        getInstance().getFunction("AttachThreadInput").invoke(result, new UInt32(idAttach), new UInt32(idAttachTo),
                new Bool(attach));
        return result.getValue();
    }

    /** AttachThreadInput(idAttach, idAttachTo, TRUE): the two threads share input state (focus, active window). */
    public static boolean attachThreadInput(int idAttach, int idAttachTo)
    {
        return attach(idAttach, idAttachTo, true);
    }

    /** AttachThreadInput(idAttach, idAttachTo, FALSE). */
    public static boolean detachThreadInput(int idAttach, int idAttachTo)
    {
        return attach(idAttach, idAttachTo, false);
    }
}
