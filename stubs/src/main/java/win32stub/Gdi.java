/* Stand-in for Windows GDI (gdi32): a device context is a plain in-memory surface that keeps what was drawn on it
 * (texts in their rectangles, filled rectangles), clipped by its clip rectangle. Screen and window DCs answer
 * GetDeviceCaps as a 96-dpi 1920x1080 screen; a printer is a stand-in device, known by its device name, at 600 dpi on
 * Letter paper, which keeps the documents and pages it was sent. */
package win32stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Gdi
{
    // GetDeviceCaps indexes
    public static final int VERTRES = 10;
    public static final int LOGPIXELSX = 88;
    public static final int LOGPIXELSY = 90;

    public static final int NULLREGION = 1;
    public static final int SIMPLEREGION = 2;
    public static final int ERROR = 0;
    public static final int SP_ERROR = -1;

    private static final int DM_ORIENTATION = 0x1;
    private static final int DM_COPIES = 0x100;
    private static final int DMORIENT_LANDSCAPE = 2;

    /** The screen: 1920x1080 pixels at 96 dpi. */
    public static final int SCREEN_WIDTH = 1920;
    public static final int SCREEN_HEIGHT = 1080;
    public static final int SCREEN_DPI = 96;
    /** A stand-in printer: Letter paper (8.5 x 11 in) at 600 dpi with 1/6 in unprintable margins. */
    public static final int PRINTER_DPI = 600;
    public static final int PAPER_WIDTH = 5100;
    public static final int PAPER_HEIGHT = 6600;
    public static final int PRINTER_MARGIN = 100;

    /** One thing drawn on a surface: "text" (drawn into a rectangle) or "fill" (a filled rectangle). */
    public static final class Drawing
    {
        public final String kind;
        public final String text;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        /** COLORREF of a fill. */
        public final int color;

        Drawing(String kind, String text, int[] r, int color)
        {
            this.kind = kind;
            this.text = text;
            this.left = r[0];
            this.top = r[1];
            this.right = r[2];
            this.bottom = r[3];
            this.color = color;
        }

        public String toString()
        {
            return kind + (text == null ? "" : " \"" + text + "\"") + " [" + left + "," + top + "," + right + "," + bottom + "]";
        }
    }

    /** A print job sent to a printer (between StartDoc and EndDoc). */
    public static final class Job
    {
        public final int id;
        public final String document;
        public final int copies;
        public final List<List<Drawing>> pages = new ArrayList<List<Drawing>>();

        Job(int id, String document, int copies)
        {
            this.id = id;
            this.document = document;
            this.copies = copies;
        }
    }

    private static final int SCREEN = 0;
    private static final int WINDOW = 1;
    private static final int PRINTER = 2;

    /** A device context. */
    private static final class Dc
    {
        int kind;
        long hwnd;
        String device;
        int width;
        int height;
        int dpi;
        boolean landscape;
        int copies = 1;
        int[] clip;
        List<Drawing> drawn;
        Job job;
        List<Drawing> page;
        boolean released;
    }

    private static final Map<Long, Dc> dcs = new HashMap<Long, Dc>();
    /** What was drawn on each window's surface (0 = the screen), shared by all DCs of that window. */
    private static final Map<Long, List<Drawing>> windowSurfaces = new HashMap<Long, List<Drawing>>();
    /** Completed print jobs by printer device name. */
    private static final Map<String, List<Job>> printers = new HashMap<String, List<Job>>();
    private static int nextJob = 1;

    private Gdi()
    {
    }

    public static void install()
    {
        // Only GetDeviceCaps and IntersectClipRect are registered as gdi32 exports in this stub;
        // the other methods here are reached only by direct Java calls.
        Exports.register("gdi32", "GetDeviceCaps", args -> getDeviceCaps(args[0], (int) args[1]));
        Exports.register("gdi32", "IntersectClipRect", args -> intersectClipRect(args[0], (int) args[1], (int) args[2],
                (int) args[3], (int) args[4]));
    }

    // ---- raw helpers

    private static boolean isEmpty(int[] r)
    {
        return r[0] >= r[2] || r[1] >= r[3];
    }

    private static int[] intersect(int[] a, int[] b)
    {
        int[] r = {Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.min(a[2], b[2]), Math.min(a[3], b[3])};
        return isEmpty(r) ? new int[4] : r;
    }

    private static Dc dc(long hdc)
    {
        Dc dc = dcs.get(hdc);
        return dc == null || dc.released ? null : dc;
    }

    private static long newDc(Dc dc)
    {
        long hdc = Mem.alloc(8);
        dc.clip = new int[]{0, 0, dc.width, dc.height};
        dcs.put(hdc, dc);
        return hdc;
    }

    // ---- creating and releasing DCs

    /** GetWindowDC: a DC on a window's surface (hwnd 0 = the screen), clipped to width x height. */
    public static synchronized long windowDC(long hwnd, int width, int height)
    {
        Dc dc = new Dc();
        dc.kind = hwnd == 0 ? SCREEN : WINDOW;
        dc.hwnd = hwnd;
        dc.width = hwnd == 0 ? SCREEN_WIDTH : width;
        dc.height = hwnd == 0 ? SCREEN_HEIGHT : height;
        dc.dpi = SCREEN_DPI;
        List<Drawing> surface = windowSurfaces.get(hwnd);
        if (surface == null)
        {
            surface = new ArrayList<Drawing>();
            windowSurfaces.put(hwnd, surface);
        }
        dc.drawn = surface;
        return newDc(dc);
    }

    /** ReleaseDC: 1 if <code>hdc</code> is a DC of window <code>hwnd</code> (0 = the screen) and is now released. */
    public static synchronized int releaseDC(long hwnd, long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || (dc.kind != WINDOW && dc.kind != SCREEN) || dc.hwnd != hwnd)
        {
            return 0;
        }
        dc.released = true;
        return 1;
    }

    /**
     * CreateDC: "DISPLAY" gives a screen DC; any other device name a DC on the stand-in printer of that name, set up
     * from the DEVMODE at <code>devMode</code> (0 = defaults; dmOrientation and dmCopies are honoured).
     */
    public static long createDC(String driver, String device, String port, long devMode)
    {
        if ("DISPLAY".equalsIgnoreCase(driver) || "DISPLAY".equalsIgnoreCase(device))
        {
            return windowDC(0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
        if (device == null || device.length() == 0)
        {
            return 0;
        }
        // Any non-empty device name gives a printer DC in this stub, unlike Windows, where
        // CreateDC returns NULL for a printer that is not installed.
        Dc dc = new Dc();
        dc.kind = PRINTER;
        dc.device = device;
        dc.dpi = PRINTER_DPI;
        if (devMode != 0)
        {
            int fields = Mem.getInt(devMode + 72);
            dc.landscape = (fields & DM_ORIENTATION) != 0 && Mem.getShort(devMode + 76) == DMORIENT_LANDSCAPE;
            if ((fields & DM_COPIES) != 0 && Mem.getShort(devMode + 86) > 0)
            {
                dc.copies = Mem.getShort(devMode + 86);
            }
        }
        dc.width = (dc.landscape ? PAPER_HEIGHT : PAPER_WIDTH) - 2 * PRINTER_MARGIN;
        dc.height = (dc.landscape ? PAPER_WIDTH : PAPER_HEIGHT) - 2 * PRINTER_MARGIN;
        synchronized (Gdi.class)
        {
            return newDc(dc);
        }
    }

    /** DeleteDC: frees a printer DC (aborting an unfinished document); fails on window DCs. */
    public static synchronized boolean deleteDC(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.kind == WINDOW || dc.kind == SCREEN)
        {
            return false;
        }
        dc.job = null;
        dc.page = null;
        dc.released = true;
        return true;
    }

    /** Whether <code>hdc</code> is a live device context. */
    public static synchronized boolean isDC(long hdc)
    {
        return dc(hdc) != null;
    }

    // ---- device capabilities and clipping

    /** GetDeviceCaps(VERTRES, LOGPIXELSX/Y) as Windows answers it for a 96-dpi screen or the stand-in printer. */
    public static synchronized int getDeviceCaps(long hdc, int index)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return 0;
        }
        switch (index)
        {
            case VERTRES:
                return dc.kind == PRINTER ? dc.height : SCREEN_HEIGHT;
            case LOGPIXELSX:
            case LOGPIXELSY:
                return dc.dpi;
            // Indexes other than VERTRES and LOGPIXELSX/Y give 0 in this stub, unlike Windows,
            // which answers HORZRES, BITSPIXEL and the rest.
            default:
                return 0;
        }
    }

    /** IntersectClipRect: NULLREGION, SIMPLEREGION, or ERROR for a bad DC. */
    public static synchronized int intersectClipRect(long hdc, int left, int top, int right, int bottom)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return ERROR;
        }
        dc.clip = intersect(dc.clip, new int[]{left, top, right, bottom});
        return isEmpty(dc.clip) ? NULLREGION : SIMPLEREGION;
    }

    // ---- drawing

    /** Where drawings go: the DC's surface, or for a printer the current page (null outside a page). */
    private static List<Drawing> target(Dc dc)
    {
        return dc.kind == PRINTER ? dc.page : dc.drawn;
    }

    private static boolean record(Dc dc, Drawing drawing)
    {
        List<Drawing> target = target(dc);
        if (target == null)
        {
            return false;
        }
        int[] r = {drawing.left, drawing.top, drawing.right, drawing.bottom};
        if (!isEmpty(intersect(r, dc.clip)))
        {
            target.add(drawing);
        }
        return true;
    }

    private static int lineHeight(Dc dc)
    {
        return 16 * dc.dpi / SCREEN_DPI;
    }

    private static int charWidth(Dc dc)
    {
        return 8 * dc.dpi / SCREEN_DPI;
    }

    /** DrawText: draws <code>text</code> into {left, top, right, bottom} (nothing is kept where the clip hides it). */
    public static synchronized boolean drawText(long hdc, String text, int left, int top, int right, int bottom)
    {
        Dc dc = dc(hdc);
        // Gives a success flag in this stub, unlike Windows DrawText, which returns the height of
        // the drawn text, or 0 on failure.
        return dc != null && record(dc, new Drawing("text", text, new int[]{left, top, right, bottom}, 0));
    }

    /** TextOut: one line of text starting at (x, y). */
    public static synchronized boolean textOut(long hdc, int x, int y, String text)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return false;
        }
        // The extent is a fixed 8x16 cell per character scaled by dpi, not the selected font's
        // metrics as in Windows. For example, at 600 dpi each character is 50 wide and the line is
        // 100 high.
        int[] r = {x, y, x + text.length() * charWidth(dc), y + lineHeight(dc)};
        return record(dc, new Drawing("text", text, r, 0));
    }

    /** FillRect: fills {left, top, right, bottom} with a COLORREF. */
    public static synchronized boolean fillRect(long hdc, int left, int top, int right, int bottom, int color)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return false;
        }
        // Takes a COLORREF in this stub, unlike Windows FillRect, which takes a brush handle and
        // returns nonzero on success.
        return record(dc, new Drawing("fill", null, new int[]{left, top, right, bottom}, color));
    }

    /** Everything drawn on the DC's surface so far, in order (for a printer DC: on its current page). */
    public static synchronized List<Drawing> drawings(long hdc)
    {
        Dc dc = dcs.get(hdc);
        if (dc == null)
        {
            return Collections.emptyList();
        }
        List<Drawing> target = target(dc);
        return target == null ? Collections.<Drawing>emptyList() : new ArrayList<Drawing>(target);
    }

    // ---- printing

    /** StartDoc: the job id, or SP_ERROR if the DC is not a printer's or a document is already open. */
    public static synchronized int startDoc(long hdc, String document)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.kind != PRINTER || dc.job != null)
        {
            return SP_ERROR;
        }
        dc.job = new Job(nextJob++, document, dc.copies);
        return dc.job.id;
    }

    /** StartPage: > 0, or SP_ERROR outside a document or inside a page. */
    public static synchronized int startPage(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.job == null || dc.page != null)
        {
            return SP_ERROR;
        }
        dc.page = new ArrayList<Drawing>();
        dc.clip = new int[]{0, 0, dc.width, dc.height};
        return 1;
    }

    /** EndPage: sends the page to the document; > 0, or SP_ERROR outside a page. */
    public static synchronized int endPage(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.job == null || dc.page == null)
        {
            return SP_ERROR;
        }
        dc.job.pages.add(Collections.unmodifiableList(dc.page));
        dc.page = null;
        return 1;
    }

    /** EndDoc: the printer keeps the finished document; > 0, or SP_ERROR outside a document. */
    public static synchronized int endDoc(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.job == null)
        {
            return SP_ERROR;
        }
        if (dc.page != null)
        {
            endPage(hdc);
        }
        List<Job> jobs = printers.get(dc.device);
        if (jobs == null)
        {
            jobs = new ArrayList<Job>();
            printers.put(dc.device, jobs);
        }
        jobs.add(dc.job);
        dc.job = null;
        return 1;
    }

    /** AbortDoc: drops the open document; > 0, or SP_ERROR outside a document. */
    public static synchronized int abortDoc(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.job == null)
        {
            return SP_ERROR;
        }
        dc.job = null;
        dc.page = null;
        return 1;
    }

    /** The documents a printer has finished printing, in order. */
    public static synchronized List<Job> printJobs(String device)
    {
        List<Job> jobs = printers.get(device);
        return jobs == null ? Collections.<Job>emptyList() : new ArrayList<Job>(jobs);
    }

    /**
     * Makes the DEVNAMES and DEVMODEW global blocks (GMEM_MOVEABLE) that a print dialog (PrintDlgW) returns for the
     * stand-in printer <code>device</code>: {hDevNames, hDevMode}. DEVNAMES holds the three names (UTF-16, offsets in
     * characters) and wDefault; DEVMODEW is 220 bytes with dmDeviceName, dmSize, dmFields (orientation, paper size,
     * copies, collate), portrait Letter paper, one copy.
     */
    public static long[] printDialogBlocks(String driver, String device, String port)
    {
        String[] names = {driver, device, port};
        int offset = 4; // characters: the four WORDs of DEVNAMES
        int size = 8;
        for (int i = 0; i < names.length; i++)
        {
            size += (names[i].length() + 1) * 2;
        }
        long hDevNames = Kernel32.globalAlloc(Kernel32.GHND, size);
        long names0 = Kernel32.globalLock(hDevNames);
        for (int i = 0; i < names.length; i++)
        {
            Mem.putShort(names0 + 2 * i, offset);
            Mem.putWString(names0 + 2L * offset, names[i]);
            offset += names[i].length() + 1;
        }
        Mem.putShort(names0 + 6, 1); // DN_DEFAULTPRN
        Kernel32.globalUnlock(hDevNames);

        long hDevMode = Kernel32.globalAlloc(Kernel32.GHND, 220);
        long dm = Kernel32.globalLock(hDevMode);
        String name = device.length() > 31 ? device.substring(0, 31) : device;
        Mem.putWString(dm, name);
        Mem.putShort(dm + 64, 0x0401); // dmSpecVersion DM_SPECVERSION
        Mem.putShort(dm + 68, 220); // dmSize
        Mem.putInt(dm + 72, DM_ORIENTATION | 0x2 | DM_COPIES | 0x8000); // 0x2 DM_PAPERSIZE, 0x8000 DM_COLLATE
        Mem.putShort(dm + 76, 1); // DMORIENT_PORTRAIT
        Mem.putShort(dm + 78, 1); // DMPAPER_LETTER
        Mem.putShort(dm + 86, 1); // dmCopies
        Mem.putShort(dm + 90, PRINTER_DPI); // dmPrintQuality
        Kernel32.globalUnlock(hDevMode);
        return new long[]{hDevNames, hDevMode};
    }
}
