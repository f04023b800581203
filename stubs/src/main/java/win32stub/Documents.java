/* Stand-in for Windows' OLE document support in ole32: the text document class of the Windows stand-in
 * ("Win32Stub.TextDocument", files "*.wstxt") in the class table, and the OLE helper functions over any object -
 * OleCreate(Ex), OleCreateFromFile(Ex), OleCreateLink(Ex), OleCreateLinkToFile(Ex), OleCreateDefaultHandler, OleLoad,
 * OleSave, OleLoadFromStream, OleSaveToStream, OleRun, OleIsRunning, OleLockRunning, OleSetContainedObject,
 * OleNoteObjectVisible (CoLockObjectExternal's strong lock), the OLE menu descriptor calls and OleTranslateAccelerator
 * (recorded, and answered as Windows does). */
package win32stub;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class Documents
{
    public static final String CLSID = "{6E2A9B14-3C5D-4F7A-8E21-9B0C4D7F1A35}";
    public static final String PROGID = "Win32Stub.TextDocument";
    public static final String EXTENSION = ".wstxt";
    static final String MODULE = "wstxtdoc.dll";
    static final String FULL_TYPE = "Win32Stub Text Document";
    static final String SHORT_TYPE = "Text Document";
    static final String APP_NAME = "Win32Stub Text Editor";

    static final String CLSID_NULL = "{00000000-0000-0000-0000-000000000000}";
    static final String IID_IDATAOBJECT = "{0000010E-0000-0000-C000-000000000046}";
    static final int OLECREATE_LEAVERUNNING = 1;
    static final int WM_KEYDOWN = 0x100;
    static final int WM_SYSKEYDOWN = 0x104;
    static final int WM_CHAR = 0x102;
    static final int WM_SYSCHAR = 0x106;

    /**
     * Run on every new document, in order: how other stand-in parts add interfaces to it (e.g.
     * <code>Documents.EXTENSIONS.add(doc -> doc.addInterface(IID_IDATAOBJECT, ...))</code> from their install()).
     */
    static final List<Consumer<DocumentsObject>> EXTENSIONS = new ArrayList<Consumer<DocumentsObject>>();

    /** What the UI-only calls were told, in order (menu descriptors, accelerators). */
    static final List<String> uiCalls = Collections.synchronizedList(new ArrayList<String>());

    /** Menu descriptors: HOLEMENU -> {hmenuCombined, six group widths}. */
    private static final Map<Long, int[]> menuDescriptors = new HashMap<Long, int[]>();
    /** Frame window -> HOLEMENU installed on it by OleSetMenuDescriptor. */
    static final Map<Long, Long> framesMenus = new HashMap<Long, Long>();
    /** CoLockObjectExternal's strong locks, per object identity. */
    private static final Map<Long, Integer> externalLocks = new HashMap<Long, Integer>();

    private Documents()
    {
    }

    public static void install()
    {
        ClassTable.register(CLSID, PROGID, MODULE, outer -> new DocumentsObject(outer));
        Storage.CLASS_BY_EXTENSION.put(EXTENSION, CLSID);
        EXTENSIONS.add(DocumentsEvents::attach);
        Monikers.fileBinder = Documents::bindFile;

        // OleCreate's render option, its third argument, is not passed on, and no advise sink is
        // given, so finish makes no data advise and nothing is cached for rendering. Windows'
        // OleCreate sets up the cache that the render option and format ask for.
        Exports.register("ole32", "OleCreate", a -> create(a[0], a[1], 0, a[3], 0, 0, 0, 0, 0, a[4], a[5], a[6]));
        Exports.register("ole32", "OleCreateEx",
                a -> create(a[0], a[1], (int) a[2], a[3], (int) a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11]));
        Exports.register("ole32", "OleCreateFromFile",
                a -> createFromFile(a[1], a[2], 0, a[3], 0, 0, 0, 0, 0, a[5], a[6], a[7]));
        Exports.register("ole32", "OleCreateFromFileEx", a -> createFromFile(a[1], a[2], (int) a[3], a[4],
                (int) a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12]));
        Exports.register("ole32", "OleCreateLink", a -> createLink(a[0], 0, a[1], 0, 0, 0, 0, 0, a[4], a[6]));
        Exports.register("ole32", "OleCreateLinkEx",
                a -> createLink(a[0], 0, a[1], (int) a[4], a[5], a[6], a[7], a[8], a[9], a[11]));
        Exports.register("ole32", "OleCreateLinkToFile", a -> createLink(0, a[0], a[1], 0, 0, 0, 0, 0, a[4], a[6]));
        Exports.register("ole32", "OleCreateLinkToFileEx",
                a -> createLink(0, a[0], a[1], (int) a[4], a[5], a[6], a[7], a[8], a[9], a[11]));
        // Windows' OleCreateDefaultHandler gives the default embedding handler for the class,
        // which starts the server only when the object is run. This stub instead creates the
        // class's own object through createInstance, so the caller gets the object itself, not a
        // handler.
        Exports.register("ole32", "OleCreateDefaultHandler", a -> {
            if (a[0] == 0 || a[2] == 0 || a[3] == 0)
            {
                return HR.E_INVALIDARG;
            }
            long[] out = new long[1];
            int hr = Ole32.createInstance(Mem.getGuid(a[0]), a[1], Mem.getGuid(a[2]), out);
            Mem.putLong(a[3], out[0]);
            return hr;
        });
        Exports.register("ole32", "OleLoad", a -> {
            if (a[0] == 0 || a[1] == 0 || a[3] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(a[3], 0);
            String[] clsid = new String[1];
            int hr = readClassStg(a[0], clsid);
            return hr < 0 ? hr : load(clsid[0], a[0], a[1], 0, 0, 0, 0, 0, 0, 0, a[2], a[3]);
        });
        Exports.register("ole32", "OleSave", a -> oleSave(a[0], a[1], DocumentsObject.flag(a[2])));
        Exports.register("ole32", "OleSaveToStream", a -> {
            if (a[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            if (a[0] == 0)
            {
                return writeClassStm(a[1], CLSID_NULL);
            }
            String[] clsid = new String[1];
            int hr = classId(a[0], clsid);
            hr = hr < 0 ? hr : writeClassStm(a[1], clsid[0]);
            return hr < 0 ? hr : (int) ComObject.call(a[0], 6, a[1], 1);           // IPersistStream::Save(TRUE)
        });
        Exports.register("ole32", "OleLoadFromStream", a -> {
            if (a[0] == 0 || a[1] == 0 || a[2] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(a[2], 0);
            String[] clsid = new String[1];
            int hr = readClassStm(a[0], clsid);
            if (hr < 0)
            {
                return hr;
            }
            long[] object = new long[1];
            hr = Ole32.createInstance(clsid[0], 0, DocumentsObject.IID_IPERSISTSTREAM, object);
            if (hr < 0)
            {
                return hr;
            }
            hr = (int) ComObject.call(object[0], 5, a[0]);                          // IPersistStream::Load
            if (hr >= 0)
            {
                hr = (int) ComObject.call(object[0], 0, a[1], a[2]);
            }
            ComObject.call(object[0], 2);
            return hr;
        });
        Exports.register("ole32", "OleRun", a -> {
            if (a[0] == 0)
            {
                return HR.E_INVALIDARG;
            }
            long runnable = ComObject.query(a[0], DocumentsObject.IID_IRUNNABLEOBJECT);
            if (runnable == 0)
            {
                return HR.S_OK;     // an object without IRunnableObject is running already
            }
            int hr = (int) ComObject.call(runnable, 4, 0);
            ComObject.call(runnable, 2);
            return hr;
        });
        Exports.register("ole32", "OleIsRunning", a -> {
            if (a[0] == 0)
            {
                return 0;
            }
            long runnable = ComObject.query(a[0], DocumentsObject.IID_IRUNNABLEOBJECT);
            if (runnable == 0)
            {
                return 1;
            }
            long running = ComObject.call(runnable, 5);
            ComObject.call(runnable, 2);
            return (int) running != 0 ? 1 : 0;
        });
        Exports.register("ole32", "OleLockRunning", a -> {
            if (a[0] == 0)
            {
                return HR.E_INVALIDARG;
            }
            boolean lock = DocumentsObject.flag(a[1]);
            boolean lastCloses = DocumentsObject.flag(a[2]);
            long runnable = ComObject.query(a[0], DocumentsObject.IID_IRUNNABLEOBJECT);
            if (runnable == 0)
            {
                return lockExternal(a[0], lock, lastCloses);
            }
            int hr = (int) ComObject.call(runnable, 6, lock ? 1 : 0, lastCloses ? 1 : 0);
            ComObject.call(runnable, 2);
            return hr;
        });
        Exports.register("ole32", "OleSetContainedObject", a -> {
            if (a[0] == 0)
            {
                return HR.E_INVALIDARG;
            }
            long runnable = ComObject.query(a[0], DocumentsObject.IID_IRUNNABLEOBJECT);
            if (runnable == 0)
            {
                return HR.S_OK;
            }
            int hr = (int) ComObject.call(runnable, 7, DocumentsObject.flag(a[1]) ? 1 : 0);
            ComObject.call(runnable, 2);
            return hr;
        });
        Exports.register("ole32", "OleNoteObjectVisible", a -> a[0] == 0 ? HR.E_INVALIDARG
                : lockExternal(a[0], DocumentsObject.flag(a[1]), true));

        Exports.register("ole32", "OleCreateMenuDescriptor", a -> {
            if (a[1] == 0)
            {
                return 0;
            }
            int[] descriptor = new int[7];
            descriptor[0] = (int) a[0];
            for (int i = 0; i < 6; i++)
            {
                descriptor[1 + i] = Mem.getInt(a[1] + 4L * i);
            }
            long holemenu = Mem.alloc(8);
            synchronized (menuDescriptors)
            {
                menuDescriptors.put(holemenu, descriptor);
            }
            uiCalls.add("OleCreateMenuDescriptor " + Long.toHexString(a[0] & 0xFFFFFFFFL) + " -> "
                    + Long.toHexString(holemenu));
            return holemenu;
        });
        // Windows' OleSetMenuDescriptor also hooks the frame window, so that messages from the
        // shared menu reach the in-place object. Here the descriptor is only recorded in
        // framesMenus and uiCalls, and no message is routed anywhere.
        Exports.register("ole32", "OleSetMenuDescriptor", a -> {
            long holemenu = a[0] & 0xFFFFFFFFL;
            long frame = a[1] & 0xFFFFFFFFL;
            if (frame == 0)
            {
                return HR.E_INVALIDARG;
            }
            synchronized (menuDescriptors)
            {
                if (holemenu == 0)
                {
                    framesMenus.remove(frame);
                }
                else if (!menuDescriptors.containsKey(holemenu))
                {
                    return HR.E_INVALIDARG;
                }
                else
                {
                    framesMenus.put(frame, holemenu);
                }
            }
            uiCalls.add("OleSetMenuDescriptor " + Long.toHexString(holemenu) + " frame " + Long.toHexString(frame)
                    + " active " + Long.toHexString(a[2] & 0xFFFFFFFFL));
            return HR.S_OK;
        });
        Exports.register("ole32", "OleDestroyMenuDescriptor", a -> {
            long holemenu = a[0] & 0xFFFFFFFFL;
            synchronized (menuDescriptors)
            {
                if (menuDescriptors.remove(holemenu) == null)
                {
                    return HR.E_INVALIDARG;
                }
                framesMenus.values().remove(holemenu);
            }
            Mem.free(holemenu);
            uiCalls.add("OleDestroyMenuDescriptor " + Long.toHexString(holemenu));
            return HR.S_OK;
        });
        Exports.register("ole32", "OleTranslateAccelerator", a -> translateAccelerator(a[0], a[1], a[2]));
    }

    // ---- the document class's files and running documents

    /** GetClassFile (the storage stand-in's, which knows the document class by its extension). */
    static int classOfFile(String path, String[] clsid)
    {
        long name = Mem.newWString(path);
        long out = Mem.alloc(16);
        try
        {
            int hr = (int) Exports.call("ole32", "GetClassFile", name, out);
            if (hr >= 0)
            {
                clsid[0] = Mem.getGuid(out);
            }
            return hr;
        }
        finally
        {
            Mem.free(name);
            Mem.free(out);
        }
    }

    /** Binds a file that is not running, as a file moniker does: GetClassFile, create, IPersistFile::Load. */
    static int bindFile(String path, long bindCtx, String iid, long ppv)
    {
        String[] clsid = new String[1];
        int hr = classOfFile(path, clsid);
        if (hr < 0)
        {
            return hr;
        }
        long[] file = new long[1];
        hr = Ole32.createInstance(clsid[0], 0, DocumentsObject.IID_IPERSISTFILE, file);
        if (hr < 0)
        {
            return hr;
        }
        long name = Mem.newWString(path);
        try
        {
            int mode = StorageObject.STGM_READWRITE | StorageObject.STGM_SHARE_EXCLUSIVE; // the default BIND_OPTS mode
            if (bindCtx != 0)
            {
                long opts = Mem.alloc(32);
                Mem.putInt(opts, 24);
                if ((int) ComObject.call(bindCtx, 7, opts) >= 0)     // IBindCtx::GetBindOptions
                {
                    mode = Mem.getInt(opts + 8);
                }
                Mem.free(opts);
            }
            hr = (int) ComObject.call(file[0], 5, name, mode);       // IPersistFile::Load
            if (hr >= 0)
            {
                long riid = Mem.alloc(16);
                Mem.putGuid(riid, iid);
                hr = (int) ComObject.call(file[0], 0, riid, ppv);
                Mem.free(riid);
            }
        }
        finally
        {
            Mem.free(name);
            ComObject.call(file[0], 2);
        }
        return hr;
    }

    /** A file moniker for a path, written to <code>out</code>. */
    static int fileMoniker(String path, long out)
    {
        long name = Mem.newWString(path);
        try
        {
            return (int) Exports.call("ole32", "CreateFileMoniker", name, out);
        }
        finally
        {
            Mem.free(name);
        }
    }

    /** The running object table (AddRef'd), found through a bind context as Windows' GetRunningObjectTable does. */
    private static long runningObjectTable()
    {
        long out = Mem.alloc(8);
        try
        {
            if ((int) Exports.call("ole32", "CreateBindCtx", 0, out) < 0)
            {
                return 0;
            }
            long bindCtx = Mem.getLong(out);
            int hr = (int) ComObject.call(bindCtx, 8, out);          // IBindCtx::GetRunningObjectTable
            ComObject.call(bindCtx, 2);
            return hr < 0 ? 0 : Mem.getLong(out);
        }
        finally
        {
            Mem.free(out);
        }
    }

    /** Registers a document as running under the file moniker of its current file (weakly, as servers do). */
    static void registerRunning(DocumentsObject doc)
    {
        revokeRunning(doc);
        long out = Mem.alloc(8);
        try
        {
            if (fileMoniker(doc.curFile, out) < 0)
            {
                return;
            }
            long moniker = Mem.getLong(out);
            long rot = runningObjectTable();
            if (rot != 0)
            {
                if ((int) ComObject.call(rot, 3, 0, doc.unknown(), moniker, out) >= 0)   // Register
                {
                    doc.rotCookie = Mem.getInt(out);
                }
                ComObject.call(rot, 2);
            }
            doc.notifySinks(5, moniker);                             // IAdviseSink::OnRename
            ComObject.call(moniker, 2);
        }
        finally
        {
            Mem.free(out);
        }
    }

    static void revokeRunning(DocumentsObject doc)
    {
        if (doc.rotCookie == 0)
        {
            return;
        }
        long rot = runningObjectTable();
        if (rot != 0)
        {
            ComObject.call(rot, 4, doc.rotCookie);                   // Revoke
            ComObject.call(rot, 2);
        }
        doc.rotCookie = 0;
    }

    /** CoLockObjectExternal: a strong lock held for the object, told to its IExternalConnection. */
    static int lockExternal(long unk, boolean lock, boolean lastUnlockReleases)
    {
        long identity = ComObject.query(unk, ComObject.IID_IUNKNOWN);
        if (identity == 0)
        {
            return HR.E_INVALIDARG;
        }
        synchronized (externalLocks)
        {
            Integer n = externalLocks.get(identity);
            if (!lock && n == null)
            {
                ComObject.call(identity, 2);
                return HR.S_OK;
            }
            if (lock)
            {
                externalLocks.put(identity, n == null ? 1 : n + 1);
            }
            else if (n == 1)
            {
                externalLocks.remove(identity);
            }
            else
            {
                externalLocks.put(identity, n - 1);
            }
        }
        long connection = ComObject.query(identity, DocumentsObject.IID_IEXTERNALCONNECTION);
        if (connection != 0)
        {
            if (lock)
            {
                ComObject.call(connection, 3, DocumentsObject.EXTCONN_STRONG, 0);
            }
            else
            {
                ComObject.call(connection, 4, DocumentsObject.EXTCONN_STRONG, 0, lastUnlockReleases ? 1 : 0);
            }
            ComObject.call(connection, 2);
        }
        if (!lock)
        {
            ComObject.call(identity, 2);    // the lock's own reference
            ComObject.call(identity, 2);
        }
        return HR.S_OK;     // a lock keeps the reference the query added
    }

    // ---- class in storages and streams (through the storage exports)

    static int readClassStg(long stg, String[] clsid)
    {
        return readClass("ReadClassStg", stg, clsid);
    }

    static int readClassStm(long stm, String[] clsid)
    {
        return readClass("ReadClassStm", stm, clsid);
    }

    private static int readClass(String export, long source, String[] clsid)
    {
        long out = Mem.alloc(16);
        try
        {
            int hr = (int) Exports.call("ole32", export, source, out);
            if (hr >= 0)
            {
                clsid[0] = Mem.getGuid(out);
            }
            return hr;
        }
        finally
        {
            Mem.free(out);
        }
    }

    static int writeClassStg(long stg, String clsid)
    {
        return writeClass("WriteClassStg", stg, clsid);
    }

    static int writeClassStm(long stm, String clsid)
    {
        return writeClass("WriteClassStm", stm, clsid);
    }

    private static int writeClass(String export, long target, String clsid)
    {
        long guid = Mem.alloc(16);
        try
        {
            Mem.putGuid(guid, clsid);
            return (int) Exports.call("ole32", export, target, guid);
        }
        finally
        {
            Mem.free(guid);
        }
    }

    /** IPersist::GetClassID of any object. */
    private static int classId(long persist, String[] clsid)
    {
        long out = Mem.alloc(16);
        try
        {
            int hr = (int) ComObject.call(persist, 3, out);
            if (hr >= 0)
            {
                clsid[0] = Mem.getGuid(out);
            }
            return hr;
        }
        finally
        {
            Mem.free(out);
        }
    }

    // ---- OLE creation helpers

    /** OleSave: the class into the storage (WriteClassStg), IPersistStorage::Save, then IStorage::Commit. */
    static int oleSave(long persistStorage, long stg, boolean sameAsLoad)
    {
        if (persistStorage == 0 || stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        String[] clsid = new String[1];
        int hr = classId(persistStorage, clsid);
        if (hr >= 0)
        {
            writeClassStg(stg, clsid[0]);
        }
        hr = (int) ComObject.call(persistStorage, 7, stg, sameAsLoad ? 1 : 0);
        if (hr >= 0)
        {
            ComObject.call(stg, 9, 0);                               // Commit(STGC_DEFAULT)
        }
        return hr;
    }

    /** OleCreate(Ex): create the class, IPersistStorage::InitNew on the container's storage, site, advise. */
    private static int create(long rclsid, long riid, int flags, long renderOpt, int formats, long advf,
            long formatEtc, long sink, long connections, long site, long stg, long ppv)
    {
        if (rclsid == 0 || riid == 0 || ppv == 0 || stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        long[] object = new long[1];
        int hr = Ole32.createInstance(Mem.getGuid(rclsid), 0, ComObject.IID_IUNKNOWN, object);
        if (hr < 0)
        {
            return hr;
        }
        try
        {
            long persist = ComObject.query(object[0], DocumentsObject.IID_IPERSISTSTORAGE);
            if (persist != 0)
            {
                String[] clsid = new String[1];
                hr = classId(persist, clsid);
                if (hr >= 0)
                {
                    writeClassStg(stg, clsid[0]);
                }
                hr = (int) ComObject.call(persist, 5, stg);          // InitNew
                ComObject.call(persist, 2);
                if (hr < 0)
                {
                    return hr;
                }
            }
            return finish(object[0], riid, flags, renderOpt, formats, advf, formatEtc, sink, connections, site, ppv);
        }
        finally
        {
            ComObject.call(object[0], 2);
        }
    }

    /** OleLoad and the last step of OleCreateFromFile: create, IPersistStorage::Load, site; QI riid. */
    private static int load(String clsid, long stg, long riid, int flags, long renderOpt, int formats, long advf,
            long formatEtc, long sink, long connections, long site, long ppv)
    {
        long[] object = new long[1];
        int hr = Ole32.createInstance(clsid, 0, ComObject.IID_IUNKNOWN, object);
        if (hr < 0)
        {
            return hr;
        }
        try
        {
            long persist = ComObject.query(object[0], DocumentsObject.IID_IPERSISTSTORAGE);
            if (persist == 0)
            {
                return HR.E_NOINTERFACE;
            }
            hr = (int) ComObject.call(persist, 6, stg);              // Load
            ComObject.call(persist, 2);
            if (hr < 0)
            {
                return hr;
            }
            return finish(object[0], riid, flags, renderOpt, formats, advf, formatEtc, sink, connections, site, ppv);
        }
        finally
        {
            ComObject.call(object[0], 2);
        }
    }

    /** The common last steps: SetClientSite, data advises for the formats asked, left running if asked, QI riid. */
    private static int finish(long object, long riid, int flags, long renderOpt, int formats, long advf,
            long formatEtc, long sink, long connections, long site, long ppv)
    {
        long oleObject = ComObject.query(object, DocumentsObject.IID_IOLEOBJECT);
        if (oleObject != 0)
        {
            if (site != 0)
            {
                ComObject.call(oleObject, 3, site);                 // SetClientSite
            }
            ComObject.call(oleObject, 2);
        }
        if (sink != 0 && renderOpt != 0 && formatEtc != 0)
        {
            long data = ComObject.query(object, IID_IDATAOBJECT);
            for (int i = 0; data != 0 && i < Math.max(1, formats); i++)
            {
                ComObject.call(data, 9, formatEtc + 32L * i, advf == 0 ? 0 : Mem.getInt(advf + 4L * i), sink,
                        connections == 0 ? 0 : connections + 4L * i);         // IDataObject::DAdvise
            }
            if (data != 0)
            {
                ComObject.call(data, 2);
            }
        }
        if ((flags & OLECREATE_LEAVERUNNING) != 0)
        {
            long runnable = ComObject.query(object, DocumentsObject.IID_IRUNNABLEOBJECT);
            if (runnable != 0)
            {
                ComObject.call(runnable, 4, 0);
                ComObject.call(runnable, 2);
            }
        }
        return (int) ComObject.call(object, 0, riid, ppv);
    }

    /**
     * OleCreateFromFile(Ex): binds the file (the running document of it, or a new one loading it), saves a copy of
     * it into the container's storage with OleSave, and loads the embedded object from there.
     */
    private static int createFromFile(long fileName, long riid, int flags, long renderOpt, int formats, long advf,
            long formatEtc, long sink, long connections, long site, long stg, long ppv)
    {
        if (fileName == 0 || riid == 0 || ppv == 0 || stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        String path = Mem.getWString(fileName);
        String[] clsid = new String[1];
        // A file for which GetClassFile finds no OLE class fails here with that error. Windows'
        // OleCreateFromFile embeds such a file through a Packager object instead.
        int hr = classOfFile(path, clsid);
        if (hr < 0)
        {
            return hr;
        }
        long out = Mem.alloc(8);
        try
        {
            hr = bindMoniker(0, path, DocumentsObject.IID_IPERSISTSTORAGE, out);
            if (hr < 0)
            {
                return hr;
            }
            long source = Mem.getLong(out);
            hr = oleSave(source, stg, false);
            DocumentsObject doc = DocumentsObject.document(source);
            if (doc != null && doc.rotCookie != 0 && doc.refCount() <= 1)
            {
                doc.close(DocumentsObject.OLECLOSE_NOSAVE);     // nobody else had it: it was bound only for this
            }
            ComObject.call(source, 2);
            if (hr < 0)
            {
                return hr;
            }
        }
        finally
        {
            Mem.free(out);
        }
        return load(clsid[0], stg, riid, flags, renderOpt, formats, advf, formatEtc, sink, connections, site, ppv);
    }

    /** Binds a moniker (or the file moniker of <code>path</code>) to the <code>iid</code> interface. */
    private static int bindMoniker(long moniker, String path, String iid, long ppv)
    {
        long out = Mem.alloc(8);
        long riid = Mem.alloc(16);
        long bindCtx = 0;
        boolean own = false;
        try
        {
            if (moniker == 0)
            {
                int hr = fileMoniker(path, out);
                if (hr < 0)
                {
                    return hr;
                }
                moniker = Mem.getLong(out);
                own = true;
            }
            int created = (int) Exports.call("ole32", "CreateBindCtx", 0, out);
            if (created < 0)
            {
                return created;
            }
            bindCtx = Mem.getLong(out);
            Mem.putGuid(riid, iid);
            return (int) ComObject.call(moniker, 8, bindCtx, 0, riid, ppv);     // IMoniker::BindToObject
        }
        finally
        {
            if (bindCtx != 0)
            {
                ComObject.call(bindCtx, 2);
            }
            if (own)
            {
                ComObject.call(moniker, 2);
            }
            Mem.free(out);
            Mem.free(riid);
        }
    }

    /** OleCreateLink(Ex) and OleCreateLinkToFile(Ex): the object the moniker or file names, with the site given. */
    private static int createLink(long moniker, long fileName, long riid, int formats, long advf, long formatEtc,
            long sink, long connections, long site, long ppv)
    {
        if (moniker == 0 && fileName == 0 || riid == 0 || ppv == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        long out = Mem.alloc(8);
        try
        {
            int hr = bindMoniker(moniker, fileName == 0 ? null : Mem.getWString(fileName), ComObject.IID_IUNKNOWN,
                    out);
            if (hr < 0)
            {
                return hr;
            }
            long object = Mem.getLong(out);
            // Windows' OleCreateLink and OleCreateLinkToFile return a link object made by the
            // default link handler: it exposes IOleLink, keeps the moniker and binds later. This
            // stub binds the moniker at once and hands out the linked object itself, so the caller
            // gets no IOleLink.
            hr = finish(object, riid, 0, 1, formats, advf, formatEtc, sink, connections, site, ppv);
            ComObject.call(object, 2);
            return hr;
        }
        finally
        {
            Mem.free(out);
        }
    }

    // ---- accelerators

    /**
     * OleTranslateAccelerator: a key message found in the frame's accelerator table (OLEINPLACEFRAMEINFO.haccel, an
     * ACCEL array {BYTE fVirt; WORD key; WORD cmd} of cAccelEntries) goes to IOleInPlaceFrame::TranslateAccelerator
     * with the command; anything else is not translated (S_FALSE).
     */
    private static int translateAccelerator(long frame, long frameInfo, long msg)
    {
        if (frameInfo == 0 || msg == 0)
        {
            return HR.E_INVALIDARG;
        }
        int message = Mem.getInt(msg + 8);
        long key = Mem.getLong(msg + 16);
        long haccel = Mem.getLong(frameInfo + 16);
        int entries = Mem.getInt(frameInfo + 24);
        uiCalls.add("OleTranslateAccelerator message " + Integer.toHexString(message) + " key " + key);
        boolean virtualKey = message == WM_KEYDOWN || message == WM_SYSKEYDOWN;
        if (!virtualKey && message != WM_CHAR && message != WM_SYSCHAR || haccel == 0)
        {
            return HR.S_FALSE;
        }
        boolean alt = message == WM_SYSKEYDOWN || message == WM_SYSCHAR;
        for (int i = 0; i < entries; i++)
        {
            long entry = haccel + 6L * i;
            int fVirt = Mem.getByte(entry);
            int accelKey = Mem.getShort(entry + 2) & 0xFFFF;
            int cmd = Mem.getShort(entry + 4) & 0xFFFF;
            boolean entryVirtual = (fVirt & 0x01) != 0;
            boolean entryAlt = (fVirt & 0x10) != 0;
            boolean otherModifiers = (fVirt & 0x0C) != 0;    // FSHIFT, FCONTROL: no key is held in the stand-in
            if (entryVirtual == virtualKey && entryAlt == alt && !otherModifiers && accelKey == (int) key)
            {
                uiCalls.add("OleTranslateAccelerator command " + cmd);
                if (frame == 0)
                {
                    return HR.S_OK;
                }
                int hr = (int) ComObject.call(frame, 14, msg, cmd);   // IOleInPlaceFrame::TranslateAccelerator
                return hr < 0 ? hr : HR.S_OK;
            }
        }
        return HR.S_FALSE;
    }
}
