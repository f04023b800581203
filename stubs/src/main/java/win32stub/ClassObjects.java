/* Stand-in for Windows ole32's table of registered class objects: CoRegisterClassObject and CoRevokeClassObject.
 * A running server offers a class object (usually its IClassFactory) for a CLSID; the table AddRefs it, hands out a
 * cookie and keeps its context and REGCLS flags, and CoGetClassObject / CoCreateInstance look here (lookup,
 * getClassObject, createInstance) before the registry's class table. */
package win32stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassObjects
{
    public static final int REGCLS_SINGLEUSE = 0;
    public static final int REGCLS_MULTIPLEUSE = 1;
    public static final int REGCLS_MULTI_SEPARATE = 2;
    public static final int REGCLS_SUSPENDED = 4;

    public static final int CLSCTX_INPROC_SERVER = 0x1;
    public static final int CLSCTX_LOCAL_SERVER = 0x4;

    public static final int CO_E_OBJISREG = 0x800401FB;
    public static final int RPC_E_WRONG_THREAD = 0x8001010E;

    /** One registration: the class object, where it serves, how, and whether a client may still reach it. */
    private static final class Registration
    {
        final String clsid;
        final long unknown;
        final int context;
        final int flags;
        final Thread owner;
        final boolean suspended;
        boolean used;

        Registration(String clsid, long unknown, int context, int flags)
        {
            this.clsid = clsid;
            this.unknown = unknown;
            this.context = context;
            this.flags = flags;
            this.owner = Thread.currentThread();
            // This is fixed when the class object is registered, so a REGCLS_SUSPENDED
            // registration is never visible in this stub. Both lookup and the duplicate check in
            // register skip it. On Windows, CoResumeClassObjects makes such a registration
            // available.
            this.suspended = (flags & REGCLS_SUSPENDED) != 0;
        }

        boolean visible(String id, int clsctx)
        {
            return clsid.equals(id) && (context & clsctx) != 0 && !suspended && !used;
        }
    }

    private static final Map<Integer, Registration> table = new LinkedHashMap<Integer, Registration>();
    private static int lastCookie = 0x1000;

    private ClassObjects()
    {
    }

    public static void install()
    {
        Exports.register("ole32", "CoRegisterClassObject",
                args -> register(args[0], args[1], (int) args[2], (int) args[3], args[4]));
        Exports.register("ole32", "CoRevokeClassObject", args -> revoke((int) args[0]));
    }

    private static int register(long rclsid, long unknown, int clsctx, int flags, long cookieOut)
    {
        if (rclsid == 0 || unknown == 0 || cookieOut == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (!Ole32.initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        String clsid = Mem.getGuid(rclsid);
        // REGCLS_MULTIPLEUSE of a local server also serves the process itself in-process
        int context = (flags & 3) == REGCLS_MULTIPLEUSE && (clsctx & CLSCTX_LOCAL_SERVER) != 0
                ? clsctx | CLSCTX_INPROC_SERVER : clsctx;
        synchronized (table)
        {
            for (Registration r : table.values())
            {
                if (r.visible(clsid, context))
                {
                    return CO_E_OBJISREG;
                }
            }
            ComObject.call(unknown, 1);
            int cookie = ++lastCookie;
            table.put(cookie, new Registration(clsid, unknown, context, flags));
            Mem.putInt(cookieOut, cookie);
        }
        return HR.S_OK;
    }

    private static int revoke(int cookie)
    {
        Registration r;
        synchronized (table)
        {
            r = table.get(cookie);
            if (r == null)
            {
                return HR.E_INVALIDARG;
            }
            if (r.owner != Thread.currentThread())
            {
                return RPC_E_WRONG_THREAD;
            }
            table.remove(cookie);
        }
        ComObject.call(r.unknown, 2);
        return HR.S_OK;
    }

    /**
     * The class object registered for <code>clsid</code> in a context of <code>clsctx</code>, AddRef'd (the caller
     * releases it), or 0. A REGCLS_SINGLEUSE registration is handed out once.
     */
    public static long lookup(String clsid, int clsctx)
    {
        synchronized (table)
        {
            for (Registration r : table.values())
            {
                if (r.visible(clsid.toUpperCase(), clsctx))
                {
                    r.used = (r.flags & 3) == REGCLS_SINGLEUSE;
                    ComObject.call(r.unknown, 1);
                    return r.unknown;
                }
            }
        }
        return 0;
    }

    /** Whether a class object is registered (and not revoked) for <code>clsid</code>, in any context. */
    public static boolean registered(String clsid)
    {
        synchronized (table)
        {
            for (Registration r : table.values())
            {
                if (r.clsid.equalsIgnoreCase(clsid))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * CoGetClassObject's part: queries the registered class object for <code>iid</code> into <code>out[0]</code>.
     * Answers REGDB_E_CLASSNOTREG when nothing is registered, so that the caller goes on to the class table.
     */
    public static int getClassObject(String clsid, int clsctx, String iid, long[] out)
    {
        long unknown = lookup(clsid, clsctx);
        if (unknown == 0)
        {
            return HR.REGDB_E_CLASSNOTREG;
        }
        out[0] = ComObject.query(unknown, iid);
        ComObject.call(unknown, 2);
        return out[0] == 0 ? HR.E_NOINTERFACE : HR.S_OK;
    }

    /**
     * CoCreateInstance's part: IClassFactory::CreateInstance of the registered class object; the new object's
     * <code>iid</code> goes to <code>out[0]</code>. REGDB_E_CLASSNOTREG when nothing is registered.
     */
    public static int createInstance(String clsid, int clsctx, long outer, String iid, long[] out)
    {
        long[] factory = new long[1];
        int hr = getClassObject(clsid, clsctx, Factories.IID_ICLASSFACTORY, factory);
        if (hr < 0)
        {
            return hr;
        }
        long riid = Mem.alloc(16);
        long ppv = Mem.alloc(8);
        try
        {
            Mem.putGuid(riid, iid);
            Mem.putLong(ppv, 0);
            hr = (int) ComObject.call(factory[0], 3, outer, riid, ppv);
            out[0] = Mem.getLong(ppv);
            return hr;
        }
        finally
        {
            ComObject.call(factory[0], 2);
            Mem.free(riid);
            Mem.free(ppv);
        }
    }
}
