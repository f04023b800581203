/* Stand-in for Windows GDI (gdi32, plus user32's DrawTextW/FillRect): a device context is a plain in-memory surface
 * that keeps what was drawn on it (texts in their rectangles, filled rectangles), clipped by its clip rectangle.
 * Screen, window and memory DCs answer GetDeviceCaps as a 96-dpi 1920x1080 screen; a printer is a stand-in device,
 * known by its device name, at 600 dpi on Letter paper, which keeps the documents and pages it was sent. */
package win32stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Gdi
{
    // GetDeviceCaps indexes
    public static final int DRIVERVERSION = 0;
    public static final int TECHNOLOGY = 2;
    public static final int HORZSIZE = 4;
    public static final int VERTSIZE = 6;
    public static final int HORZRES = 8;
    public static final int VERTRES = 10;
    public static final int BITSPIXEL = 12;
    public static final int PLANES = 14;
    public static final int NUMBRUSHES = 16;
    public static final int NUMPENS = 18;
    public static final int NUMFONTS = 22;
    public static final int NUMCOLORS = 24;
    public static final int RASTERCAPS = 38;
    public static final int ASPECTX = 40;
    public static final int ASPECTY = 42;
    public static final int ASPECTXY = 44;
    public static final int LOGPIXELSX = 88;
    public static final int LOGPIXELSY = 90;
    public static final int SIZEPALETTE = 104;
    public static final int PHYSICALWIDTH = 110;
    public static final int PHYSICALHEIGHT = 111;
    public static final int PHYSICALOFFSETX = 112;
    public static final int PHYSICALOFFSETY = 113;
    public static final int VREFRESH = 116;
    public static final int DESKTOPVERTRES = 117;
    public static final int DESKTOPHORZRES = 118;

    public static final int NULLREGION = 1;
    public static final int SIMPLEREGION = 2;
    public static final int ERROR = 0;
    public static final int SP_ERROR = -1;

    private static final int DT_SINGLELINE = 0x20;
    private static final int DT_NOCLIP = 0x100;
    private static final int DT_CALCRECT = 0x400;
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
        /** COLORREF of a fill (-1 when the brush had no known color). */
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
        public final String output;
        public final int copies;
        public final List<List<Drawing>> pages = new ArrayList<List<Drawing>>();

        Job(int id, String document, String output, int copies)
        {
            this.id = id;
            this.document = document;
            this.output = output;
            this.copies = copies;
        }
    }

    private static final int SCREEN = 0;
    private static final int WINDOW = 1;
    private static final int MEMORY = 2;
    private static final int PRINTER = 3;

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
        LinkedList<int[]> saved = new LinkedList<int[]>();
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
    private static final Map<Long, Integer> brushes = new HashMap<Long, Integer>();
    private static int nextJob = 1;

    private Gdi()
    {
    }

    public static void install()
    {
        Exports.register("gdi32", "CreateDCW", args -> createDC(Mem.getWString(args[0]), Mem.getWString(args[1]),
                Mem.getWString(args[2]), args[3]));
        Exports.register("gdi32", "CreateCompatibleDC", args -> createCompatibleDC(args[0]));
        Exports.register("gdi32", "DeleteDC", args -> deleteDC(args[0]) ? 1 : 0);
        Exports.register("gdi32", "GetDeviceCaps", args -> getDeviceCaps(args[0], (int) args[1]));
        Exports.register("gdi32", "IntersectClipRect", args -> intersectClipRect(args[0], (int) args[1], (int) args[2],
                (int) args[3], (int) args[4]));
        Exports.register("gdi32", "GetClipBox", args -> {
            int[] clip = clipBox(args[0]);
            if (clip == null)
            {
                return ERROR;
            }
            putRect(args[1], clip);
            return isEmpty(clip) ? NULLREGION : SIMPLEREGION;
        });
        Exports.register("gdi32", "SaveDC", args -> saveDC(args[0]));
        Exports.register("gdi32", "RestoreDC", args -> restoreDC(args[0], (int) args[1]) ? 1 : 0);
        Exports.register("gdi32", "StartDocW", args -> startDoc(args[0],
                args[1] == 0 ? null : Mem.getWString(Mem.getLong(args[1] + 8)),
                args[1] == 0 ? null : Mem.getWString(Mem.getLong(args[1] + 16))));
        Exports.register("gdi32", "StartPage", args -> startPage(args[0]));
        Exports.register("gdi32", "EndPage", args -> endPage(args[0]));
        Exports.register("gdi32", "EndDoc", args -> endDoc(args[0]));
        Exports.register("gdi32", "AbortDoc", args -> abortDoc(args[0]));
        Exports.register("gdi32", "TextOutW", args -> textOut(args[0], (int) args[1], (int) args[2],
                new String(chars(args[3], (int) args[4]))) ? 1 : 0);
        Exports.register("gdi32", "Rectangle", args -> fillRect(args[0], (int) args[1], (int) args[2], (int) args[3],
                (int) args[4], 0xFFFFFF) ? 1 : 0);
        Exports.register("gdi32", "CreateSolidBrush", args -> {
            long brush = Mem.alloc(8);
            synchronized (Gdi.class)
            {
                brushes.put(brush, (int) args[0] & 0xFFFFFF);
            }
            return brush;
        });
        Exports.register("gdi32", "DeleteObject", args -> {
            synchronized (Gdi.class)
            {
                if (brushes.remove(args[0]) == null)
                {
                    return 0;
                }
            }
            Mem.free(args[0]);
            return 1;
        });
        Exports.register("user32", "FillRect", args -> {
            int[] r = getRect(args[1]);
            Integer color;
            synchronized (Gdi.class)
            {
                color = brushes.get(args[2]);
            }
            return fillRect(args[0], r[0], r[1], r[2], r[3], color == null ? -1 : color) ? 1 : 0;
        });
        Exports.register("user32", "DrawTextW", args -> {
            int[] r = getRect(args[3]);
            int format = (int) args[4];
            String text = new String(chars(args[1], (int) args[2]));
            int height = drawText(args[0], text, r, format);
            if ((format & DT_CALCRECT) != 0 && height > 0)
            {
                putRect(args[3], r);
            }
            return height;
        });
    }

    // ---- raw helpers

    private static char[] chars(long address, int count)
    {
        if (count < 0)
        {
            return Mem.getWString(address).toCharArray();
        }
        byte[] b = Mem.read(address, count * 2);
        char[] c = new char[count];
        for (int i = 0; i < count; i++)
        {
            c[i] = (char) ((b[2 * i] & 0xFF) | (b[2 * i + 1] & 0xFF) << 8);
        }
        return c;
    }

    private static int[] getRect(long address)
    {
        return new int[]{Mem.getInt(address), Mem.getInt(address + 4), Mem.getInt(address + 8), Mem.getInt(address + 12)};
    }

    private static void putRect(long address, int[] r)
    {
        for (int i = 0; i < 4; i++)
        {
            Mem.putInt(address + 4 * i, r[i]);
        }
    }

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

    /** GetDC/GetWindowDC: a DC on a window's surface (hwnd 0 = the screen), clipped to width x height. */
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

    /** A memory DC compatible with the screen whose surface (its selected bitmap) is width x height pixels. */
    public static synchronized long createMemoryDC(int width, int height)
    {
        Dc dc = new Dc();
        dc.kind = MEMORY;
        dc.width = width;
        dc.height = height;
        dc.dpi = SCREEN_DPI;
        dc.drawn = new ArrayList<Drawing>();
        return newDc(dc);
    }

    /** CreateCompatibleDC: a memory DC the size of the reference DC's surface (the screen's for 0). */
    public static synchronized long createCompatibleDC(long hdc)
    {
        Dc ref = hdc == 0 ? null : dc(hdc);
        if (hdc != 0 && ref == null)
        {
            return 0;
        }
        long result = createMemoryDC(ref == null ? SCREEN_WIDTH : ref.width, ref == null ? SCREEN_HEIGHT : ref.height);
        if (ref != null && ref.kind == PRINTER)
        {
            dcs.get(result).dpi = ref.dpi;
        }
        return result;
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

    /** DeleteDC: frees a memory or printer DC (aborting an unfinished document); fails on window DCs. */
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

    /** GetDeviceCaps as Windows answers it for a 96-dpi 1920x1080 screen or the stand-in printer. */
    public static synchronized int getDeviceCaps(long hdc, int index)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return 0;
        }
        boolean printer = dc.kind == PRINTER;
        int horzRes = printer ? dc.width : SCREEN_WIDTH;
        int vertRes = printer ? dc.height : SCREEN_HEIGHT;
        switch (index)
        {
            case DRIVERVERSION:
                return 0x4000;
            case TECHNOLOGY:
                return printer ? 2 : 1; // DT_RASPRINTER : DT_RASDISPLAY
            case HORZSIZE:
                return Math.round(horzRes * 25.4f / dc.dpi);
            case VERTSIZE:
                return Math.round(vertRes * 25.4f / dc.dpi);
            case HORZRES:
                return horzRes;
            case VERTRES:
                return vertRes;
            case BITSPIXEL:
                return printer ? 24 : 32;
            case PLANES:
                return 1;
            case NUMBRUSHES:
            case NUMPENS:
            case NUMCOLORS:
                return -1;
            case RASTERCAPS:
                return printer ? 0x2E8F : 0x7E99;
            case ASPECTX:
            case ASPECTY:
                return 36;
            case ASPECTXY:
                return 51;
            case LOGPIXELSX:
            case LOGPIXELSY:
                return dc.dpi;
            case PHYSICALWIDTH:
                return printer ? horzRes + 2 * PRINTER_MARGIN : 0;
            case PHYSICALHEIGHT:
                return printer ? vertRes + 2 * PRINTER_MARGIN : 0;
            case PHYSICALOFFSETX:
            case PHYSICALOFFSETY:
                return printer ? PRINTER_MARGIN : 0;
            case VREFRESH:
                return printer ? 0 : 60;
            case DESKTOPHORZRES:
                return printer ? 0 : SCREEN_WIDTH;
            case DESKTOPVERTRES:
                return printer ? 0 : SCREEN_HEIGHT;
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

    /** The DC's clip rectangle {left, top, right, bottom}, or null for a bad DC. */
    public static synchronized int[] clipBox(long hdc)
    {
        Dc dc = dc(hdc);
        return dc == null ? null : dc.clip.clone();
    }

    /** SaveDC: the saved state's level (0 for a bad DC). */
    public static synchronized int saveDC(long hdc)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return 0;
        }
        dc.saved.push(dc.clip.clone());
        return dc.saved.size();
    }

    /** RestoreDC: a level from SaveDC, or a negative count back from the latest. */
    public static synchronized boolean restoreDC(long hdc, int level)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return false;
        }
        int pops = level < 0 ? -level : dc.saved.size() - level + 1;
        if (pops < 1 || pops > dc.saved.size())
        {
            return false;
        }
        int[] clip = null;
        for (int i = 0; i < pops; i++)
        {
            clip = dc.saved.pop();
        }
        dc.clip = clip;
        return true;
    }

    // ---- drawing

    /** Where drawings go: the DC's surface, or for a printer the current page (null outside a page). */
    private static List<Drawing> target(Dc dc)
    {
        return dc.kind == PRINTER ? dc.page : dc.drawn;
    }

    private static boolean record(Dc dc, Drawing drawing, boolean clipped)
    {
        List<Drawing> target = target(dc);
        if (target == null)
        {
            return false;
        }
        int[] r = {drawing.left, drawing.top, drawing.right, drawing.bottom};
        if (!clipped || !isEmpty(intersect(r, dc.clip)))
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

    /**
     * DrawText: draws <code>text</code> into the rectangle (nothing is kept where the clip rectangle hides it);
     * with DT_CALCRECT only sizes the rectangle. Returns the text's height, 0 on failure.
     */
    public static synchronized int drawText(long hdc, String text, int[] rect, int format)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return 0;
        }
        String[] lines = (format & DT_SINGLELINE) != 0 ? new String[]{text.replace("\r", "").replace("\n", " ")}
                : text.split("\r?\n", -1);
        int longest = 0;
        for (int i = 0; i < lines.length; i++)
        {
            longest = Math.max(longest, lines[i].length());
        }
        int height = lines.length * lineHeight(dc);
        if ((format & DT_CALCRECT) != 0)
        {
            rect[2] = rect[0] + longest * charWidth(dc);
            rect[3] = rect[1] + height;
            return height;
        }
        return record(dc, new Drawing("text", text, rect, 0), (format & DT_NOCLIP) == 0) ? height : 0;
    }

    /** DrawText into {left, top, right, bottom} with default formatting. */
    public static int drawText(long hdc, String text, int left, int top, int right, int bottom)
    {
        return drawText(hdc, text, new int[]{left, top, right, bottom}, 0);
    }

    /** TextOut: one line of text starting at (x, y). */
    public static synchronized boolean textOut(long hdc, int x, int y, String text)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return false;
        }
        int[] r = {x, y, x + text.length() * charWidth(dc), y + lineHeight(dc)};
        return record(dc, new Drawing("text", text, r, 0), true);
    }

    /** FillRect: fills {left, top, right, bottom} with a COLORREF (-1 = unknown brush). */
    public static synchronized boolean fillRect(long hdc, int left, int top, int right, int bottom, int color)
    {
        Dc dc = dc(hdc);
        if (dc == null)
        {
            return false;
        }
        return record(dc, new Drawing("fill", null, new int[]{left, top, right, bottom}, color), true);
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

    /** Everything drawn on a window's surface (hwnd 0 = the screen) through any of its DCs. */
    public static synchronized List<Drawing> windowDrawings(long hwnd)
    {
        List<Drawing> surface = windowSurfaces.get(hwnd);
        return surface == null ? Collections.<Drawing>emptyList() : new ArrayList<Drawing>(surface);
    }

    /** The texts drawn on the DC's surface, in order. */
    public static List<String> texts(long hdc)
    {
        List<String> result = new ArrayList<String>();
        for (Drawing d : drawings(hdc))
        {
            if (d.text != null)
            {
                result.add(d.text);
            }
        }
        return result;
    }

    // ---- printing

    /** StartDoc: the job id, or SP_ERROR if the DC is not a printer's or a document is already open. */
    public static synchronized int startDoc(long hdc, String document, String output)
    {
        Dc dc = dc(hdc);
        if (dc == null || dc.kind != PRINTER || dc.job != null)
        {
            return SP_ERROR;
        }
        dc.job = new Job(nextJob++, document, output, dc.copies);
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

    /** All the pages a printer has printed (of finished documents), in order. */
    public static synchronized List<List<Drawing>> printedPages(String device)
    {
        List<List<Drawing>> pages = new ArrayList<List<Drawing>>();
        for (Job job : printJobs(device))
        {
            pages.addAll(job.pages);
        }
        return pages;
    }

    /** The device name of a printer DC (null for other DCs). */
    public static synchronized String deviceOf(long hdc)
    {
        Dc dc = dcs.get(hdc);
        return dc == null ? null : dc.device;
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
        Mem.putInt(dm + 72, 0x1 | 0x2 | 0x100 | 0x8000); // DM_ORIENTATION | DM_PAPERSIZE | DM_COPIES | DM_COLLATE
        Mem.putShort(dm + 76, 1); // DMORIENT_PORTRAIT
        Mem.putShort(dm + 78, 1); // DMPAPER_LETTER
        Mem.putShort(dm + 86, 1); // dmCopies
        Mem.putShort(dm + 90, PRINTER_DPI); // dmPrintQuality
        Kernel32.globalUnlock(hDevMode);
        return new long[]{hDevNames, hDevMode};
    }
}
