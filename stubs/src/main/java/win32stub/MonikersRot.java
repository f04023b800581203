/* Stand-in for Windows ole32's running object table (IRunningObjectTable): one per process; objects registered
 * under monikers, strongly (the table holds a reference) or weakly (it does not), with their times of last change. */
package win32stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MonikersRot extends ComObject
{
    static final String IID_IRUNNINGOBJECTTABLE = "{00000010-0000-0000-C000-000000000046}";
    static final int ROTFLAGS_REGISTRATIONKEEPSALIVE = 1;
    static final int MK_S_MONIKERALREADYREGISTERED = 0x000401E7;

    /** The process's table; the static field keeps its first reference. */
    static final MonikersRot TABLE = new MonikersRot();

    private static final class Entry
    {
        long object;
        long moniker;
        boolean strong;
        boolean ours;
        long changed;
    }

    private final Map<Integer, Entry> entries = new LinkedHashMap<Integer, Entry>();
    private int nextCookie = 1;
    private final long itf;

    private MonikersRot()
    {
        itf = addInterface(IID_IRUNNINGOBJECTTABLE,
                args -> register((int) args[1], args[2], args[3], args[4]),
                args -> revoke((int) args[1]),
                args -> find(args[1]) != null ? HR.S_OK : HR.S_FALSE,
                args -> getObject(args[1], args[2]),
                args -> noteChangeTime((int) args[1], args[2]),
                args -> timeOfLastChange(args[1], args[2]),
                args -> enumRunning(args[1]));
    }

    /** The table's interface pointer, AddRef'd. */
    long get()
    {
        addRef();
        return itf;
    }

    synchronized int register(int flags, long object, long moniker, long cookieOut)
    {
        if (object == 0 || moniker == 0 || cookieOut == 0)
        {
            return HR.E_INVALIDARG;
        }
        boolean duplicate = find(moniker) != null;
        Entry e = new Entry();
        e.object = object;
        e.moniker = moniker;
        e.strong = (flags & ROTFLAGS_REGISTRATIONKEEPSALIVE) != 0;
        e.ours = ComObject.of(object) != null;
        e.changed = Monikers.fileTimeNow();
        ComObject.call(moniker, 1);
        if (e.strong)
        {
            ComObject.call(object, 1);
        }
        int cookie = nextCookie++;
        entries.put(cookie, e);
        Mem.putInt(cookieOut, cookie);
        return duplicate ? MK_S_MONIKERALREADYREGISTERED : HR.S_OK;
    }

    int revoke(int cookie)
    {
        Entry e;
        synchronized (this)
        {
            e = entries.remove(cookie);
        }
        if (e == null)
        {
            return HR.E_INVALIDARG;
        }
        if (e.strong)
        {
            ComObject.call(e.object, 2);
        }
        ComObject.call(e.moniker, 2);
        return HR.S_OK;
    }

    /** The live entry registered under a moniker equal to <code>moniker</code>, or null. */
    private synchronized Entry find(long moniker)
    {
        if (moniker == 0)
        {
            return null;
        }
        for (Entry e : entries.values())
        {
            if (alive(e) && (int) ComObject.call(e.moniker, 13, moniker) == HR.S_OK)
            {
                return e;
            }
        }
        return null;
    }

    /** A weak registration of a stand-in object ends when the object is gone. */
    private static boolean alive(Entry e)
    {
        return e.strong || !e.ours || ComObject.of(e.object) != null;
    }

    int getObject(long moniker, long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(out, 0);
        Entry e = find(moniker);
        if (e == null)
        {
            return HR.MK_E_UNAVAILABLE;
        }
        ComObject.call(e.object, 1);
        Mem.putLong(out, e.object);
        return HR.S_OK;
    }

    private synchronized int noteChangeTime(int cookie, long fileTime)
    {
        Entry e = entries.get(cookie);
        if (e == null || fileTime == 0)
        {
            return HR.E_INVALIDARG;
        }
        e.changed = Mem.getLong(fileTime);
        return HR.S_OK;
    }

    private int timeOfLastChange(long moniker, long fileTime)
    {
        Entry e = find(moniker);
        if (e == null)
        {
            return HR.MK_E_UNAVAILABLE;
        }
        Mem.putLong(fileTime, e.changed);
        return HR.S_OK;
    }

    private int enumRunning(long out)
    {
        List<Long> monikers = new ArrayList<Long>();
        synchronized (this)
        {
            for (Entry e : entries.values())
            {
                if (alive(e))
                {
                    monikers.add(e.moniker);
                }
            }
        }
        Mem.putLong(out, MonikersEnum.ofMonikers(monikers));
        return HR.S_OK;
    }
}
