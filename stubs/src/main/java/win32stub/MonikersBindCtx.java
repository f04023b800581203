/* Stand-in for Windows ole32's bind context (CreateBindCtx, IBindCtx): objects bound during a binding (held until
 * released), the bind options (BIND_OPTS up to BIND_OPTS3), the running object table, and object parameters kept
 * under string keys. */
package win32stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MonikersBindCtx extends ComObject
{
    static final String IID_IBINDCTX = "{0000000E-0000-0000-C000-000000000046}";
    static final int MK_E_NOTBOUND = 0x800401E9;
    private static final int BIND_OPTS_SIZE = 16;
    private static final int BIND_OPTS3_SIZE = 48;
    private static final int STGM_READWRITE = 2;

    private final List<Long> bound = new ArrayList<Long>();
    private final Map<String, Long> params = new LinkedHashMap<String, Long>();
    private final byte[] options = new byte[BIND_OPTS3_SIZE];

    private MonikersBindCtx()
    {
        options[8] = STGM_READWRITE;
        addInterface(IID_IBINDCTX,
                args -> {                                           // 3 RegisterObjectBound
                    if (args[1] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    ComObject.call(args[1], 1);
                    synchronized (this)
                    {
                        bound.add(args[1]);
                    }
                    return HR.S_OK;
                },
                args -> {                                           // 4 RevokeObjectBound
                    synchronized (this)
                    {
                        if (!bound.remove(Long.valueOf(args[1])))
                        {
                            return MK_E_NOTBOUND;
                        }
                    }
                    ComObject.call(args[1], 2);
                    return HR.S_OK;
                },
                args -> {                                           // 5 ReleaseBoundObjects
                    releaseBound();
                    return HR.S_OK;
                },
                args -> bindOptions(args[1], true),                 // 6 SetBindOptions
                args -> bindOptions(args[1], false),                // 7 GetBindOptions
                args -> {                                           // 8 GetRunningObjectTable
                    if (args[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(args[1], MonikersRot.TABLE.get());
                    return HR.S_OK;
                },
                args -> registerParam(Mem.getWString(args[1]), args[2]), // 9 RegisterObjectParam
                args -> {                                           // 10 GetObjectParam
                    Mem.putLong(args[2], 0);
                    Long object;
                    synchronized (this)
                    {
                        object = params.get(Mem.getWString(args[1]));
                    }
                    if (object == null)
                    {
                        return HR.E_FAIL;
                    }
                    ComObject.call(object, 1);
                    Mem.putLong(args[2], object);
                    return HR.S_OK;
                },
                args -> {                                           // 11 EnumObjectParam
                    synchronized (this)
                    {
                        Mem.putLong(args[1], MonikersEnum.ofStrings(new ArrayList<String>(params.keySet())));
                    }
                    return HR.S_OK;
                },
                args -> {                                           // 12 RevokeObjectParam
                    Long object;
                    synchronized (this)
                    {
                        object = params.remove(Mem.getWString(args[1]));
                    }
                    if (object == null)
                    {
                        return HR.S_FALSE;
                    }
                    ComObject.call(object, 2);
                    return HR.S_OK;
                });
    }

    /** A new bind context; its IBindCtx pointer. */
    static long create()
    {
        return new MonikersBindCtx().pointer(IID_IBINDCTX);
    }

    private int registerParam(String key, long object)
    {
        if (key == null || object == 0)
        {
            return HR.E_INVALIDARG;
        }
        ComObject.call(object, 1);
        Long old;
        synchronized (this)
        {
            old = params.put(key, object);
        }
        if (old != null)
        {
            ComObject.call(old, 2);
        }
        return HR.S_OK;
    }

    private synchronized int bindOptions(long opts, boolean set)
    {
        if (opts == 0)
        {
            return HR.E_POINTER;
        }
        int size = Mem.getInt(opts);
        if (size < BIND_OPTS_SIZE)
        {
            return HR.E_INVALIDARG;
        }
        int n = Math.min(size, BIND_OPTS3_SIZE);
        if (set)
        {
            System.arraycopy(Mem.read(opts, n), 4, options, 4, n - 4);
        }
        else
        {
            byte[] part = new byte[n - 4];
            System.arraycopy(options, 4, part, 0, n - 4);
            Mem.write(opts + 4, part);
        }
        return HR.S_OK;
    }

    private void releaseBound()
    {
        List<Long> released;
        synchronized (this)
        {
            released = new ArrayList<Long>(bound);
            bound.clear();
        }
        for (long object : released)
        {
            ComObject.call(object, 2);
        }
    }

    protected void finalRelease()
    {
        releaseBound();
        List<Long> released;
        synchronized (this)
        {
            released = new ArrayList<Long>(params.values());
            params.clear();
        }
        for (long object : released)
        {
            ComObject.call(object, 2);
        }
    }
}
