/* Stand-in for JNIWrapper's WindowMessage: one message delivered to a subclassed window procedure. */
package com.jniwrapper.win32.ui;

public class WindowMessage
{
    private final Wnd wnd;
    private final int msg;
    private final long wParam;
    private final long lParam;

    WindowMessage(Wnd wnd, int msg, long wParam, long lParam)
    {
        this.wnd = wnd;
        this.msg = msg;
        this.wParam = wParam;
        this.lParam = lParam;
    }

    /** The message id (WM_...). */
    public int getMsg()
    {
        return msg;
    }

    Wnd wnd()
    {
        return wnd;
    }

    long wParam()
    {
        return wParam;
    }

    long lParam()
    {
        return lParam;
    }
}
