/* Stand-in for the Windows registry's class table (HKEY_CLASSES_ROOT\CLSID, ProgIDs, InprocServer32 modules):
 * which CLSID a ProgID names, which module serves a class, and the factory that creates its objects. */
package win32stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassTable
{
    /** Creates an object of a class; <code>outer</code> != 0 asks for aggregation (return null to refuse). */
    public interface Factory
    {
        ComObject create(long outer);
    }

    /** One registered class. */
    public static final class Entry
    {
        public final String clsid;
        public final String progId;
        public final String module;
        public final Factory factory;

        Entry(String clsid, String progId, String module, Factory factory)
        {
            this.clsid = clsid;
            this.progId = progId;
            this.module = module;
            this.factory = factory;
        }
    }

    private static final Map<String, Entry> classes = new LinkedHashMap<String, Entry>();

    private ClassTable()
    {
    }

    public static synchronized void register(String clsid, String progId, String module, Factory factory)
    {
        classes.put(clsid.toUpperCase(), new Entry(clsid.toUpperCase(), progId, module, factory));
    }

    public static synchronized Entry lookup(String clsid)
    {
        return clsid == null ? null : classes.get(clsid.toUpperCase());
    }

    public static synchronized String clsidOf(String progId)
    {
        // Two classes may share a ProgID here, the first registered winning; the registry's ProgID
        // key holds one CLSID.
        for (Entry e : classes.values())
        {
            if (e.progId != null && e.progId.equalsIgnoreCase(progId))
            {
                return e.clsid;
            }
        }
        return null;
    }

    /** The classes a module (e.g. "scrrun.dll") serves. */
    public static synchronized java.util.List<Entry> ofModule(String module)
    {
        java.util.List<Entry> result = new java.util.ArrayList<Entry>();
        for (Entry e : classes.values())
        {
            if (e.module != null && e.module.equalsIgnoreCase(module))
            {
                result.add(e);
            }
        }
        return result;
    }
}
