/* Stand-in for Windows' class-object route of object creation and for in-process COM server DLLs:
 * ole32 CoGetClassObject (a class factory, IClassFactory, for a class of the class table), a licensed control whose
 * factory also answers IClassFactory2 and, standing in for a licensing server, always refuses; ole32 CoLoadLibrary,
 * CoFreeLibrary and CoFreeUnusedLibraries, which "load" a file named as a COM server module of the class table into
 * kernel32's module table (win32stub.Kernel32), where GetProcAddress finds its DllGetClassObject and DllCanUnloadNow. */
package win32stub;

import com.jniwrapper.Function;
import com.jniwrapper.MemoryAccessViolationException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Factories
{
    public static final String IID_ICLASSFACTORY = "{00000001-0000-0000-C000-000000000046}";
    public static final String IID_ICLASSFACTORY2 = "{B196B28F-BAB4-101A-B69C-00AA00341D07}";

    /** The licensed control: a class whose objects only a licensed machine or a licence key may create. */
    public static final String LICENSED_CLSID = "{5A0C3E71-2B9D-4F48-A6C1-7D3E9B0F2C54}";
    public static final String LICENSED_PROGID = "Win32Stub.LicensedControl";
    public static final String LICENSED_MODULE = "w32slic.ocx";

    private static final int CLSCTX_INPROC = 0x1 | 0x2;
    private static final int LICINFO_SIZE = 12;

    /** COM server modules that were loaded once, by kernel32 module name. */
    private static final Map<String, Module> modules = new HashMap<String, Module>();
    /** Handles CoLoadLibrary gave out: {loads not yet freed, auto-free}. */
    private static final Map<Long, int[]> loads = new HashMap<Long, int[]>();

    private Factories()
    {
    }

    public static void install()
    {
        ClassTable.register(LICENSED_CLSID, LICENSED_PROGID, LICENSED_MODULE, outer -> null);

        Exports.register("ole32", "CoGetClassObject", args -> {
            if (args[4] == 0)
            {
                return HR.E_POINTER;
            }
            Mem.putLong(args[4], 0);
            if (!Ole32.initialized())
            {
                return HR.CO_E_NOTINITIALIZED;
            }
            long[] registered = new long[1];
            int hr = ClassObjects.getClassObject(Mem.getGuid(args[0]), (int) args[1], Mem.getGuid(args[3]), registered);
            if (hr != HR.REGDB_E_CLASSNOTREG)
            {
                Mem.putLong(args[4], registered[0]);
                return hr;
            }
            ClassTable.Entry entry = ClassTable.lookup(Mem.getGuid(args[0]));
            if (entry == null || ((int) args[1] & CLSCTX_INPROC) == 0)
            {
                return HR.REGDB_E_CLASSNOTREG;
            }
            return handOut(new ClassFactory(entry, null), Mem.getGuid(args[3]), args[4]);
        });
        Exports.register("ole32", "CoLoadLibrary", args -> load(Mem.getWString(args[0]), (int) args[1] != 0));
        Exports.register("ole32", "CoFreeLibrary", args -> {
            free(args[0]);
            return 0;
        });
        Exports.register("ole32", "CoFreeUnusedLibraries", args -> {
            freeUnused();
            return 0;
        });
    }

    /** Queries <code>factory</code> for <code>iid</code> into <code>ppv</code>, then drops the creator's reference. */
    private static long handOut(ComObject factory, String iid, long ppv)
    {
        long itf = factory.pointer(iid);
        Mem.putLong(ppv, itf);
        if (itf != 0)
        {
            factory.addRef();
        }
        factory.release();
        return itf == 0 ? HR.E_NOINTERFACE : HR.S_OK;
    }

    /** A class factory for one class of the class table (served by <code>module</code>, or null). */
    static final class ClassFactory extends ComObject
    {
        private final ClassTable.Entry entry;
        private final Module module;
        private int locks;

        ClassFactory(ClassTable.Entry entry, Module module)
        {
            this.entry = entry;
            this.module = module;
            Function.Code create = args -> createInstance(args[1], Mem.getGuid(args[2]), args[3]);
            Function.Code lock = args -> lockServer((int) args[1] != 0);
            if (LICENSED_CLSID.equals(entry.clsid))
            {
                alias(IID_ICLASSFACTORY, addInterface(IID_ICLASSFACTORY2, create, lock,
                        args -> getLicInfo(args[1]), args -> requestLicKey(args[2]),
                        args -> createInstanceLic(args[5])));
            }
            else
            {
                addInterface(IID_ICLASSFACTORY, create, lock);
            }
            track(this);
        }

        private void track(ComObject object)
        {
            if (module != null)
            {
                synchronized (modules)
                {
                    module.objects.add(object);
                }
            }
        }

        private long createInstance(long outer, String iid, long ppv)
        {
            if (ppv == 0)
            {
                return HR.E_POINTER;
            }
            Mem.putLong(ppv, 0);
            if (LICENSED_CLSID.equals(entry.clsid))
            {
                return HR.CLASS_E_NOTLICENSED;
            }
            if (outer != 0 && !IID_IUNKNOWN.equalsIgnoreCase(iid))
            {
                return HR.CLASS_E_NOAGGREGATION;
            }
            ComObject object = entry.factory.create(outer);
            if (object == null)
            {
                return HR.CLASS_E_NOAGGREGATION;
            }
            track(object);
            if (outer != 0)
            {
                Mem.putLong(ppv, object.unknown());
                return HR.S_OK;
            }
            return handOut(object, iid, ppv);
        }

        private synchronized long lockServer(boolean lock)
        {
            locks = lock ? locks + 1 : Math.max(0, locks - 1);
            return HR.S_OK;
        }

        synchronized int locks()
        {
            return locks;
        }

        /** LICINFO {LONG cbLicInfo; BOOL fRuntimeKeyAvail; BOOL fLicVerified}: no runtime key, no verified licence. */
        private long getLicInfo(long licInfo)
        {
            if (licInfo == 0)
            {
                return HR.E_POINTER;
            }
            Mem.putInt(licInfo, LICINFO_SIZE);
            Mem.putInt(licInfo + 4, 0);
            Mem.putInt(licInfo + 8, 0);
            return HR.S_OK;
        }

        private long requestLicKey(long pbstrKey)
        {
            if (pbstrKey != 0)
            {
                Mem.putLong(pbstrKey, 0);
            }
            return HR.CLASS_E_NOTLICENSED;
        }

        private long createInstanceLic(long ppv)
        {
            if (ppv != 0)
            {
                Mem.putLong(ppv, 0);
            }
            return HR.CLASS_E_NOTLICENSED;
        }
    }

    /** A COM server module: its exports (registered with kernel32's module table) and the objects it served. */
    static final class Module
    {
        final String name;
        final List<ComObject> objects = new ArrayList<ComObject>();

        Module(String name)
        {
            this.name = name;
            Exports.register(name, "DllGetClassObject", args -> {
                if (Kernel32.moduleHandle(name) == 0)
                {
                    throw new MemoryAccessViolationException("call into the unloaded module " + name);
                }
                if (args[2] == 0)
                {
                    return HR.E_POINTER;
                }
                Mem.putLong(args[2], 0);
                String clsid = Mem.getGuid(args[0]);
                for (ClassTable.Entry entry : ClassTable.ofModule(name))
                {
                    if (entry.clsid.equalsIgnoreCase(clsid))
                    {
                        return handOut(new ClassFactory(entry, this), Mem.getGuid(args[1]), args[2]);
                    }
                }
                return HR.CLASS_E_CLASSNOTAVAILABLE;
            });
            Exports.register(name, "DllCanUnloadNow", args -> canUnload() ? HR.S_OK : HR.S_FALSE);
            Kernel32.registerModule(name);
        }

        /** DllCanUnloadNow: no live object of the module's classes (factories included) and no server lock. */
        boolean canUnload()
        {
            synchronized (modules)
            {
                for (ComObject object : objects)
                {
                    if (object.refCount() > 0 || object instanceof ClassFactory && ((ClassFactory) object).locks() > 0)
                    {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /** A module's name as kernel32's module table keeps it (lower case, without ".dll"). */
    private static String key(String name)
    {
        String key = name.toLowerCase();
        return key.endsWith(".dll") ? key.substring(0, key.length() - 4) : key;
    }

    /** CoLoadLibrary: the module's handle, or 0 for a missing file or a file that is not a known COM server. */
    private static long load(String path, boolean autoFree)
    {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || ClassTable.ofModule(file.getName()).isEmpty())
        {
            return 0;
        }
        synchronized (modules)
        {
            if (!modules.containsKey(key(file.getName())))
            {
                modules.put(key(file.getName()), new Module(file.getName()));
            }
            long handle = Kernel32.loadModule(path);
            int[] counts = loads.get(handle);
            loads.put(handle, new int[]{counts == null ? 1 : counts[0] + 1, autoFree ? 1 : 0});
            return handle;
        }
    }

    /** CoFreeLibrary: drops one load; the last one unloads the module and its handle stops working. */
    private static void free(long handle)
    {
        synchronized (modules)
        {
            int[] counts = loads.get(handle);
            if (counts != null && Kernel32.freeModule(handle) && --counts[0] == 0)
            {
                loads.remove(handle);
            }
        }
    }

    /** CoFreeUnusedLibraries: unloads the auto-free modules whose DllCanUnloadNow answers S_OK. */
    private static void freeUnused()
    {
        synchronized (modules)
        {
            for (Iterator<Map.Entry<Long, int[]>> i = loads.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry<Long, int[]> load = i.next();
                String name = Kernel32.moduleNameOf(load.getKey());
                Module module = name == null ? null : modules.get(key(name));
                if (load.getValue()[1] != 0 && module != null && module.canUnload())
                {
                    for (int n = load.getValue()[0]; n > 0; n--)
                    {
                        Kernel32.freeModule(load.getKey());
                    }
                    i.remove();
                }
            }
        }
    }
}
