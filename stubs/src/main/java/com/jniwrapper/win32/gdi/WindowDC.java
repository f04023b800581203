/* Stand-in for JNIWrapper's WindowDC: the device context of a whole window (GetWindowDC); a NULL window gives the
 * screen's. */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.win32.ui.User32;
import com.jniwrapper.win32.ui.Wnd;

public class WindowDC extends DC
{
    public WindowDC(Wnd wnd)
    {
        window = (Wnd) wnd.clone();
        User32.getInstance().getFunction("GetWindowDC").invoke(this, window);
    }

    /** GetWindowDC, returned as a DC. */
    public static DC getWindowDC(Wnd wnd)
    {
        return new WindowDC(wnd);
    }
}
