/* Stand-in for the command and printing side of a Windows OLE document server's object, added to the text document
 * (DocumentsObject): IOleCommandTarget (QueryStatus of the standard commands it supports - SAVE, SAVEAS,
 * SAVECOPYAS, PRINT, COPY, SELECTALL; Exec of them) and IPrint (SetInitialPageNum, GetPageInfo, Print of its pages
 * to the printer a DVTARGETDEVICE names, a page being as many lines of text as the printer's page holds). Printers
 * are the Gdi stand-in's devices. */
package win32stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TransferCommands
{
    static final String IID_IOLECOMMANDTARGET = "{B722BCCB-4E68-101B-A2BC-00AA00404770}";
    static final String IID_IPRINT = "{B722BCC9-4E68-101B-A2BC-00AA00404770}";
    /** The printer used when no target device is named (the stand-in's default printer). */
    static final String DEFAULT_PRINTER = "Win32Stub Printer";

    static final int OLECMDID_SAVE = 3;
    static final int OLECMDID_SAVEAS = 4;
    static final int OLECMDID_SAVECOPYAS = 5;
    static final int OLECMDID_PRINT = 6;
    static final int OLECMDID_COPY = 12;
    static final int OLECMDID_SELECTALL = 17;
    static final int OLECMDF_SUPPORTED = 1;
    static final int OLECMDF_ENABLED = 2;
    static final int OLECMDTEXTF_NAME = 1;
    static final int OLECMDERR_E_NOTSUPPORTED = 0x80040100;
    static final int OLECMDERR_E_DISABLED = 0x80040101;
    static final int OLECMDERR_E_UNKNOWNGROUP = 0x80040104;
    static final int PRINT_E_CANCELLED = 0x80040160;
    static final int PRINT_E_NOSUCHPAGE = 0x80040161;
    static final int PAGESET_TOLASTPAGE = 0xFFFF;
    static final int VT_BSTR = 8;

    private final DocumentsObject doc;
    private int initialPage = 1;
    private boolean allSelected;

    private TransferCommands(DocumentsObject doc)
    {
        this.doc = doc;
    }

    static void attach(DocumentsObject doc)
    {
        TransferCommands c = new TransferCommands(doc);
        doc.addInterface(IID_IOLECOMMANDTARGET,
                a -> c.queryStatus(a[1], (int) a[2], a[3], a[4]),               // 3 QueryStatus
                a -> c.exec(a[1], (int) a[2], a[4]));                           // 4 Exec
        doc.addInterface(IID_IPRINT,
                a -> {                                                          // 3 SetInitialPageNum
                    c.initialPage = (int) a[1];
                    return HR.S_OK;
                },
                a -> c.pageInfo(a[1], a[2]),                                    // 4 GetPageInfo
                a -> c.print(a[2], a[3], a[5], (int) a[6], a[7], a[8]));        // 5 Print
    }

    // ---- IOleCommandTarget

    /** OLECMDF flags of a standard command (0: not supported). */
    private int status(int command)
    {
        switch (command)
        {
            case OLECMDID_SAVE:
                return OLECMDF_SUPPORTED | (doc.curFile != null ? OLECMDF_ENABLED : 0);
            case OLECMDID_SAVEAS:
            case OLECMDID_SAVECOPYAS:
            case OLECMDID_PRINT:
            case OLECMDID_COPY:
            case OLECMDID_SELECTALL:
                return OLECMDF_SUPPORTED | OLECMDF_ENABLED;
            default:
                return 0;
        }
    }

    private static final String[] NAMES = {null, null, null, "Save", "Save As", "Save Copy As", "Print", null, null,
            null, null, null, "Copy", null, null, null, null, "Select All"};

    /** QueryStatus: OLECMD {ULONG cmdID; DWORD cmdf} array; OLECMDTEXT {cmdtextf, cwActual, cwBuf, rgwz}. */
    private int queryStatus(long group, int count, long commands, long text)
    {
        if (group != 0)
        {
            return OLECMDERR_E_UNKNOWNGROUP;
        }
        if (commands == 0 || count <= 0)
        {
            return HR.E_INVALIDARG;
        }
        for (int i = 0; i < count; i++)
        {
            Mem.putInt(commands + 8L * i + 4, status(Mem.getInt(commands + 8L * i)));
        }
        if (text != 0)
        {
            int first = Mem.getInt(commands);
            String name = Mem.getInt(text) == OLECMDTEXTF_NAME && first >= 0 && first < NAMES.length
                    && NAMES[first] != null ? NAMES[first] : "";
            int room = Mem.getInt(text + 8);
            int n = Math.min(name.length(), Math.max(0, room - 1));
            if (room > 0)
            {
                Mem.putWString(text + 12, name.substring(0, n));
            }
            Mem.putInt(text + 4, room > 0 ? n + 1 : 0);
        }
        return HR.S_OK;
    }

    private int exec(long group, int command, long in)
    {
        if (group != 0)
        {
            return OLECMDERR_E_UNKNOWNGROUP;
        }
        int status = status(command);
        if (status == 0)
        {
            return OLECMDERR_E_NOTSUPPORTED;
        }
        if ((status & OLECMDF_ENABLED) == 0)
        {
            return OLECMDERR_E_DISABLED;
        }
        switch (command)
        {
            case OLECMDID_SAVE:
                return doc.fileSave(null, true);
            case OLECMDID_SAVEAS:
            case OLECMDID_SAVECOPYAS:
                if (in == 0 || Mem.getShort(in) != VT_BSTR || Mem.getLong(in + 8) == 0)
                {
                    return HR.E_INVALIDARG;                             // no file name given, and no dialog to ask
                }
                return doc.fileSave(Mem.getWString(Mem.getLong(in + 8)), command == OLECMDID_SAVEAS);
            case OLECMDID_PRINT:
                return print(0, 0, 0, initialPage, 0, 0);
            case OLECMDID_COPY:
                long data = ComObject.query(doc.oleObject, Transfer.IID_IDATAOBJECT);
                long snapshot = TransferData.snapshot(data).pointer(Transfer.IID_IDATAOBJECT);
                ComObject.call(data, 2);
                int hr = (int) Exports.call("ole32", "OleSetClipboard", snapshot);
                ComObject.call(snapshot, 2);
                return hr;
            default:
                allSelected = true;                                     // OLECMDID_SELECTALL
                return HR.S_OK;
        }
    }

    // ---- IPrint

    /** The lines of text on each page of a printer DC: as many as fit its printable height. */
    private List<List<String>> pages(long hdc)
    {
        int lineHeight = 16 * Gdi.getDeviceCaps(hdc, Gdi.LOGPIXELSY) / Gdi.SCREEN_DPI;
        int perPage = Math.max(1, Gdi.getDeviceCaps(hdc, Gdi.VERTRES) / Math.max(1, lineHeight));
        List<String> lines = doc.text.isEmpty() ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(doc.text.split("\r?\n")));
        List<List<String>> pages = new ArrayList<List<String>>();
        for (int i = 0; i < lines.size(); i += perPage)
        {
            pages.add(lines.subList(i, Math.min(lines.size(), i + perPage)));
        }
        if (pages.isEmpty())
        {
            pages.add(new ArrayList<String>());                         // an empty document prints a blank page
        }
        return pages;
    }

    private int pageInfo(long firstPage, long pageCount)
    {
        if (firstPage != 0)
        {
            Mem.putInt(firstPage, initialPage);
        }
        if (pageCount != 0)
        {
            long hdc = Gdi.createDC(null, DEFAULT_PRINTER, null, 0);
            Mem.putInt(pageCount, pages(hdc).size());
            Gdi.deleteDC(hdc);
        }
        return HR.S_OK;
    }

    /** A name of a DVTARGETDEVICE (a wide string at an offset from its start; 0 = none). */
    private static String name(long td, int offsetField)
    {
        int offset = Mem.getShort(td + offsetField) & 0xFFFF;
        return offset == 0 ? null : Mem.getWString(td + offset);
    }

    /** Whether page <code>number</code> is in a PAGESET {cbStruct, fOddPages, fEvenPages, cPageRange, rgPages}. */
    private static boolean inPageSet(long set, int number)
    {
        if (set == 0)
        {
            return true;
        }
        boolean odd = Mem.getInt(set + 4) != 0;
        boolean even = Mem.getInt(set + 8) != 0;
        if (odd != even && (number % 2 != 0) != odd)
        {
            return false;
        }
        int ranges = Mem.getInt(set + 12);
        for (int i = 0; i < ranges; i++)
        {
            int from = Mem.getInt(set + 16 + 8L * i);
            int to = Mem.getInt(set + 20 + 8L * i);
            if (number >= from && (to == PAGESET_TOLASTPAGE || number <= to))
            {
                return true;
            }
        }
        return ranges == 0;
    }

    /**
     * IPrint::Print(grfFlags, DVTARGETDEVICE **pptd, PAGESET **ppPageSet, STGMEDIUM *pstgmOptions,
     * IContinueCallback *pcallback, LONG nFirstPage, LONG *pcPagesPrinted, LONG *pnLastPage): the pages (numbered
     * from nFirstPage) in the page set go to the printer the target device names (the default printer if none).
     */
    private int print(long pptd, long ppPageSet, long callback, int firstPage, long pagesPrinted, long lastPage)
    {
        long td = pptd == 0 ? 0 : Mem.getLong(pptd);
        long hdc = td == 0 ? Gdi.createDC(null, DEFAULT_PRINTER, null, 0)
                : Gdi.createDC(name(td, 4), name(td, 6), name(td, 8),
                        (Mem.getShort(td + 10) & 0xFFFF) == 0 ? 0 : td + (Mem.getShort(td + 10) & 0xFFFF));
        if (hdc == 0)
        {
            return HR.E_INVALIDARG;
        }
        try
        {
            long set = ppPageSet == 0 ? 0 : Mem.getLong(ppPageSet);
            List<List<String>> pages = pages(hdc);
            String title = doc.curFile != null ? new java.io.File(doc.curFile).getName() : Documents.FULL_TYPE;
            if (Gdi.startDoc(hdc, title) <= 0)
            {
                return HR.E_FAIL;
            }
            int lineHeight = 16 * Gdi.getDeviceCaps(hdc, Gdi.LOGPIXELSY) / Gdi.SCREEN_DPI;
            int printed = 0;
            int last = 0;
            for (int i = 0; i < pages.size(); i++)
            {
                int number = firstPage + i;
                if (!inPageSet(set, number))
                {
                    continue;
                }
                if (callback != 0 && (int) ComObject.call(callback, 4, printed, number, 0) != HR.S_OK)
                {
                    Gdi.abortDoc(hdc);                                  // IContinueCallback::FContinuePrinting
                    return PRINT_E_CANCELLED;
                }
                Gdi.startPage(hdc);
                List<String> lines = pages.get(i);
                for (int j = 0; j < lines.size(); j++)
                {
                    Gdi.textOut(hdc, 0, j * lineHeight, lines.get(j));
                }
                Gdi.endPage(hdc);
                printed++;
                last = number;
            }
            if (printed == 0)
            {
                Gdi.abortDoc(hdc);
                return PRINT_E_NOSUCHPAGE;
            }
            Gdi.endDoc(hdc);
            if (pagesPrinted != 0)
            {
                Mem.putInt(pagesPrinted, printed);
            }
            if (lastPage != 0)
            {
                Mem.putInt(lastPage, last);
            }
            return HR.S_OK;
        }
        finally
        {
            Gdi.deleteDC(hdc);
        }
    }
}
