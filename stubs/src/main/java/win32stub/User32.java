/* Stand-in for Windows user32's window manager: a plain window table (handles, size, parent and child order, owning
 * thread, window procedure with subclassing), AttachThreadInput pairs, messages posted to windows of the table,
 * WM_DESTROY run through the window procedure, and window DCs handed to the GDI stand-in. No real UI: no window
 * takes the keyboard focus (SetFocus answers that none had it), and every window's own procedure answers as
 * DefWindowProc does. */
package win32stub;

import com.jniwrapper.Function;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class User32
{
    public static final long HWND_MESSAGE = -3;
    public static final int GW_CHILD = 5;
    public static final int GWLP_WNDPROC = -4;
    public static final int WM_DESTROY = 0x2;
    public static final int WS_CHILD = 0x40000000;

    /** One window. */
    private static final class Window
    {
        long hwnd;
        long parent;
        long owner;
        int threadId;
        long wndProc;
        int width;
        int height;
        final List<Long> children = new ArrayList<Long>();
    }

    private static final Map<Long, Window> windows = new HashMap<Long, Window>();
    /** Current input attachments (pairs of thread ids). */
    private static final Set<List<Integer>> attached = new HashSet<List<Integer>>();
    private static final long desktop;
    private static final long messageRoot;
    private static final int processId;

    static
    {
        int pid = 4242;
        try
        {
            pid = Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
        }
        catch (RuntimeException e)
        {
            // keep the default
        }
        processId = pid;
        desktop = newWindow(0, Gdi.SCREEN_WIDTH, Gdi.SCREEN_HEIGHT, 0).hwnd;
        messageRoot = newWindow(0, 0, 0, 0).hwnd;
    }

    private User32()
    {
    }

    public static void install()
    {
        Exports.register("user32", "CreateWindowExW", args -> createWindow(className(args[1]), (int) args[3],
                (int) args[6], (int) args[7], args[8]));
        Exports.register("user32", "GetParent", args -> getParent(args[0]));
        Exports.register("user32", "SetParent", args -> setParent(args[0], args[1]));
        Exports.register("user32", "GetWindow", args -> getWindow(args[0], (int) args[1]));
        Exports.register("user32", "GetWindowThreadProcessId", args -> {
            int thread = threadOf(args[0]);
            if (thread != 0 && args[1] != 0)
            {
                Mem.putInt(args[1], processId);
            }
            return thread & 0xFFFFFFFFL;
        });
        Exports.register("user32", "GetFocus", args -> 0);
        Exports.register("user32", "SetFocus", args -> 0);
        Exports.register("user32", "AttachThreadInput", args -> attachThreadInput((int) args[0], (int) args[1],
                (int) args[2] != 0) ? 1 : 0);
        Exports.register("user32", "PostMessageW", args -> postMessage(args[0]) ? 1 : 0);
        Exports.register("user32", "CallWindowProcW", args -> Function.call(args[0], args[1], args[2], args[3], args[4]));
        Exports.register("user32", "SetWindowLongPtrW", args -> setWindowLong(args[0], (int) args[1], args[2]));
        Exports.register("user32", "GetWindowDC", args -> windowDC(args[0]));
        Exports.register("user32", "ReleaseDC", args -> Gdi.releaseDC(args[0], args[1]));
    }

    private static String className(long address)
    {
        return address == 0 ? null : address < 0x10000 ? "#" + address : Mem.getWString(address);
    }

    /** Links a child window in as its parent's top child, or unlinks it (top-level windows are in no list). */
    private static void link(Window w, boolean in)
    {
        if (w.parent != 0 && in)
        {
            windows.get(w.parent).children.add(0, w.hwnd);
        }
        else if (w.parent != 0)
        {
            windows.get(w.parent).children.remove(w.hwnd);
        }
    }

    private static Window newWindow(int style, int width, int height, long parent)
    {
        Window w = new Window();
        w.hwnd = Mem.alloc(8);
        w.width = width;
        w.height = height;
        w.threadId = Kernel32.currentThreadId();
        // The starting procedure returns 0 for every message, where user32 runs the procedure
        // registered for the window's class.
        w.wndProc = Function.register(args -> 0);
        if (parent != 0 && (style & WS_CHILD) == 0)
        {
            w.owner = parent;
            parent = 0;
        }
        w.parent = parent;
        windows.put(w.hwnd, w);
        link(w, true);
        return w;
    }

    // ---- the window table

    /** CreateWindowEx: a new window (a child of <code>parent</code> with WS_CHILD, else owned by it); 0 on failure. */
    public static long createWindow(String className, int style, int width, int height, long parent)
    {
        synchronized (User32.class)
        {
            if (parent == HWND_MESSAGE)
            {
                parent = messageRoot;
                style |= WS_CHILD;
            }
            if (parent != 0 && windows.get(parent) == null)
            {
                return 0;
            }
            // Any non-null class name is accepted and no WM_NCCREATE or WM_CREATE is sent, unlike
            // user32, which fails for an unregistered class and sends both.
            if (className == null)
            {
                return 0;
            }
            return newWindow(style, width, height, parent).hwnd;
        }
    }

    /** A child window (WS_CHILD) of <code>parent</code>, or a top-level window for parent 0: a Java helper. */
    public static long createWindow(String className, long parent, int width, int height)
    {
        return createWindow(className, parent == 0 ? 0 : WS_CHILD, width, height, parent);
    }

    /** DestroyWindow: WM_DESTROY to the window, then its children, which all leave the table. */
    public static boolean destroyWindow(long hwnd)
    {
        Window w;
        synchronized (User32.class)
        {
            w = windows.get(hwnd);
            if (w == null || hwnd == desktop || hwnd == messageRoot)
            {
                return false;
            }
            if (w.threadId != Kernel32.currentThreadId())
            {
                return false;
            }
        }
        // Owned windows stay in the table and no WM_NCDESTROY follows, unlike user32's
        // DestroyWindow.
        sendMessage(hwnd, WM_DESTROY, 0, 0);
        List<Long> children;
        synchronized (User32.class)
        {
            children = new ArrayList<Long>(w.children);
        }
        for (Long child : children)
        {
            destroyWindow(child);
        }
        synchronized (User32.class)
        {
            link(w, false);
            windows.remove(hwnd);
        }
        return true;
    }

    /** GetParent: the parent of a child window, the owner of a top-level one, 0 if none. */
    public static synchronized long getParent(long hwnd)
    {
        Window w = windows.get(hwnd);
        if (w == null)
        {
            return 0;
        }
        return w.parent != 0 ? w.parent : w.owner;
    }

    /** SetParent: the previous parent, 0 on failure. HWND_MESSAGE makes a message-only window; 0 the desktop. */
    public static synchronized long setParent(long child, long newParent)
    {
        Window w = windows.get(child);
        if (w == null || child == desktop || child == messageRoot)
        {
            return 0;
        }
        if (newParent == HWND_MESSAGE)
        {
            newParent = messageRoot;
        }
        if (newParent == desktop)
        {
            newParent = 0;
        }
        if (newParent != 0)
        {
            if (windows.get(newParent) == null)
            {
                return 0;
            }
            for (long p = newParent; p != 0; p = windows.get(p).parent)
            {
                if (p == child)
                {
                    return 0;
                }
            }
        }
        long old = w.parent == 0 ? desktop : w.parent;
        link(w, false);
        w.parent = newParent;
        link(w, true);
        return old;
    }

    /** GetWindow(GW_CHILD): the top child window, 0 if none. */
    public static synchronized long getWindow(long hwnd, int cmd)
    {
        Window w = windows.get(hwnd);
        if (w == null)
        {
            return 0;
        }
        // Only GW_CHILD is served in this stub; user32 also answers GW_HWNDNEXT, GW_OWNER and the
        // other commands.
        if (cmd != GW_CHILD)
        {
            return 0;
        }
        return w.children.isEmpty() ? 0 : w.children.get(0);
    }

    /** GetWindowThreadProcessId: the creating thread's id, 0 for a bad handle. */
    public static synchronized int threadOf(long hwnd)
    {
        Window w = windows.get(hwnd);
        return w == null ? 0 : w.threadId;
    }

    /** SetWindowLongPtr(GWLP_WNDPROC): replaces the window procedure (subclassing); the previous one. */
    public static synchronized long setWindowLong(long hwnd, int index, long value)
    {
        Window w = windows.get(hwnd);
        if (w == null)
        {
            return 0;
        }
        // Other indices are neither stored nor read here, unlike user32, which also keeps
        // GWL_STYLE and the rest.
        if (index != GWLP_WNDPROC)
        {
            return 0;
        }
        long old = w.wndProc;
        w.wndProc = value;
        return old;
    }

    // ---- thread input and messages

    /** AttachThreadInput: joins (or parts) two threads' input state; fails for equal or zero ids. */
    public static synchronized boolean attachThreadInput(int idAttach, int idAttachTo, boolean attach)
    {
        if (idAttach == 0 || idAttachTo == 0 || idAttach == idAttachTo)
        {
            return false;
        }
        List<Integer> pair = idAttach < idAttachTo ? java.util.Arrays.asList(idAttach, idAttachTo)
                : java.util.Arrays.asList(idAttachTo, idAttach);
        if (attach)
        {
            attached.add(pair);
            return true;
        }
        return attached.remove(pair);
    }

    /** PostMessage: true for a window of the table or hwnd 0 (the calling thread); no message loop runs them. */
    public static synchronized boolean postMessage(long hwnd)
    {
        return hwnd == 0 || windows.get(hwnd) != null;
    }

    /** SendMessage: runs the window's current procedure and returns its result. */
    public static long sendMessage(long hwnd, int msg, long wParam, long lParam)
    {
        long proc;
        synchronized (User32.class)
        {
            Window w = windows.get(hwnd);
            if (w == null)
            {
                return 0;
            }
            proc = w.wndProc;
        }
        return Function.call(proc, hwnd, msg & 0xFFFFFFFFL, wParam, lParam);
    }

    // ---- device contexts

    /** GetWindowDC: a DC on the window's surface; hwnd 0 = the screen. */
    private static long windowDC(long hwnd)
    {
        if (hwnd == 0)
        {
            return Gdi.windowDC(0, Gdi.SCREEN_WIDTH, Gdi.SCREEN_HEIGHT);
        }
        Window w;
        synchronized (User32.class)
        {
            w = windows.get(hwnd);
        }
        return w == null ? 0 : Gdi.windowDC(hwnd, w.width, w.height);
    }
}
