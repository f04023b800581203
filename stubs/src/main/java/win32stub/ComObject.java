/* Stand-in for a Windows COM object: each interface is a block whose first word points to a vtable of function
 * pointers (simulated native code). QueryInterface, AddRef and Release are real; an aggregated object delegates
 * them to its controlling unknown, except on its own (non-delegating) IUnknown. */
package win32stub;

import com.jniwrapper.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComObject
{
    public static final String IID_IUNKNOWN = "{00000000-0000-0000-C000-000000000046}";

    private static final Map<Long, ComObject> byPointer = new HashMap<Long, ComObject>();

    private final Map<String, Long> interfaces = new LinkedHashMap<String, Long>();
    private final List<Long> blocks = new ArrayList<Long>();
    private final long outer;
    private final long unknown;
    private int refs = 1;

    protected ComObject()
    {
        this(0);
    }

    /** An object aggregated under <code>outer</code> (0: not aggregated). */
    protected ComObject(long outer)
    {
        this.outer = outer;
        unknown = makeInterface(new Function.Code[]{
                args -> queryInterface(args[1], args[2]),
                args -> addRef(),
                args -> release()});
        interfaces.put(IID_IUNKNOWN, unknown);
    }

    /** Answers E_NOTIMPL, as objects do for what they do not support. */
    public static Function.Code notImpl()
    {
        return args -> HR.E_NOTIMPL;
    }

    private long makeInterface(Function.Code[] all)
    {
        long vtbl = Mem.alloc(8 * all.length);
        blocks.add(vtbl);
        for (int i = 0; i < all.length; i++)
        {
            Mem.putLong(vtbl + 8L * i, Function.register(all[i]));
        }
        long itf = Mem.alloc(16);
        blocks.add(itf);
        Mem.putLong(itf, vtbl);
        synchronized (byPointer)
        {
            byPointer.put(itf, this);
        }
        return itf;
    }

    /** Adds an interface whose methods after the three IUnknown ones are <code>slots</code>; returns its pointer. */
    protected long addInterface(String iid, Function.Code... slots)
    {
        Function.Code[] all = new Function.Code[3 + slots.length];
        all[0] = args -> outer != 0 ? call(outer, 0, args[1], args[2]) : queryInterface(args[1], args[2]);
        all[1] = args -> outer != 0 ? call(outer, 1) : addRef();
        all[2] = args -> outer != 0 ? call(outer, 2) : release();
        System.arraycopy(slots, 0, all, 3, slots.length);
        long itf = makeInterface(all);
        interfaces.put(iid.toUpperCase(), itf);
        return itf;
    }

    /** Answers another IID with an existing interface pointer. */
    protected void alias(String iid, long itf)
    {
        interfaces.put(iid.toUpperCase(), itf);
    }

    /** The interface pointer for an IID (no AddRef), or 0. */
    public long pointer(String iid)
    {
        Long itf = interfaces.get(iid.toUpperCase());
        return itf == null ? 0 : itf.longValue();
    }

    /** The stand-in object behind an interface pointer, or null. */
    public static ComObject of(long thisPointer)
    {
        synchronized (byPointer)
        {
            return byPointer.get(thisPointer);
        }
    }

    /** Calls method <code>slot</code> of the interface at <code>itf</code> (any COM object, ours or not). */
    public static long call(long itf, int slot, long... args)
    {
        long[] all = new long[args.length + 1];
        all[0] = itf;
        System.arraycopy(args, 0, all, 1, args.length);
        return Function.call(Mem.getLong(Mem.getLong(itf) + 8L * slot), all);
    }

    /** QueryInterface of any COM interface pointer; returns the new pointer or 0. */
    public static long query(long itf, String iid)
    {
        long riid = Mem.alloc(16);
        long out = Mem.alloc(8);
        try
        {
            Mem.putGuid(riid, iid);
            return (int) call(itf, 0, riid, out) < 0 ? 0 : Mem.getLong(out);
        }
        finally
        {
            Mem.free(riid);
            Mem.free(out);
        }
    }

    /** Writes the requested interface into <code>ppv</code> and adds a reference. */
    protected int queryInterface(long riid, long ppv)
    {
        if (ppv == 0)
        {
            return HR.E_POINTER;
        }
        long itf = pointer(Mem.getGuid(riid));
        Mem.putLong(ppv, itf);
        if (itf == 0)
        {
            return HR.E_NOINTERFACE;
        }
        addRef();
        return HR.S_OK;
    }

    /** The non-delegating IUnknown (what an aggregating outer object keeps). */
    public long unknown()
    {
        return unknown;
    }

    public synchronized int addRef()
    {
        return ++refs;
    }

    public int release()
    {
        int left;
        synchronized (this)
        {
            left = --refs;
        }
        if (left == 0)
        {
            finalRelease();
            synchronized (byPointer)
            {
                for (Long itf : interfaces.values())
                {
                    byPointer.remove(itf);
                }
            }
        }
        return left;
    }

    public synchronized int refCount()
    {
        return refs;
    }

    /** Runs when the last reference is released. */
    protected void finalRelease()
    {
    }
}
