/* Stand-in for JNIWrapper's Wnd: a window handle (HWND) and the user32 calls made on it through the exports. The
 * HWND of a heavyweight AWT component is the window its peer owns: the stand-in creates one in user32's window
 * table (class "SunAwt" + the AWT class, under the parent component's window) the first time it is asked for. */
package com.jniwrapper.win32.ui;

import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt64;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.IntPtr;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

public class Wnd extends Handle
{
    private static final int WS_CHILD = 0x40000000;
    private static final int WS_VISIBLE = 0x10000000;

    /** Windows of the AWT components asked for so far (the peers' HWNDs). */
    private static final Map peerWindows = new WeakHashMap();

    /** A NULL HWND. */
    public Wnd()
    {
    }

    public Wnd(long hwnd)
    {
        super(hwnd);
    }

    /** The HWND of a component's heavyweight peer (its nearest heavyweight ancestor's); NULL while not displayable. */
    public Wnd(Component component)
    {
        setValue(peerWindow(component));
    }

    private static Function function(String name)
    {
        return User32.getInstance().getFunction(name);
    }

    private static long peerWindow(Component component)
    {
        while (component != null && component.isLightweight())
        {
            component = component.getParent();
        }
        if (component == null || !component.isDisplayable())
        {
            return 0;
        }
        synchronized (peerWindows)
        {
            Long hwnd = (Long) peerWindows.get(component);
            if (hwnd != null)
            {
                return hwnd.longValue();
            }
            Wnd parent = new Wnd(component.getParent());
            Class awtClass = component.getClass();
            while (!awtClass.getName().startsWith("java.awt."))
            {
                awtClass = awtClass.getSuperclass();
            }
            int style = WS_VISIBLE | (parent.isNull() ? 0 : WS_CHILD);
            Handle result = new Handle();
            function("CreateWindowExW").invoke(result, new UInt32(0), new WideString("SunAwt" + awtClass.getSimpleName()),
                    new WideString(""), new UInt32(style), new Int(component.getX()), new Int(component.getY()),
                    new Int(component.getWidth()), new Int(component.getHeight()), parent, new Handle(), new Handle(),
                    new Handle());
            peerWindows.put(component, Long.valueOf(result.getValue()));
            return result.getValue();
        }
    }

    /** GetFocus: the window with the keyboard focus in the calling thread's input state. */
    public static Wnd getFocus()
    {
        Wnd result = new Wnd();
        function("GetFocus").invoke(result);
        return result;
    }

    /** GetParent. */
    public Wnd getParent()
    {
        Wnd result = new Wnd();
        function("GetParent").invoke(result, this);
        return result;
    }

    /** GetWindow: the window in relation <code>command</code> (GW_CHILD = 5, GW_HWNDNEXT = 2, ...). */
    public Wnd getWindow(int command)
    {
        Wnd result = new Wnd();
        function("GetWindow").invoke(result, this, new UInt(command));
        return result;
    }

    /** SetParent. */
    public void setParent(Wnd parent)
    {
        function("SetParent").invoke(new Wnd(), this, parent);
    }

    /** GetWindowThreadProcessId: the id of the thread that created the window. */
    public int getThreadId()
    {
        UInt32 result = new UInt32();
        function("GetWindowThreadProcessId").invoke(result, this, new Handle());
        return (int) result.getValue();
    }

    /** PostMessage. */
    public void postMessage(int message, long wParam, long lParam)
    {
        function("PostMessageW").invoke(new Int(), this, new UInt(message), new UInt64(wParam), new IntPtr(lParam));
    }

    public Object clone()
    {
        return new Wnd(getValue());
    }
}
