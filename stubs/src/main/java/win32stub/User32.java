/* Stand-in for Windows user32's window manager: a plain window table (handles, class and title, bounds, parent and
 * child order, owning thread, window procedure with subclassing), keyboard focus per thread input state with
 * AttachThreadInput, posted-message queues, sent messages run through the window procedure, and window DCs handed
 * to the GDI stand-in. No real UI: every window's own procedure records what it receives and answers as
 * DefWindowProc does. */
package win32stub;

import com.jniwrapper.Function;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class User32
{
    public static final long HWND_MESSAGE = -3;
    public static final int GW_HWNDFIRST = 0;
    public static final int GW_HWNDLAST = 1;
    public static final int GW_HWNDNEXT = 2;
    public static final int GW_HWNDPREV = 3;
    public static final int GW_OWNER = 4;
    public static final int GW_CHILD = 5;
    public static final int GWLP_WNDPROC = -4;
    public static final int GWLP_ID = -12;
    public static final int GWL_STYLE = -16;
    public static final int GWL_EXSTYLE = -20;
    public static final int GWLP_USERDATA = -21;
    public static final int WM_DESTROY = 0x2;
    public static final int WM_SETFOCUS = 0x7;
    public static final int WM_KILLFOCUS = 0x8;
    public static final int WS_CHILD = 0x40000000;

    private static final int ERROR_ACCESS_DENIED = 5;
    private static final int ERROR_INVALID_PARAMETER = 87;
    private static final int ERROR_INVALID_WINDOW_HANDLE = 1400;
    private static final int ERROR_INVALID_INDEX = 1413;

    /** One window. */
    private static final class Window
    {
        long hwnd;
        String className;
        String title;
        int style;
        int exStyle;
        long parent;
        long owner;
        int threadId;
        long wndProc;
        int x;
        int y;
        int width;
        int height;
        final Map<Integer, Long> longs = new HashMap<Integer, Long>();
        final List<Long> children = new ArrayList<Long>();
        final List<long[]> received = new ArrayList<long[]>();
        final List<long[]> posted = new ArrayList<long[]>();
    }

    private static final Map<Long, Window> windows = new HashMap<Long, Window>();
    /** Top-level windows in Z order (first = top). */
    private static final List<Long> topLevel = new ArrayList<Long>();
    /** Pending posted messages by thread id: {hwnd, msg, wParam, lParam}. */
    private static final Map<Integer, LinkedList<long[]>> queues = new HashMap<Integer, LinkedList<long[]>>();
    /** Focus window by thread id. */
    private static final Map<Integer, Long> focus = new HashMap<Integer, Long>();
    /** Current input attachments (pairs of thread ids) and every AttachThreadInput call: {idAttach, idAttachTo, fAttach}. */
    private static final Set<List<Integer>> attached = new HashSet<List<Integer>>();
    private static final List<int[]> attachCalls = new ArrayList<int[]>();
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
        desktop = newWindow("#32769", "", 0, 0, 0, 0, Gdi.SCREEN_WIDTH, Gdi.SCREEN_HEIGHT, 0).hwnd;
        messageRoot = newWindow("Message", "", 0, 0, 0, 0, 0, 0, 0).hwnd;
        topLevel.clear();
    }

    private User32()
    {
    }

    public static void install()
    {
        Exports.register("user32", "CreateWindowExW", args -> createWindow((int) args[0], className(args[1]),
                Mem.getWString(args[2]), (int) args[3], (int) args[4], (int) args[5], (int) args[6], (int) args[7], args[8]));
        Exports.register("user32", "DestroyWindow", args -> destroyWindow(args[0]) ? 1 : 0);
        Exports.register("user32", "IsWindow", args -> isWindow(args[0]) ? 1 : 0);
        Exports.register("user32", "GetDesktopWindow", args -> desktop);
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
        Exports.register("user32", "GetFocus", args -> getFocus());
        Exports.register("user32", "SetFocus", args -> setFocus(args[0]));
        Exports.register("user32", "AttachThreadInput", args -> attachThreadInput((int) args[0], (int) args[1],
                (int) args[2] != 0) ? 1 : 0);
        Exports.register("user32", "PostMessageW", args -> postMessage(args[0], (int) args[1], args[2], args[3]) ? 1 : 0);
        Exports.register("user32", "PostThreadMessageW", args -> postThreadMessage((int) args[0], (int) args[1], args[2],
                args[3]) ? 1 : 0);
        Exports.register("user32", "SendMessageW", args -> sendMessage(args[0], (int) args[1], args[2], args[3]));
        Exports.register("user32", "CallWindowProcW", args -> Function.call(args[0], args[1], args[2], args[3], args[4]));
        Exports.register("user32", "DefWindowProcW", args -> 0);
        Exports.register("user32", "SetWindowLongPtrW", args -> setWindowLong(args[0], (int) args[1], args[2]));
        Exports.register("user32", "GetWindowLongPtrW", args -> getWindowLong(args[0], (int) args[1]));
        Exports.register("user32", "GetWindowRect", args -> {
            int[] r = windowRect(args[0], false);
            return r == null ? 0 : putRect(args[1], r);
        });
        Exports.register("user32", "GetClientRect", args -> {
            int[] r = windowRect(args[0], true);
            return r == null ? 0 : putRect(args[1], r);
        });
        Exports.register("user32", "MoveWindow", args -> moveWindow(args[0], (int) args[1], (int) args[2], (int) args[3],
                (int) args[4]) ? 1 : 0);
        Exports.register("user32", "GetWindowDC", args -> windowDC(args[0]));
        Exports.register("user32", "GetDC", args -> windowDC(args[0]));
        Exports.register("user32", "ReleaseDC", args -> Gdi.releaseDC(args[0], args[1]));
    }

    private static String className(long address)
    {
        return address == 0 ? null : address < 0x10000 ? "#" + address : Mem.getWString(address);
    }

    private static long putRect(long address, int[] r)
    {
        for (int i = 0; i < 4; i++)
        {
            Mem.putInt(address + 4 * i, r[i]);
        }
        return 1;
    }

    private static Window window(long hwnd)
    {
        Window w = windows.get(hwnd);
        if (w == null)
        {
            Kernel32.setLastError(ERROR_INVALID_WINDOW_HANDLE);
        }
        return w;
    }

    private static List<Long> siblings(Window w)
    {
        return w.parent == 0 ? topLevel : windows.get(w.parent).children;
    }

    private static Window newWindow(String className, String title, int style, int exStyle, int x, int y, int width,
                                    int height, long parent)
    {
        final Window w = new Window();
        w.hwnd = Mem.alloc(8);
        w.className = className;
        w.title = title == null ? "" : title;
        w.style = style;
        w.exStyle = exStyle;
        w.x = x;
        w.y = y;
        w.width = width;
        w.height = height;
        w.threadId = Kernel32.currentThreadId();
        w.wndProc = Function.register(args -> {
            synchronized (User32.class)
            {
                w.received.add(new long[]{(int) args[1], args[2], args[3]});
            }
            return 0;
        });
        if (parent != 0 && (style & WS_CHILD) == 0)
        {
            w.owner = parent;
            parent = 0;
        }
        w.parent = parent;
        windows.put(w.hwnd, w);
        siblings(w).add(0, w.hwnd);
        return w;
    }

    // ---- the window table

    /** CreateWindowEx: a new window (a child of <code>parent</code> with WS_CHILD, else owned by it); 0 on failure. */
    public static long createWindow(int exStyle, String className, String title, int style, int x, int y, int width,
                                    int height, long parent)
    {
        synchronized (User32.class)
        {
            if (parent == HWND_MESSAGE)
            {
                parent = messageRoot;
                style |= WS_CHILD;
            }
            if (parent != 0 && window(parent) == null)
            {
                return 0;
            }
            if (className == null)
            {
                Kernel32.setLastError(ERROR_INVALID_PARAMETER);
                return 0;
            }
            return newWindow(className, title, style, exStyle, x, y, width, height, parent).hwnd;
        }
    }

    /** A child window (WS_CHILD) of <code>parent</code>, or a top-level window for parent 0: a Java helper. */
    public static long createWindow(String className, long parent, int width, int height)
    {
        return createWindow(0, className, "", parent == 0 ? 0 : WS_CHILD, 0, 0, width, height, parent);
    }

    /** DestroyWindow: WM_DESTROY to the window, then its children, which all leave the table. */
    public static boolean destroyWindow(long hwnd)
    {
        Window w;
        synchronized (User32.class)
        {
            w = window(hwnd);
            if (w == null || hwnd == desktop || hwnd == messageRoot)
            {
                return false;
            }
            if (w.threadId != Kernel32.currentThreadId())
            {
                Kernel32.setLastError(ERROR_ACCESS_DENIED);
                return false;
            }
        }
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
            siblings(w).remove(hwnd);
            windows.remove(hwnd);
            for (Map.Entry<Integer, Long> e : new ArrayList<Map.Entry<Integer, Long>>(focus.entrySet()))
            {
                if (e.getValue() == hwnd)
                {
                    focus.remove(e.getKey());
                }
            }
        }
        return true;
    }

    public static synchronized boolean isWindow(long hwnd)
    {
        return windows.containsKey(hwnd);
    }

    /** GetParent: the parent of a child window, the owner of a top-level one, 0 if none. */
    public static synchronized long getParent(long hwnd)
    {
        Window w = window(hwnd);
        if (w == null)
        {
            return 0;
        }
        return w.parent != 0 ? w.parent : w.owner;
    }

    /** SetParent: the previous parent, 0 on failure. HWND_MESSAGE makes a message-only window; 0 the desktop. */
    public static synchronized long setParent(long child, long newParent)
    {
        Window w = window(child);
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
            if (window(newParent) == null)
            {
                return 0;
            }
            for (long p = newParent; p != 0; p = windows.get(p).parent)
            {
                if (p == child)
                {
                    Kernel32.setLastError(ERROR_INVALID_PARAMETER);
                    return 0;
                }
            }
        }
        long old = w.parent == 0 ? desktop : w.parent;
        siblings(w).remove(child);
        w.parent = newParent;
        siblings(w).add(0, child);
        return old;
    }

    /** GetWindow: GW_HWNDFIRST/LAST/NEXT/PREV among siblings (Z order), GW_OWNER, GW_CHILD (top child). */
    public static synchronized long getWindow(long hwnd, int cmd)
    {
        Window w = window(hwnd);
        if (w == null)
        {
            return 0;
        }
        List<Long> siblings = siblings(w);
        int index = siblings.indexOf(hwnd);
        switch (cmd)
        {
            case GW_HWNDFIRST:
                return siblings.get(0);
            case GW_HWNDLAST:
                return siblings.get(siblings.size() - 1);
            case GW_HWNDNEXT:
                return index + 1 < siblings.size() ? siblings.get(index + 1) : 0;
            case GW_HWNDPREV:
                return index > 0 ? siblings.get(index - 1) : 0;
            case GW_OWNER:
                return w.owner;
            case GW_CHILD:
                return w.children.isEmpty() ? 0 : w.children.get(0);
            default:
                Kernel32.setLastError(ERROR_INVALID_PARAMETER);
                return 0;
        }
    }

    /** GetWindowThreadProcessId: the creating thread's id, 0 for a bad handle. */
    public static synchronized int threadOf(long hwnd)
    {
        Window w = window(hwnd);
        return w == null ? 0 : w.threadId;
    }

    /** The class name a window was created with (null for a bad handle). */
    public static synchronized String classOf(long hwnd)
    {
        Window w = windows.get(hwnd);
        return w == null ? null : w.className;
    }

    private static int[] windowRect(long hwnd, boolean client)
    {
        synchronized (User32.class)
        {
            Window w = window(hwnd);
            if (w == null)
            {
                return null;
            }
            return client ? new int[]{0, 0, w.width, w.height} : new int[]{w.x, w.y, w.x + w.width, w.y + w.height};
        }
    }

    /** MoveWindow: new position and size. */
    public static synchronized boolean moveWindow(long hwnd, int x, int y, int width, int height)
    {
        Window w = window(hwnd);
        if (w == null)
        {
            return false;
        }
        w.x = x;
        w.y = y;
        w.width = width;
        w.height = height;
        return true;
    }

    /** SetWindowLongPtr: the previous value; GWLP_WNDPROC replaces the window procedure (subclassing). */
    public static synchronized long setWindowLong(long hwnd, int index, long value)
    {
        Window w = window(hwnd);
        if (w == null)
        {
            return 0;
        }
        long old = getWindowLong(hwnd, index);
        switch (index)
        {
            case GWLP_WNDPROC:
                w.wndProc = value;
                break;
            case GWL_STYLE:
                w.style = (int) value;
                break;
            case GWL_EXSTYLE:
                w.exStyle = (int) value;
                break;
            case GWLP_ID:
            case GWLP_USERDATA:
                w.longs.put(index, value);
                break;
            default:
                Kernel32.setLastError(ERROR_INVALID_INDEX);
                return 0;
        }
        return old;
    }

    /** GetWindowLongPtr. */
    public static synchronized long getWindowLong(long hwnd, int index)
    {
        Window w = window(hwnd);
        if (w == null)
        {
            return 0;
        }
        switch (index)
        {
            case GWLP_WNDPROC:
                return w.wndProc;
            case GWL_STYLE:
                return w.style;
            case GWL_EXSTYLE:
                return w.exStyle;
            default:
                Long value = w.longs.get(index);
                return value == null ? 0 : value;
        }
    }

    // ---- focus and thread input

    /** Thread ids sharing input state with <code>thread</code> (through AttachThreadInput), itself included. */
    private static Set<Integer> inputGroup(int thread)
    {
        Set<Integer> group = new HashSet<Integer>();
        LinkedList<Integer> todo = new LinkedList<Integer>();
        todo.add(thread);
        while (!todo.isEmpty())
        {
            Integer t = todo.removeFirst();
            if (group.add(t))
            {
                for (List<Integer> pair : attached)
                {
                    if (pair.contains(t))
                    {
                        todo.add(pair.get(0).equals(t) ? pair.get(1) : pair.get(0));
                    }
                }
            }
        }
        return group;
    }

    /** GetFocus: the focus window of the calling thread's input state, 0 if none. */
    public static synchronized long getFocus()
    {
        for (Integer thread : inputGroup(Kernel32.currentThreadId()))
        {
            Long hwnd = focus.get(thread);
            if (hwnd != null)
            {
                return hwnd;
            }
        }
        return 0;
    }

    /** SetFocus: the previous focus; fails (0) for a window whose thread does not share the caller's input state. */
    public static long setFocus(long hwnd)
    {
        long previous;
        synchronized (User32.class)
        {
            Set<Integer> group = inputGroup(Kernel32.currentThreadId());
            if (hwnd != 0)
            {
                Window w = window(hwnd);
                if (w == null || !group.contains(w.threadId))
                {
                    return 0;
                }
            }
            previous = getFocus();
            for (Integer thread : group)
            {
                focus.remove(thread);
            }
            if (hwnd != 0)
            {
                focus.put(windows.get(hwnd).threadId, hwnd);
            }
        }
        if (previous != 0 && previous != hwnd && isWindow(previous))
        {
            sendMessage(previous, WM_KILLFOCUS, hwnd, 0);
        }
        if (hwnd != 0 && previous != hwnd)
        {
            sendMessage(hwnd, WM_SETFOCUS, previous, 0);
        }
        return previous;
    }

    /** AttachThreadInput: joins (or parts) two threads' input state; fails for equal or zero ids. */
    public static synchronized boolean attachThreadInput(int idAttach, int idAttachTo, boolean attach)
    {
        attachCalls.add(new int[]{idAttach, idAttachTo, attach ? 1 : 0});
        if (idAttach == 0 || idAttachTo == 0 || idAttach == idAttachTo)
        {
            Kernel32.setLastError(ERROR_INVALID_PARAMETER);
            return false;
        }
        List<Integer> pair = idAttach < idAttachTo ? java.util.Arrays.asList(idAttach, idAttachTo)
                : java.util.Arrays.asList(idAttachTo, idAttach);
        if (attach)
        {
            attached.add(pair);
            return true;
        }
        if (!attached.remove(pair))
        {
            Kernel32.setLastError(ERROR_INVALID_PARAMETER);
            return false;
        }
        return true;
    }

    /** Every AttachThreadInput call so far: {idAttach, idAttachTo, fAttach}. */
    public static synchronized List<int[]> attachThreadInputCalls()
    {
        return new ArrayList<int[]>(attachCalls);
    }

    /** Whether two threads currently share input state. */
    public static synchronized boolean inputAttached(int thread1, int thread2)
    {
        return inputGroup(thread1).contains(thread2);
    }

    // ---- messages

    /** PostMessage: queues the message for the window's thread; hwnd 0 posts to the calling thread. */
    public static synchronized boolean postMessage(long hwnd, int msg, long wParam, long lParam)
    {
        int thread = Kernel32.currentThreadId();
        if (hwnd != 0)
        {
            Window w = window(hwnd);
            if (w == null)
            {
                return false;
            }
            thread = w.threadId;
            w.posted.add(new long[]{msg, wParam, lParam});
        }
        queue(thread).add(new long[]{hwnd, msg, wParam, lParam});
        return true;
    }

    /** PostThreadMessage: queues a message without a window for a thread. */
    public static synchronized boolean postThreadMessage(int thread, int msg, long wParam, long lParam)
    {
        if (thread == 0)
        {
            Kernel32.setLastError(ERROR_INVALID_PARAMETER);
            return false;
        }
        queue(thread).add(new long[]{0, msg, wParam, lParam});
        return true;
    }

    private static LinkedList<long[]> queue(int thread)
    {
        LinkedList<long[]> queue = queues.get(thread);
        if (queue == null)
        {
            queue = new LinkedList<long[]>();
            queues.put(thread, queue);
        }
        return queue;
    }

    /** SendMessage: runs the window's current procedure and returns its result. */
    public static long sendMessage(long hwnd, int msg, long wParam, long lParam)
    {
        long proc;
        synchronized (User32.class)
        {
            Window w = window(hwnd);
            if (w == null)
            {
                return 0;
            }
            proc = w.wndProc;
        }
        return Function.call(proc, hwnd, msg & 0xFFFFFFFFL, wParam, lParam);
    }

    /** Every message posted to a window so far: {msg, wParam, lParam}. */
    public static synchronized List<long[]> postedMessages(long hwnd)
    {
        Window w = windows.get(hwnd);
        return w == null ? Collections.<long[]>emptyList() : new ArrayList<long[]>(w.posted);
    }

    /** The calling thread's pending posted messages, {hwnd, msg, wParam, lParam}, without removing them. */
    public static synchronized List<long[]> pendingMessages()
    {
        return new ArrayList<long[]>(queue(Kernel32.currentThreadId()));
    }

    /** Runs the calling thread's message loop until its queue is empty: each message to its window's procedure. */
    public static int pumpMessages()
    {
        int count = 0;
        while (true)
        {
            long[] m;
            synchronized (User32.class)
            {
                LinkedList<long[]> queue = queue(Kernel32.currentThreadId());
                if (queue.isEmpty())
                {
                    return count;
                }
                m = queue.removeFirst();
            }
            if (m[0] != 0)
            {
                sendMessage(m[0], (int) m[1], m[2], m[3]);
            }
            count++;
        }
    }

    /** The messages that reached a window's own (original) procedure: {msg, wParam, lParam}. */
    public static synchronized List<long[]> receivedMessages(long hwnd)
    {
        Window w = windows.get(hwnd);
        return w == null ? Collections.<long[]>emptyList() : new ArrayList<long[]>(w.received);
    }

    // ---- device contexts

    /** GetDC/GetWindowDC: a DC on the window's surface; hwnd 0 = the screen. */
    private static long windowDC(long hwnd)
    {
        if (hwnd == 0)
        {
            return Gdi.windowDC(0, Gdi.SCREEN_WIDTH, Gdi.SCREEN_HEIGHT);
        }
        int[] r = windowRect(hwnd, true);
        return r == null ? 0 : Gdi.windowDC(hwnd, r[2], r[3]);
    }
}
