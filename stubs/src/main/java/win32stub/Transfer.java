/* Stand-in for Windows ole32's uniform data transfer: the OLE clipboard (OleSetClipboard, OleGetClipboard,
 * OleFlushClipboard, OleIsCurrentClipboard), ReleaseStgMedium, OleDuplicateData, objects made from data objects
 * (OleCreateFromData(Ex), OleCreateLinkFromData(Ex), OleCreateStaticFromData), OleDraw, and icons as metafile
 * pictures (OleGetIconOfClass, OleMetafilePictFromIconAndLabel). It also gives the text document object of the
 * Documents stand-in its IDataObject, IViewObject2, IOleCommandTarget and IPrint (TransferDocument, TransferCommands),
 * and registers the static picture class (TransferStatic). */
package win32stub;


import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Transfer
{
    static final int CF_TEXT = 1;
    static final int CF_BITMAP = 2;
    static final int CF_METAFILEPICT = 3;
    static final int CF_PALETTE = 9;
    static final int CF_UNICODETEXT = 13;
    static final int CF_ENHMETAFILE = 14;
    /** The registered clipboard formats "Embed Source" and "Link Source" (RegisterClipboardFormat values). */
    static final int CF_EMBEDSOURCE = 0xC002;
    /**
     * Both numbers are fixed here, while RegisterClipboardFormat hands out registered formats at
     * run time from the 0xC000 to 0xFFFF range, so a real system need not give "Embed Source" and
     * "Link Source" these values.
     */
    static final int CF_LINKSOURCE = 0xC003;

    static final int TYMED_NULL = 0;
    static final int TYMED_HGLOBAL = 1;
    static final int TYMED_FILE = 2;
    static final int TYMED_ISTREAM = 4;
    static final int TYMED_ISTORAGE = 8;
    static final int TYMED_GDI = 16;
    static final int TYMED_MFPICT = 32;
    static final int TYMED_ENHMF = 64;

    static final int DVASPECT_CONTENT = 1;
    static final int DVASPECT_THUMBNAIL = 2;
    static final int DVASPECT_ICON = 4;
    static final int DVASPECT_DOCPRINT = 8;
    static final int DATADIR_GET = 1;
    static final int DATADIR_SET = 2;
    static final int ADVF_NODATA = 1;
    static final int ADVF_PRIMEFIRST = 2;
    static final int ADVF_ONLYONCE = 4;
    static final int OLECREATE_LEAVERUNNING = 1;
    static final int OLERENDER_FORMAT = 2;

    static final int DV_E_LINDEX = 0x80040068;
    static final int DV_E_TYMED = 0x80040069;
    static final int DATA_S_SAMEFORMATETC = 0x00040130;
    static final int OLE_E_ADVISENOTSUPPORTED = 0x80040003;
    static final int E_ABORT = 0x80004004;

    static final String IID_IDATAOBJECT = "{0000010E-0000-0000-C000-000000000046}";
    static final String IID_IENUMFORMATETC = "{00000103-0000-0000-C000-000000000046}";
    static final String IID_IVIEWOBJECT = "{0000010D-0000-0000-C000-000000000046}";
    static final String IID_IVIEWOBJECT2 = "{00000127-0000-0000-C000-000000000046}";
    static final String IID_IMONIKER = "{0000000F-0000-0000-C000-000000000046}";
    static final String CLSID_PICTURE_METAFILE = "{00000315-0000-0000-C000-000000000046}";

    private static final Charset ANSI = Charset.forName("windows-1252");

    /** The data object OleSetClipboard put on the clipboard (AddRef'd), or 0. */
    private static long clipboard;
    /** The clipboard's own data object after OleFlushClipboard (TransferData), or 0. */
    private static long flushed;

    private Transfer()
    {
    }

    public static void install()
    {
        Documents.EXTENSIONS.add(TransferDocument::attach);
        DocumentsObject.initFromData = a -> TransferDocument.initFromData(a[0], a[1], DocumentsObject.flag(a[2]));
        DocumentsObject.getClipboardData = a -> {
            if (a[2] == 0)
            {
                return HR.E_POINTER;
            }
            long data = ComObject.query(a[0], IID_IDATAOBJECT);
            Mem.putLong(a[2], data == 0 ? 0 : TransferData.snapshot(data).pointer(IID_IDATAOBJECT));
            if (data != 0)
            {
                ComObject.call(data, 2);
            }
            return data == 0 ? HR.E_NOTIMPL : HR.S_OK;
        };
        ClassTable.register(CLSID_PICTURE_METAFILE, null, "ole32.dll", outer -> outer != 0 ? null : new TransferStatic());

        Exports.register("ole32", "OleSetClipboard", a -> setClipboard(a[0]));
        Exports.register("ole32", "OleGetClipboard", a -> getClipboard(a[0]));
        Exports.register("ole32", "OleFlushClipboard", a -> flushClipboard());
        Exports.register("ole32", "OleIsCurrentClipboard", a -> isCurrentClipboard(a[0]));
        Exports.register("ole32", "ReleaseStgMedium", a -> {
            releaseMedium(a[0]);
            return 0;
        });
        Exports.register("ole32", "OleDuplicateData",
                a -> duplicate(a[0] & 0xFFFFFFFFL, (int) a[1] & 0xFFFF, (int) a[2]));
        // The render option and, in the plain forms, pFormatEtc (a[2] and a[3] here, a[3] in the
        // Ex forms) are dropped in this and the next three registrations, so no presentation cache
        // is set up from them, as ole32 does from those arguments.
        Exports.register("ole32", "OleCreateFromData",
                a -> createFromData(a[0], a[1], 0, 0, 0, 0, 0, 0, a[4], a[5], a[6]));
        Exports.register("ole32", "OleCreateFromDataEx",
                a -> createFromData(a[0], a[1], (int) a[2], (int) a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11]));
        Exports.register("ole32", "OleCreateLinkFromData",
                a -> createLinkFromData(a[0], a[1], 0, 0, 0, 0, 0, 0, a[4], a[5], a[6]));
        Exports.register("ole32", "OleCreateLinkFromDataEx",
                a -> createLinkFromData(a[0], a[1], (int) a[2], (int) a[4], a[5], a[6], a[7], a[8], a[9],
                        a[10], a[11]));
        Exports.register("ole32", "OleCreateStaticFromData",
                a -> TransferStatic.createFromData(a[0], a[1], (int) a[2], a[3], a[4], a[5], a[6]));
        Exports.register("ole32", "OleDraw", a -> draw(a[0], (int) a[1], a[2] & 0xFFFFFFFFL, a[3]));
        Exports.register("ole32", "OleGetIconOfClass", a -> iconOfClass(a[0], a[1], DocumentsObject.flag(a[2])));
        Exports.register("ole32", "OleMetafilePictFromIconAndLabel", a -> {
            long hIcon = a[0] & 0xFFFFFFFFL;
            if (hIcon == 0)
            {
                return 0;
            }
            TransferMetafile mf = TransferMetafile.icon("HICON " + Long.toHexString(hIcon),
                    a[1] == 0 ? null : Mem.getWString(a[1]));
            if (a[2] != 0)
            {
                mf.add("comment", "IconOnly " + Mem.getWString(a[2]) + " " + (int) a[3], 0, 0, 0, 0);
            }
            return mf.pict();
        });
    }

    // ---- FORMATETC and STGMEDIUM (x64 layouts)

    /** FORMATETC: WORD cfFormat, ptd at 8, dwAspect at 16, lindex at 20, tymed at 24; 32 bytes. */
    static int cf(long formatEtc)
    {
        return Mem.getShort(formatEtc) & 0xFFFF;
    }

    static int aspect(long formatEtc)
    {
        return Mem.getInt(formatEtc + 16);
    }

    static int lindex(long formatEtc)
    {
        return Mem.getInt(formatEtc + 20);
    }

    static int tymed(long formatEtc)
    {
        return Mem.getInt(formatEtc + 24);
    }

    static byte[] formatEtc(int cf, int aspect, int tymed)
    {
        byte[] b = new byte[32];
        b[0] = (byte) cf;
        b[1] = (byte) (cf >> 8);
        putInt(b, 16, aspect);
        putInt(b, 20, -1);
        putInt(b, 24, tymed);
        return b;
    }

    static void putInt(byte[] b, int at, int v)
    {
        for (int i = 0; i < 4; i++)
        {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** STGMEDIUM: DWORD tymed, the union at 8, pUnkForRelease at 16; 24 bytes. */
    static void putMedium(long medium, int tymed, long data)
    {
        Mem.putInt(medium, tymed);
        Mem.putInt(medium + 4, 0);
        Mem.putLong(medium + 8, data);
        Mem.putLong(medium + 16, 0);
    }

    /** ReleaseStgMedium: pUnkForRelease->Release, else frees what the medium holds. */
    static void releaseMedium(long medium)
    {
        if (medium == 0)
        {
            return;
        }
        int tymed = Mem.getInt(medium);
        long data = Mem.getLong(medium + 8);
        long unkForRelease = Mem.getLong(medium + 16);
        if (unkForRelease != 0)
        {
            ComObject.call(unkForRelease, 2);
            return;
        }
        if (data == 0)
        {
            return;
        }
        switch (tymed)
        {
            case TYMED_HGLOBAL:
                Kernel32.globalFree(data);
                break;
            case TYMED_ISTREAM:
            case TYMED_ISTORAGE:
                ComObject.call(data, 2);
                break;
            case TYMED_FILE:
                new File(Mem.getWString(data)).delete();
                Mem.free(data);                                 // CoTaskMemFree
                break;
            case TYMED_MFPICT:
                TransferMetafile.freePict(data);
                break;
            case TYMED_ENHMF:
                TransferMetafile.delete(data);
                break;
            // ole32 frees a TYMED_GDI medium with DeleteObject; here it is left as it is, like any
            // tymed value not listed.
            default:
                break;                                          // TYMED_GDI: the stand-in has no GDI objects
        }
    }

    // ---- global memory

    static long newGlobal(byte[] bytes, int flags)
    {
        long h = Kernel32.globalAlloc(flags, bytes.length);
        if (h != 0 && bytes.length > 0)
        {
            Mem.write(Kernel32.globalLock(h), bytes);
            Kernel32.globalUnlock(h);
        }
        return h;
    }

    static byte[] globalBytes(long h)
    {
        long p = Kernel32.globalLock(h);
        if (p == 0)
        {
            return new byte[0];
        }
        byte[] bytes = Mem.read(p, Kernel32.globalSize(h));
        Kernel32.globalUnlock(h);
        return bytes;
    }

    /** CF_UNICODETEXT (UTF-16) or CF_TEXT (ANSI) in a new GMEM_MOVEABLE block, NUL-terminated. */
    static long textGlobal(String text, boolean unicode)
    {
        return newGlobal((text + "\0").getBytes(unicode ? StandardCharsets.UTF_16LE : ANSI), Kernel32.GMEM_MOVEABLE);
    }

    /** The NUL-terminated text of a CF_UNICODETEXT or CF_TEXT block. */
    static String globalText(long h, boolean unicode)
    {
        byte[] b = globalBytes(h);
        int length = 0;
        int step = unicode ? 2 : 1;
        while (length + step <= b.length && (b[length] != 0 || unicode && b[length + 1] != 0))
        {
            length += step;
        }
        return new String(b, 0, length, unicode ? StandardCharsets.UTF_16LE : ANSI);
    }

    /** OleDuplicateData: a copy of a global block (of a metafile picture with its metafile, of an enhanced metafile). */
    static long duplicate(long source, int cf, int flags)
    {
        if (source == 0)
        {
            return 0;
        }
        if (cf == CF_ENHMETAFILE)
        {
            TransferMetafile mf = TransferMetafile.of(source);
            return mf == null ? 0 : mf.copy().handle();
        }
        if (cf == CF_BITMAP || cf == CF_PALETTE || !Kernel32.isGlobal(source))
        {
            return 0;                                           // no GDI objects in the stand-in
        }
        long copy = newGlobal(globalBytes(source), flags == 0 ? Kernel32.GMEM_MOVEABLE | Kernel32.GMEM_DDESHARE : flags);
        if (cf == CF_METAFILEPICT && copy != 0)
        {
            TransferMetafile mf = TransferMetafile.ofPict(source);
            long p = Kernel32.globalLock(copy);
            Mem.putLong(p + 16, mf == null ? 0 : mf.copy().handle());
            Kernel32.globalUnlock(copy);
        }
        return copy;
    }

    // ---- the clipboard

    private static synchronized int setClipboard(long dataObject)
    {
        if (!Ole32.initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        if (dataObject != 0)
        {
            ComObject.call(dataObject, 1);
        }
        emptyClipboard();
        // The clipboard lives only in this class's static fields, so it is seen within this
        // process alone, unlike the OLE clipboard, which is the system clipboard shared by all
        // processes.
        clipboard = dataObject;
        return HR.S_OK;
    }

    private static void emptyClipboard()
    {
        if (clipboard != 0)
        {
            ComObject.call(clipboard, 2);
        }
        if (flushed != 0)
        {
            ComObject.call(flushed, 2);
        }
        clipboard = 0;
        flushed = 0;
    }

    private static synchronized int getClipboard(long out)
    {
        if (out == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (!Ole32.initialized())
        {
            Mem.putLong(out, 0);
            return HR.CO_E_NOTINITIALIZED;
        }
        long current = clipboard != 0 ? clipboard : flushed;
        if (current == 0)
        {
            Mem.putLong(out, new TransferData().pointer(IID_IDATAOBJECT));   // an empty clipboard: no formats
            return HR.S_OK;
        }
        ComObject.call(current, 1);
        Mem.putLong(out, current);
        return HR.S_OK;
    }

    /** OleFlushClipboard: renders every format of the data object into a data object of the clipboard's own. */
    private static synchronized int flushClipboard()
    {
        if (clipboard == 0)
        {
            return HR.S_OK;
        }
        long own = TransferData.snapshot(clipboard).pointer(IID_IDATAOBJECT);
        ComObject.call(clipboard, 2);
        clipboard = 0;
        flushed = own;
        return HR.S_OK;
    }

    private static synchronized int isCurrentClipboard(long dataObject)
    {
        return dataObject != 0 && dataObject == clipboard ? HR.S_OK : HR.S_FALSE;
    }

    // ---- drawing and icons

    /** OleDraw: IViewObject::Draw of the object into a RECT of the device context. */
    private static int draw(long unknown, int aspect, long hdc, long rect)
    {
        if (unknown == 0)
        {
            return HR.E_INVALIDARG;
        }
        long view = ComObject.query(unknown, IID_IVIEWOBJECT);
        if (view == 0)
        {
            return HR.E_NOINTERFACE;
        }
        try
        {
            return (int) ComObject.call(view, 3, aspect, -1, 0, 0, 0, hdc, rect, 0, 0, 0);
        }
        finally
        {
            ComObject.call(view, 2);
        }
    }

    /** OleGetIconOfClass: a METAFILEPICT block with the class's icon and the label (or its user type). */
    private static long iconOfClass(long rclsid, long label, boolean typeAsLabel)
    {
        if (rclsid == 0)
        {
            return 0;
        }
        String clsid = Mem.getGuid(rclsid);
        String text = typeAsLabel ? userType(clsid) : label == 0 ? null : Mem.getWString(label);
        return TransferMetafile.icon(clsid, text).pict();
    }

    /** The class's user type name as the registry keeps it ("Document" for a class it does not describe). */
    static String userType(String clsid)
    {
        if (Documents.CLSID.equalsIgnoreCase(clsid))
        {
            return Documents.FULL_TYPE;
        }
        if (CLSID_PICTURE_METAFILE.equalsIgnoreCase(clsid))
        {
            return TransferStatic.USER_TYPE;
        }
        ClassTable.Entry entry = ClassTable.lookup(clsid);
        // For classes other than the two above, the class table's ProgID becomes the label,
        // whereas ole32 uses the user type name, the default value kept under the class's CLSID
        // key.
        return entry != null && entry.progId != null ? entry.progId : "Document";
    }

    // ---- objects made from data objects

    private static long export(String name, long... args)
    {
        return Exports.call("ole32", name, args);
    }

    /**
     * OleCreateFromData(Ex): the object the data object offers as "Embed Source" (a storage) is copied into the
     * container's storage and loaded from there (OleLoad), then advised and run as asked.
     */
    private static int createFromData(long source, long riid, int flags, int formats, long advf, long formatEtc,
            long sink, long connections, long site, long stg, long ppv)
    {
        if (source == 0 || riid == 0 || ppv == 0 || stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        long block = Mem.alloc(32 + 24);
        long medium = block + 32;
        try
        {
            Mem.write(block, formatEtc(CF_EMBEDSOURCE, DVASPECT_CONTENT, TYMED_ISTORAGE));
            putMedium(medium, TYMED_ISTORAGE, stg);
            int hr = (int) ComObject.call(source, 4, block, medium);           // GetDataHere into the storage
            if (hr < 0)
            {
                putMedium(medium, TYMED_NULL, 0);
                hr = (int) ComObject.call(source, 3, block, medium);           // GetData, then CopyTo
                if (hr >= 0)
                {
                    hr = (int) ComObject.call(Mem.getLong(medium + 8), 7, 0, 0, 0, stg);
                    releaseMedium(medium);
                }
            }
            if (hr < 0)
            {
                return hr == DV_E_TYMED || hr == HR.DV_E_DVASPECT || hr == DV_E_LINDEX ? HR.DV_E_FORMATETC : hr;
            }
            ComObject.call(stg, 9, 0);                                          // Commit
            hr = (int) export("OleLoad", stg, riid, site, ppv);
            return hr < 0 ? hr : created(Mem.getLong(ppv), flags, formats, advf, formatEtc, sink, connections);
        }
        finally
        {
            Mem.free(block);
        }
    }

    /**
     * OleCreateLinkFromData(Ex): the moniker of the "Link Source" stream (as OleSaveToStream wrote it) is loaded
     * and linked to (OleCreateLink), then advised and run as asked.
     */
    private static int createLinkFromData(long source, long riid, int flags, int formats, long advf, long formatEtc,
            long sink, long connections, long site, long stg, long ppv)
    {
        if (source == 0 || riid == 0 || ppv == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        long block = Mem.alloc(32 + 24 + 16 + 8);
        long medium = block + 32;
        long iid = block + 56;
        long moniker = block + 72;
        try
        {
            Mem.write(block, formatEtc(CF_LINKSOURCE, DVASPECT_CONTENT, TYMED_ISTREAM));
            int hr = (int) ComObject.call(source, 3, block, medium);
            if (hr < 0)
            {
                return hr == DV_E_TYMED || hr == HR.DV_E_DVASPECT || hr == DV_E_LINDEX ? HR.DV_E_FORMATETC : hr;
            }
            long stream = Mem.getLong(medium + 8);
            Storage.seek(stream, 0, 0);
            Mem.putGuid(iid, IID_IMONIKER);
            hr = (int) export("OleLoadFromStream", stream, iid, moniker);
            releaseMedium(medium);
            if (hr < 0)
            {
                return hr;
            }
            hr = (int) export("OleCreateLink", Mem.getLong(moniker), riid, 0, 0, site, stg, ppv);
            ComObject.call(Mem.getLong(moniker), 2);
            return hr < 0 ? hr : created(Mem.getLong(ppv), flags, formats, advf, formatEtc, sink, connections);
        }
        finally
        {
            Mem.free(block);
        }
    }

    /** The last steps of the OleCreate*FromDataEx calls: IDataObject::DAdvise of each format asked, OleRun. */
    static int created(long object, int flags, int formats, long advf, long formatEtc, long sink, long connections)
    {
        if (sink != 0 && formatEtc != 0 && formats > 0)
        {
            long data = ComObject.query(object, IID_IDATAOBJECT);
            for (int i = 0; data != 0 && i < formats; i++)
            {
                ComObject.call(data, 9, formatEtc + 32L * i, advf == 0 ? 0 : Mem.getInt(advf + 4L * i), sink,
                        connections == 0 ? 0 : connections + 4L * i);
            }
            if (data != 0)
            {
                ComObject.call(data, 2);
            }
        }
        if ((flags & OLECREATE_LEAVERUNNING) != 0)
        {
            export("OleRun", object);
        }
        return HR.S_OK;
    }
}
