/* Stand-in for Windows ole32's core: apartment initialisation with per-thread counts, GUID parsing and creation,
 * ProgID lookup, object creation through the class table, and the task memory allocator. */
package win32stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Ole32
{
    private static final int COINIT_APARTMENTTHREADED = 0x2;

    /** Per thread: {COM init count, OLE init count, apartment model}. */
    private static final Map<Thread, int[]> apartments = new HashMap<Thread, int[]>();

    private static final SecureRandom random = new SecureRandom();

    private Ole32()
    {
    }

    public static void install()
    {
        Exports.register("ole32", "CoInitialize", args -> coInitialize(COINIT_APARTMENTTHREADED));
        Exports.register("ole32", "CoInitializeEx", args -> coInitialize((int) args[1] & COINIT_APARTMENTTHREADED));
        Exports.register("ole32", "CoUninitialize", args -> {
            uninitialize(0);
            return 0;
        });
        Exports.register("ole32", "OleInitialize", args -> {
            int hr = coInitialize(COINIT_APARTMENTTHREADED);
            if (hr >= 0)
            {
                synchronized (apartments)
                {
                    apartments.get(Thread.currentThread())[1]++;
                }
            }
            return hr;
        });
        Exports.register("ole32", "OleUninitialize", args -> {
            uninitialize(1);
            return 0;
        });
        Exports.register("ole32", "CLSIDFromString", args -> {
            String text = Mem.getWString(args[0]);
            byte[] guid = Mem.parseGuid(text);
            if (guid == null && text != null && ClassTable.clsidOf(text) != null)
            {
                guid = Mem.parseGuid(ClassTable.clsidOf(text));
            }
            if (guid == null)
            {
                return HR.CO_E_CLASSSTRING;
            }
            Mem.write(args[1], guid);
            return HR.S_OK;
        });
        Exports.register("ole32", "IIDFromString", args -> {
            byte[] guid = Mem.parseGuid(Mem.getWString(args[0]));
            if (guid == null)
            {
                return HR.E_INVALIDARG;
            }
            Mem.write(args[1], guid);
            return HR.S_OK;
        });
        Exports.register("ole32", "CLSIDFromProgID", args -> {
            String clsid = ClassTable.clsidOf(Mem.getWString(args[0]));
            if (clsid == null)
            {
                return HR.CO_E_CLASSSTRING;
            }
            Mem.putGuid(args[1], clsid);
            return HR.S_OK;
        });
        Exports.register("ole32", "CoCreateGuid", args -> {
            byte[] guid = new byte[16];
            random.nextBytes(guid);
            guid[7] = (byte) ((guid[7] & 0x0F) | 0x40);
            guid[8] = (byte) ((guid[8] & 0x3F) | 0x80);
            Mem.write(args[0], guid);
            return HR.S_OK;
        });
        Exports.register("ole32", "CoCreateInstance", args -> {
            if (args[4] == 0)
            {
                return HR.E_POINTER;
            }
            Mem.putLong(args[4], 0);
            long[] created = new long[1];
            int hr = ClassObjects.createInstance(Mem.getGuid(args[0]), (int) args[2], args[1], Mem.getGuid(args[3]), created);
            if (hr == HR.REGDB_E_CLASSNOTREG)
            {
                hr = createInstance(Mem.getGuid(args[0]), args[1], Mem.getGuid(args[3]), created);
            }
            Mem.putLong(args[4], created[0]);
            return hr;
        });
        // Unlike CoCreateInstance here, this ignores the class context and COSERVERINFO arguments
        // and goes straight to the class table, while Windows honours both.
        Exports.register("ole32", "CoCreateInstanceEx", args -> {
            // MULTI_QI: {const IID *pIID; IUnknown *pItf; HRESULT hr} = 24 bytes on x64
            long results = args[5];
            int count = (int) args[4];
            long[] created = new long[1];
            int hr = createInstance(Mem.getGuid(args[0]), args[1], ComObject.IID_IUNKNOWN, created);
            if (hr < 0)
            {
                return hr;
            }
            int found = 0;
            for (int i = 0; i < count; i++)
            {
                long entry = results + 24L * i;
                long itf = ComObject.query(created[0], Mem.getGuid(Mem.getLong(entry)));
                Mem.putLong(entry + 8, itf);
                Mem.putInt(entry + 16, itf == 0 ? HR.E_NOINTERFACE : HR.S_OK);
                found += itf == 0 ? 0 : 1;
            }
            ComObject.call(created[0], 2);
            return found == count ? HR.S_OK : found > 0 ? HR.CO_S_NOTALLINTERFACES : HR.E_NOINTERFACE;
        });
        Exports.register("ole32", "CoTaskMemAlloc", args -> Mem.alloc((int) args[0]));
        // A zero size with a non-null block gives a new zero-byte block here, whereas Windows
        // frees the block and returns null.
        Exports.register("ole32", "CoTaskMemRealloc", args -> {
            long block = Mem.alloc((int) args[1]);
            if (args[0] != 0)
            {
                Mem.write(block, Mem.read(args[0], Math.min(Mem.size(args[0]), (int) args[1])));
                Mem.free(args[0]);
            }
            return block;
        });
        Exports.register("ole32", "CoTaskMemFree", args -> {
            if (args[0] != 0)
            {
                Mem.free(args[0]);
            }
            return 0;
        });
    }

    private static int coInitialize(int model)
    {
        synchronized (apartments)
        {
            int[] state = apartments.get(Thread.currentThread());
            if (state == null)
            {
                apartments.put(Thread.currentThread(), new int[]{1, 0, model});
                return HR.S_OK;
            }
            if (state[2] != model)
            {
                return HR.RPC_E_CHANGED_MODE;
            }
            state[0]++;
            return state[0] == 1 ? HR.S_OK : HR.S_FALSE;
        }
    }

    private static void uninitialize(int ole)
    {
        synchronized (apartments)
        {
            int[] state = apartments.get(Thread.currentThread());
            if (state == null || state[ole] == 0)
            {
                return;
            }
            state[ole]--;
            if (ole == 1)
            {
                state[0]--;
            }
            if (state[0] == 0)
            {
                apartments.remove(Thread.currentThread());
            }
        }
    }

    /** Whether COM is initialised on the calling thread. */
    public static boolean initialized()
    {
        synchronized (apartments)
        {
            return apartments.containsKey(Thread.currentThread());
        }
    }

    /**
     * Creates an object of a registered class and queries it for <code>iid</code>, as CoCreateInstance does.
     * The interface pointer goes to <code>out[0]</code>.
     */
    public static int createInstance(String clsid, long outer, String iid, long[] out)
    {
        if (!initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        ClassTable.Entry entry = ClassTable.lookup(clsid);
        if (entry == null)
        {
            return HR.REGDB_E_CLASSNOTREG;
        }
        if (outer != 0 && !ComObject.IID_IUNKNOWN.equalsIgnoreCase(iid))
        {
            return HR.CLASS_E_NOAGGREGATION;
        }
        ComObject object = entry.factory.create(outer);
        if (object == null)
        {
            // a factory refuses aggregation, or (the licensed class) creation without a licence
            return outer != 0 ? HR.CLASS_E_NOAGGREGATION : HR.CLASS_E_NOTLICENSED;
        }
        if (outer != 0)
        {
            out[0] = object.unknown();
            return HR.S_OK;
        }
        long itf = object.pointer(iid);
        if (itf == 0)
        {
            object.release();
            return HR.E_NOINTERFACE;
        }
        out[0] = itf;
        return HR.S_OK;
    }
}
