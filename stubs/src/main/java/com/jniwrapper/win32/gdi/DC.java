/* Stand-in for JNIWrapper's DC: a device context handle (HDC) and the gdi32/user32 calls made on it through the
 * exports. */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Int;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.WinFunctionCache;
import com.jniwrapper.win32.ui.User32;
import com.jniwrapper.win32.ui.Wnd;

public class DC extends Handle
{
    private static final WinFunctionCache GDI32 = new WinFunctionCache("gdi32");

    /** The window whose DC this is (NULL = the screen), for ReleaseDC. */
    Wnd window = new Wnd();

    /** GetDeviceCaps. */
    public int getDeviceCaps(int index)
    {
        Int result = new Int();
        GDI32.getFunction("GetDeviceCaps").invoke(result, this, new Int(index));
        return (int) result.getValue();
    }

    /** IntersectClipRect: the new clip region's type (NULLREGION 1, SIMPLEREGION 2, COMPLEXREGION 3; ERROR 0). */
    public int intersectClipRect(int left, int top, int right, int bottom)
    {
        Int result = new Int();
        GDI32.getFunction("IntersectClipRect").invoke(result, this, new Int(left), new Int(top), new Int(right),
                new Int(bottom));
        return (int) result.getValue();
    }

    /** ReleaseDC: gives the window's DC back. */
    public void release()
    {
        User32.getInstance().getFunction("ReleaseDC").invoke(new Int(), window, this);
    }

    public Object clone()
    {
        DC result = new DC();
        result.setValue(getValue());
        result.window = (Wnd) window.clone();
        return result;
    }
}
