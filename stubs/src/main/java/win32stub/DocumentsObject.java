/* Stand-in for a Windows OLE document server's object (as WordPad's or Paint's embeddable document): a plain text
 * document with IOleObject, IPersistStorage, IPersistStreamInit (also answering IPersistStream), IPersistFile,
 * IRunnableObject, IExternalConnection and IOleWindow. Its text is kept as a Java string and persisted as UTF-8:
 * a text file, the whole of a stream, or the stream "CONTENTS" of a storage. The "transfer" stand-in adds
 * IDataObject, IViewObject2, IOleCommandTarget and IPrint to the same object through Documents.EXTENSIONS, and
 * DocumentsEvents its connection point. */
package win32stub;

import com.jniwrapper.Function;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentsObject extends ComObject
{
    static final String IID_IOLEOBJECT = "{00000112-0000-0000-C000-000000000046}";
    static final String IID_IPERSIST = "{0000010C-0000-0000-C000-000000000046}";
    static final String IID_IPERSISTFILE = "{0000010B-0000-0000-C000-000000000046}";
    static final String IID_IPERSISTSTORAGE = "{0000010A-0000-0000-C000-000000000046}";
    static final String IID_IPERSISTSTREAM = "{00000109-0000-0000-C000-000000000046}";
    static final String IID_IPERSISTSTREAMINIT = "{7FD52380-4E07-101B-AE2D-08002B2EC713}";
    static final String IID_IRUNNABLEOBJECT = "{00000126-0000-0000-C000-000000000046}";
    static final String IID_IEXTERNALCONNECTION = "{00000019-0000-0000-C000-000000000046}";
    static final String IID_IOLEWINDOW = "{00000114-0000-0000-C000-000000000046}";
    static final String IID_IENUMOLEVERB = "{00000104-0000-0000-C000-000000000046}";
    static final String IID_IENUMSTATDATA = "{00000105-0000-0000-C000-000000000046}";

    static final int OLEIVERB_PRIMARY = 0;
    static final int OLEIVERB_SHOW = -1;
    static final int OLEIVERB_OPEN = -2;
    static final int OLEIVERB_HIDE = -3;
    static final int OLEIVERB_DISCARDUNDOSTATE = -6;
    static final int OLECLOSE_SAVEIFDIRTY = 0;
    static final int OLECLOSE_NOSAVE = 1;
    static final int DVASPECT_CONTENT = 1;
    static final int DVASPECT_ICON = 4;
    static final int OLEMISC_RECOMPOSEONRESIZE = 0x1;
    static final int OLEMISC_CANTLINKINSIDE = 0x10;
    static final int OLEWHICHMK_OBJREL = 2;
    static final int OLEWHICHMK_OBJFULL = 3;
    static final int EXTCONN_STRONG = 1;
    static final int CO_E_ALREADYINITIALIZED = 0x800401F1;
    static final String CONTENTS = "CONTENTS";
    static final int STGM_READ_EXCLUSIVE = StorageObject.STGM_SHARE_EXCLUSIVE;   // STGM_READ (0) | STGM_SHARE_EXCLUSIVE
    static final int STGM_CREATE_EXCLUSIVE = StorageObject.STGM_CREATE | StorageObject.STGM_READWRITE
            | StorageObject.STGM_SHARE_EXCLUSIVE;

    /** The verbs EnumVerbs lists: {number, name, MF flags, OLEVERBATTRIB flags} (OLEVERBATTRIB_ONCONTAINERMENU). */
    static final Object[][] VERBS = {{0, "&Edit", 0, 2}, {1, "&Open", 0, 2}};

    // ---- the document's state (package-visible for the other stand-in parts)
    String text = "";
    /** Text as last loaded from / saved to each kind of medium ("" for a new document): what IsDirty compares. */
    String fileSaved = "";
    String storageSaved = "";
    String streamSaved = "";
    boolean initialized;
    String curFile;
    long storage;
    long clientSite;
    String hostApp;
    String hostObject;
    long moniker;
    boolean running;
    boolean visible;
    boolean open;
    boolean contained;
    long window;
    int strongConnections;
    int extentCx = 10160;   // 4 in x 2 in, HIMETRIC
    int extentCy = 5080;
    int rotCookie;
    final Sinks adviseSinks = new Sinks();
    /** Called after every change of the text (by whoever changes it). */
    final List<Runnable> changeListeners = new ArrayList<Runnable>();
    /** Called when the document goes (its final release), e.g. to release what an extension holds. */
    final List<Runnable> releaseListeners = new ArrayList<Runnable>();

    /** IOleObject slots the transfer stand-in may supply: 9 InitFromData and 10 GetClipboardData. */
    static Function.Code initFromData = notImpl();
    static Function.Code getClipboardData = notImpl();

    final long oleObject;

    DocumentsObject(long outer)
    {
        super(outer);
        // Slot 13 Update and slot 14 IsUpToDate answer a fixed S_OK without checking anything.
        // IOleObject::IsUpToDate in Windows can also report S_FALSE when the object's data is out
        // of date.
        oleObject = addInterface(IID_IOLEOBJECT,
                a -> setClientSite(a[1]),                                       // 3
                a -> out(a[1], clientSite, true),                               // 4 GetClientSite
                a -> {                                                          // 5 SetHostNames
                    hostApp = a[1] == 0 ? null : Mem.getWString(a[1]);
                    hostObject = a[2] == 0 ? null : Mem.getWString(a[2]);
                    return HR.S_OK;
                },
                a -> close((int) a[1]),                                         // 6
                a -> {                                                          // 7 SetMoniker
                    if (a[2] != 0)
                    {
                        ComObject.call(a[2], 1);
                    }
                    if (moniker != 0)
                    {
                        ComObject.call(moniker, 2);
                    }
                    moniker = a[2];
                    return HR.S_OK;
                },
                a -> getMoniker((int) a[2], a[3]),                              // 8
                a -> initFromData.call(a),                                      // 9
                a -> getClipboardData.call(a),                                  // 10
                a -> doVerb((int) a[1], a[3], (int) a[5]),                      // 11
                a -> enumVerbs(a[1]),                                           // 12
                a -> HR.S_OK,                                                   // 13 Update
                a -> HR.S_OK,                                                   // 14 IsUpToDate
                a -> {                                                          // 15 GetUserClassID
                    if (a[1] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    Mem.putGuid(a[1], Documents.CLSID);
                    return HR.S_OK;
                },
                a -> getUserType((int) a[1], a[2]),                             // 16
                a -> setExtent((int) a[1], a[2]),                               // 17
                a -> getExtent((int) a[1], a[2]),                               // 18
                a -> advise(a[1], a[2]),                                        // 19
                a -> adviseSinks.drop((int) a[1], HR.OLE_E_NOCONNECTION),       // 20 Unadvise
                a -> enumAdvise(a[1]),                                          // 21
                a -> {                                                          // 22 GetMiscStatus
                    if (a[2] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    int aspect = (int) a[1];
                    Mem.putInt(a[2], aspect == DVASPECT_ICON ? OLEMISC_CANTLINKINSIDE
                            : OLEMISC_RECOMPOSEONRESIZE | OLEMISC_CANTLINKINSIDE);
                    return HR.S_OK;
                },
                notImpl());                                                     // 23 SetColorScheme
        long persistStorage = addInterface(IID_IPERSISTSTORAGE,
                a -> classId(a[1]),                                             // 3 GetClassID
                a -> dirty(storageSaved),                                       // 4 IsDirty
                a -> storageInitNew(a[1]),                                      // 5
                a -> storageLoad(a[1]),                                         // 6
                a -> storageSave(a[1], flag(a[2])),                             // 7
                a -> storageSaveCompleted(a[1]),                                // 8
                a -> {                                                          // 9 HandsOffStorage
                    holdStorage(0);
                    return HR.S_OK;
                });
        alias(IID_IPERSIST, persistStorage);
        long persistStream = addInterface(IID_IPERSISTSTREAMINIT,
                a -> classId(a[1]),                                             // 3 GetClassID
                a -> dirty(streamSaved),                                        // 4 IsDirty
                a -> streamLoad(a[1]),                                          // 5
                a -> streamSave(a[1], flag(a[2])),                              // 6
                a -> {                                                          // 7 GetSizeMax
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(a[1], bytes().length);
                    return HR.S_OK;
                },
                a -> {                                                          // 8 InitNew
                    if (initialized)
                    {
                        return HR.E_UNEXPECTED;
                    }
                    initialized = true;
                    return HR.S_OK;
                });
        alias(IID_IPERSISTSTREAM, persistStream);   // same slots 3-7
        addInterface(IID_IPERSISTFILE,
                a -> classId(a[1]),                                             // 3 GetClassID
                a -> dirty(fileSaved),                                          // 4 IsDirty
                a -> fileLoad(a[1] == 0 ? null : Mem.getWString(a[1])),         // 5 Load
                a -> fileSave(a[1] == 0 ? null : Mem.getWString(a[1]), flag(a[2])), // 6 Save
                a -> HR.S_OK,                                                   // 7 SaveCompleted
                a -> {                                                          // 8 GetCurFile
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(a[1], Mem.newWString(curFile != null ? curFile : "*" + Documents.EXTENSION));
                    return curFile != null ? HR.S_OK : HR.S_FALSE;
                });
        addInterface(IID_IRUNNABLEOBJECT,
                a -> classId(a[1]),                                             // 3 GetRunningClass
                a -> {                                                          // 4 Run
                    running = true;
                    return HR.S_OK;
                },
                a -> running ? 1 : 0,                                           // 5 IsRunning (BOOL)
                a -> {                                                          // 6 LockRunning
                    if (flag(a[1]))
                    {
                        running = true;
                    }
                    return Documents.lockExternal(unknown(), flag(a[1]), flag(a[2]));
                },
                a -> {                                                          // 7 SetContainedObject
                    contained = flag(a[1]);
                    return HR.S_OK;
                });
        addInterface(IID_IEXTERNALCONNECTION,
                a -> (a[1] & EXTCONN_STRONG) != 0 ? ++strongConnections : strongConnections,  // 3 AddConnection
                a -> {                                                          // 4 ReleaseConnection
                    if ((a[1] & EXTCONN_STRONG) != 0 && strongConnections > 0 && --strongConnections == 0
                            && flag(a[3]))
                    {
                        close(OLECLOSE_SAVEIFDIRTY);
                    }
                    return strongConnections;
                });
        addInterface(IID_IOLEWINDOW,
                a -> {                                                          // 3 GetWindow
                    if (a[1] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    Mem.putLong(a[1], window);
                    return window != 0 ? HR.S_OK : HR.E_FAIL;
                },
                a -> HR.S_OK);                                                  // 4 ContextSensitiveHelp
        for (java.util.function.Consumer<DocumentsObject> extension : Documents.EXTENSIONS)
        {
            extension.accept(this);
        }
    }

    /** The document behind an interface pointer of ours, or null. */
    static DocumentsObject document(long itf)
    {
        ComObject o = itf == 0 ? null : ComObject.of(itf);
        return o instanceof DocumentsObject ? (DocumentsObject) o : null;
    }

    static boolean flag(long bool)
    {
        return (int) bool != 0;
    }

    byte[] bytes()
    {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Replaces the text and tells the listeners. */
    void setText(String newText)
    {
        text = newText == null ? "" : newText;
        initialized = true;
        for (Runnable r : new ArrayList<Runnable>(changeListeners))
        {
            r.run();
        }
    }

    private int dirty(String saved)
    {
        return text.equals(saved) ? HR.S_FALSE : HR.S_OK;
    }

    private static int classId(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putGuid(out, Documents.CLSID);
        return HR.S_OK;
    }

    /** Writes an interface pointer (AddRef'd if asked) to an out slot. */
    static int out(long slot, long itf, boolean addRef)
    {
        if (slot == 0)
        {
            return HR.E_POINTER;
        }
        if (itf != 0 && addRef)
        {
            ComObject.call(itf, 1);
        }
        Mem.putLong(slot, itf);
        return HR.S_OK;
    }

    // ---- IOleObject

    private int setClientSite(long site)
    {
        if (site != 0)
        {
            ComObject.call(site, 1);
        }
        if (clientSite != 0)
        {
            ComObject.call(clientSite, 2);
        }
        clientSite = site;
        return HR.S_OK;
    }

    private int getMoniker(int which, long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(out, 0);
        if (moniker != 0)
        {
            return out(out, moniker, true);
        }
        if (curFile != null && (which == OLEWHICHMK_OBJFULL || which == OLEWHICHMK_OBJREL))
        {
            return Documents.fileMoniker(curFile, out);
        }
        return HR.E_FAIL;
    }

    int doVerb(int verb, long activeSite, long hwndParent)
    {
        // IOleObject::DoVerb also takes a message, a view index, hwndParent and a position
        // rectangle. Here only the verb and the active site have any effect: hwndParent is passed
        // in but never used, and the other three are not passed at all. So a verb never places the
        // window or activates it inside the container.
        long site = activeSite != 0 ? activeSite : clientSite;
        switch (verb)
        {
            case OLEIVERB_PRIMARY:  // "&Edit": no in-place editing, so it opens like "&Open"
            case 1:
            case OLEIVERB_OPEN:
                show(site, true);
                return HR.S_OK;
            case OLEIVERB_SHOW:
                show(site, false);
                return HR.S_OK;
            case OLEIVERB_HIDE:
                hide(site);
                return HR.S_OK;
            case OLEIVERB_DISCARDUNDOSTATE:
                return HR.S_OK;     // nothing to undo
            default:
                return HR.OLEOBJ_E_INVALIDVERB;
        }
    }

    private void show(long site, boolean inOwnWindow)
    {
        running = true;
        visible = true;
        if (window == 0)
        {
            window = User32.createWindow("Win32StubTextDocument", 0, extentCx * Gdi.SCREEN_DPI / 2540,
                    extentCy * Gdi.SCREEN_DPI / 2540);
        }
        if (site != 0)
        {
            ComObject.call(site, 6);                        // IOleClientSite::ShowObject
        }
        if (inOwnWindow && !open)
        {
            open = true;
            if (site != 0)
            {
                ComObject.call(site, 7, 1);                 // IOleClientSite::OnShowWindow(TRUE)
            }
        }
    }

    private void hide(long site)
    {
        boolean wasOpen = open;
        visible = false;
        open = false;
        if (window != 0)
        {
            User32.destroyWindow(window);
            window = 0;
        }
        if (wasOpen && site != 0)
        {
            ComObject.call(site, 7, 0);                     // IOleClientSite::OnShowWindow(FALSE)
        }
    }

    private int enumVerbs(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        List<byte[]> items = new ArrayList<byte[]>();
        for (Object[] v : VERBS)
        {
            byte[] item = new byte[24];     // OLEVERB on x64: LONG, LPOLESTR at 8, UINT at 16, DWORD at 20
            putInt(item, 0, (Integer) v[0]);
            putInt(item, 16, (Integer) v[2]);
            putInt(item, 20, (Integer) v[3]);
            items.add(item);
        }
        Mem.putLong(out, new DocumentsEnum(IID_IENUMOLEVERB, 24, items, (index, dest) ->
                Mem.putLong(dest + 8, Mem.newWString((String) VERBS[index][1]))).pointer(IID_IENUMOLEVERB));
        return HR.S_OK;
    }

    private static void putInt(byte[] b, int at, int v)
    {
        for (int i = 0; i < 4; i++)
        {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static int getUserType(int form, long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        String name = form == 2 ? Documents.SHORT_TYPE : form == 3 ? Documents.APP_NAME : Documents.FULL_TYPE;
        Mem.putLong(out, Mem.newWString(name));
        return HR.S_OK;
    }

    private int setExtent(int aspect, long size)
    {
        if (size == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (aspect != DVASPECT_CONTENT)
        {
            return HR.DV_E_DVASPECT;
        }
        extentCx = Mem.getInt(size);
        extentCy = Mem.getInt(size + 4);
        return HR.S_OK;
    }

    private int getExtent(int aspect, long size)
    {
        if (size == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (aspect == DVASPECT_ICON)
        {
            Mem.putInt(size, 847);          // 32 x 32 pixels at 96 dpi
            Mem.putInt(size + 4, 847);
            return HR.S_OK;
        }
        if (aspect != DVASPECT_CONTENT)
        {
            return HR.DV_E_DVASPECT;
        }
        Mem.putInt(size, extentCx);
        Mem.putInt(size + 4, extentCy);
        return HR.S_OK;
    }

    private int advise(long sink, long cookieOut)
    {
        if (sink == 0 || cookieOut == 0)
        {
            return HR.E_INVALIDARG;
        }
        ComObject.call(sink, 1);
        return adviseSinks.add(sink, cookieOut);
    }

    private int enumAdvise(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        byte[] item = new byte[56];     // STATDATA on x64: FORMATETC(32), advf at 32, pAdvSink at 40, dwConnection at 48
        putInt(item, 20, -1);           // formatetc.lindex
        Mem.putLong(out, adviseSinks.enumerate(IID_IENUMSTATDATA, item, 40, 48));
        return HR.S_OK;
    }

    /** Tells every advise sink: slot 5 OnRename(moniker), 6 OnSave, 7 OnClose. */
    void notifySinks(int slot, long... args)
    {
        adviseSinks.tell(slot, args);
    }

    /** Sinks by connection cookie, each holding a reference (IOleObject's advise sinks, a connection point's). */
    static final class Sinks
    {
        private final Map<Integer, Long> byCookie = new LinkedHashMap<Integer, Long>();
        private int nextCookie = 1;

        /** Keeps a sink (with the reference the caller took) and writes its new cookie to <code>cookieOut</code>. */
        int add(long sink, long cookieOut)
        {
            int cookie = nextCookie++;
            byCookie.put(cookie, sink);
            Mem.putInt(cookieOut, cookie);
            return HR.S_OK;
        }

        /** Releases the sink of a cookie; answers <code>unknown</code> for a cookie that is not connected. */
        int drop(int cookie, int unknown)
        {
            Long sink = byCookie.remove(cookie);
            if (sink == null)
            {
                return unknown;
            }
            ComObject.call(sink, 2);
            return HR.S_OK;
        }

        /** Calls method <code>slot</code> of every sink. */
        void tell(int slot, long... args)
        {
            for (Long sink : new ArrayList<Long>(byCookie.values()))
            {
                ComObject.call(sink, slot, args);
            }
        }

        /**
         * An enumerator (its <code>iid</code> pointer) of one record a sink: a copy of <code>blank</code> with the
         * sink (AddRef'd) at <code>sinkAt</code> and its cookie at <code>cookieAt</code>.
         */
        long enumerate(String iid, byte[] blank, final int sinkAt, final int cookieAt)
        {
            final List<Integer> cookies = new ArrayList<Integer>(byCookie.keySet());
            final List<Long> sinks = new ArrayList<Long>(byCookie.values());
            return new DocumentsEnum(iid, blank.length, Collections.nCopies(sinks.size(), blank), (index, dest) -> {
                out(dest + sinkAt, sinks.get(index), true);
                Mem.putInt(dest + cookieAt, cookies.get(index));
            }).pointer(iid);
        }

        /** Releases every sink. */
        void releaseAll()
        {
            for (Long sink : byCookie.values())
            {
                ComObject.call(sink, 2);
            }
            byCookie.clear();
        }
    }

    int close(int saveOption)
    {
        if (saveOption != OLECLOSE_NOSAVE && running)
        {
            int hr = saveIfDirty();
            if (hr < 0)
            {
                return hr;
            }
        }
        hide(0);
        running = false;
        Documents.revokeRunning(this);
        notifySinks(7);
        return HR.S_OK;
    }

    /** Saves to the container (through the client site), else to its file, else to its storage, if dirty there. */
    private int saveIfDirty()
    {
        if (clientSite != 0)
        {
            return dirty(storageSaved) == HR.S_OK ? (int) ComObject.call(clientSite, 3) : HR.S_OK;
        }
        if (curFile != null)
        {
            return dirty(fileSaved) == HR.S_OK ? fileSave(null, true) : HR.S_OK;
        }
        if (storage != 0 && dirty(storageSaved) == HR.S_OK)
        {
            int hr = storageSave(storage, true);
            return hr < 0 ? hr : (int) ComObject.call(storage, 9, 0);     // IStorage::Commit(STGC_DEFAULT)
        }
        return HR.S_OK;
    }

    // ---- IPersistStorage

    private void holdStorage(long stg)
    {
        if (stg != 0)
        {
            ComObject.call(stg, 1);
        }
        if (storage != 0)
        {
            ComObject.call(storage, 2);
        }
        storage = stg;
    }

    private int storageInitNew(long stg)
    {
        if (stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (initialized)
        {
            return CO_E_ALREADYINITIALIZED;
        }
        initialized = true;
        holdStorage(stg);
        storageSaved = text;
        return HR.S_OK;
    }

    private int storageLoad(long stg)
    {
        if (stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        long stm = openStream(stg, CONTENTS, false);
        if (stm < 0)
        {
            return (int) stm;
        }
        try
        {
            byte[] data = readAll(stm);
            if (data == null)
            {
                return HR.STG_E_READFAULT;
            }
            setText(new String(data, StandardCharsets.UTF_8));
        }
        finally
        {
            ComObject.call(stm, 2);
        }
        holdStorage(stg);
        storageSaved = text;
        return HR.S_OK;
    }

    private int storageSave(long stg, boolean sameAsLoad)
    {
        if (stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        long stm = openStream(stg, CONTENTS, true);
        if (stm < 0)
        {
            return (int) stm;
        }
        try
        {
            int hr = writeAll(stm, bytes());
            if (hr < 0)
            {
                return hr;
            }
        }
        finally
        {
            ComObject.call(stm, 2);
        }
        if (sameAsLoad)
        {
            storageSaved = text;
        }
        return HR.S_OK;
    }

    private int storageSaveCompleted(long stgNew)
    {
        if (stgNew != 0)
        {
            holdStorage(stgNew);
        }
        storageSaved = text;
        notifySinks(6);
        return HR.S_OK;
    }

    /**
     * Opens (or creates) a stream of a storage. Returns the stream pointer, or a failing HRESULT as a negative
     * number (a stream pointer is never negative).
     */
    static long openStream(long stg, String name, boolean create)
    {
        long wname = Mem.newWString(name);
        long out = Mem.alloc(8);
        try
        {
            int hr = create ? (int) ComObject.call(stg, 3, wname, STGM_CREATE_EXCLUSIVE, 0, 0, out)
                    : (int) ComObject.call(stg, 4, wname, 0, STGM_READ_EXCLUSIVE, 0, out);
            return hr < 0 ? hr : Mem.getLong(out);
        }
        finally
        {
            Mem.free(wname);
            Mem.free(out);
        }
    }

    /** Reads a stream from its seek pointer to its end; null on a read error. */
    static byte[] readAll(long stm)
    {
        java.io.ByteArrayOutputStream result = new java.io.ByteArrayOutputStream();
        long buf = Mem.alloc(4096 + 8);
        try
        {
            while (true)
            {
                Mem.putInt(buf + 4096, 0);
                int hr = (int) ComObject.call(stm, 3, buf, 4096, buf + 4096);    // ISequentialStream::Read
                int read = Mem.getInt(buf + 4096);
                if (hr < 0)
                {
                    return null;
                }
                if (read <= 0)
                {
                    return result.toByteArray();
                }
                result.write(Mem.read(buf, read), 0, read);
            }
        }
        finally
        {
            Mem.free(buf);
        }
    }

    /** Writes bytes at a stream's seek pointer. */
    static int writeAll(long stm, byte[] data)
    {
        if (data.length == 0)
        {
            return HR.S_OK;
        }
        long buf = Mem.alloc(data.length);
        try
        {
            Mem.write(buf, data);
            return (int) ComObject.call(stm, 4, buf, data.length, 0);             // ISequentialStream::Write
        }
        finally
        {
            Mem.free(buf);
        }
    }

    // ---- IPersistStreamInit / IPersistStream

    private int streamLoad(long stm)
    {
        if (stm == 0)
        {
            return HR.E_INVALIDARG;
        }
        byte[] data = readAll(stm);
        if (data == null)
        {
            return HR.STG_E_READFAULT;
        }
        setText(new String(data, StandardCharsets.UTF_8));
        streamSaved = text;
        return HR.S_OK;
    }

    private int streamSave(long stm, boolean clearDirty)
    {
        if (stm == 0)
        {
            return HR.E_INVALIDARG;
        }
        int hr = writeAll(stm, bytes());
        if (hr >= 0 && clearDirty)
        {
            streamSaved = text;
        }
        return hr < 0 ? hr : HR.S_OK;
    }

    // ---- IPersistFile

    int fileLoad(String name)
    {
        if (name == null)
        {
            return HR.E_INVALIDARG;
        }
        File file = new File(name);
        if (!file.exists())
        {
            return file.getAbsoluteFile().getParentFile() != null && file.getAbsoluteFile().getParentFile().isDirectory()
                    ? HR.STG_E_FILENOTFOUND : HR.STG_E_PATHNOTFOUND;
        }
        if (file.isDirectory())
        {
            return HR.STG_E_ACCESSDENIED;
        }
        try
        {
            setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            return HR.STG_E_READFAULT;
        }
        fileSaved = text;
        running = true;
        rename(name);
        return HR.S_OK;
    }

    int fileSave(String name, boolean remember)
    {
        String target = name != null ? name : curFile;
        if (target == null)
        {
            return HR.E_INVALIDARG;
        }
        File file = new File(target);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory())
        {
            return HR.STG_E_PATHNOTFOUND;
        }
        try
        {
            Files.write(file.toPath(), bytes());
        }
        catch (IOException e)
        {
            return file.isDirectory() ? HR.STG_E_ACCESSDENIED : HR.STG_E_WRITEFAULT;
        }
        if (name == null || remember)
        {
            fileSaved = text;
            rename(target);
        }
        notifySinks(6);
        return HR.S_OK;
    }

    /** Makes <code>name</code> the current file: registered as running under its file moniker. */
    private void rename(String name)
    {
        if (name.equals(curFile) && rotCookie != 0)
        {
            return;
        }
        curFile = name;
        Documents.registerRunning(this);
    }

    @Override
    protected void finalRelease()
    {
        Documents.revokeRunning(this);
        hide(0);
        holdStorage(0);
        setClientSite(0);
        if (moniker != 0)
        {
            ComObject.call(moniker, 2);
            moniker = 0;
        }
        adviseSinks.releaseAll();
        releaseListeners.forEach(Runnable::run);
    }
}
