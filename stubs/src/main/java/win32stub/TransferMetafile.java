/* Stand-in for Windows GDI metafiles (HMETAFILE) as OLE hands them out in METAFILEPICT blocks: a recorded list of
 * drawings (texts, icons, comments) in the picture's own logical space (HIMETRIC), played back scaled into a
 * rectangle of a device context of the Gdi stand-in. */
package win32stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TransferMetafile
{
    static final int MM_ANISOTROPIC = 8;
    /** sizeof(METAFILEPICT) on x64: LONG mm, xExt, yExt; HMETAFILE hMF at 16. */
    static final int METAFILEPICT_SIZE = 24;

    /** One recorded drawing: kind "text", "icon" or "comment", in the metafile's logical coordinates. */
    static final class Record
    {
        final String kind;
        final String text;
        final int left;
        final int top;
        final int right;
        final int bottom;

        Record(String kind, String text, int left, int top, int right, int bottom)
        {
            this.kind = kind;
            this.text = text;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private static final Map<Long, TransferMetafile> handles = new HashMap<Long, TransferMetafile>();

    final int width;
    final int height;
    final List<Record> records = new ArrayList<Record>();

    TransferMetafile(int width, int height)
    {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    TransferMetafile add(String kind, String text, int left, int top, int right, int bottom)
    {
        records.add(new Record(kind, text, left, top, right, bottom));
        return this;
    }

    /** A picture of a text filling a HIMETRIC extent (what a document's content aspect looks like). */
    static TransferMetafile ofText(String text, int cx, int cy)
    {
        return new TransferMetafile(cx, cy).add("text", text, 0, 0, cx, cy);
    }

    /** An icon with a label under it (OleGetIconOfClass, OleMetafilePictFromIconAndLabel): 32 x 32 px + a line. */
    static TransferMetafile icon(String icon, String label)
    {
        int widthPx = Math.max(32, label == null ? 0 : 8 * label.length());
        int cx = himetric(widthPx);
        int cy = himetric(label == null || label.isEmpty() ? 32 : 48);
        TransferMetafile mf = new TransferMetafile(cx, cy);
        mf.add("icon", icon, (cx - himetric(32)) / 2, 0, (cx + himetric(32)) / 2, himetric(32));
        if (label != null && !label.isEmpty())
        {
            mf.add("text", label, 0, himetric(32), cx, cy);
        }
        return mf;
    }

    static int himetric(int pixels)
    {
        return pixels * 2540 / Gdi.SCREEN_DPI;
    }

    // ---- handles

    /** Registers the metafile under a new HMETAFILE. */
    long handle()
    {
        long h = Mem.alloc(8);
        synchronized (handles)
        {
            handles.put(h, this);
        }
        return h;
    }

    static TransferMetafile of(long hmf)
    {
        synchronized (handles)
        {
            return handles.get(hmf);
        }
    }

    /** DeleteMetaFile. */
    static boolean delete(long hmf)
    {
        synchronized (handles)
        {
            if (handles.remove(hmf) == null)
            {
                return false;
            }
        }
        Mem.free(hmf);
        return true;
    }

    TransferMetafile copy()
    {
        TransferMetafile mf = new TransferMetafile(width, height);
        mf.records.addAll(records);
        return mf;
    }

    /** An HGLOBAL holding a METAFILEPICT {MM_ANISOTROPIC, width, height, new HMETAFILE of this picture}. */
    long pict()
    {
        long h = Kernel32.globalAlloc(Kernel32.GMEM_MOVEABLE, METAFILEPICT_SIZE);
        long p = Kernel32.globalLock(h);
        Mem.putInt(p, MM_ANISOTROPIC);
        Mem.putInt(p + 4, width);
        Mem.putInt(p + 8, height);
        Mem.putLong(p + 16, handle());
        Kernel32.globalUnlock(h);
        return h;
    }

    /** The metafile of a METAFILEPICT block (null if there is none). */
    static TransferMetafile ofPict(long hglobal)
    {
        long p = hglobal == 0 ? 0 : Kernel32.globalLock(hglobal);
        if (p == 0)
        {
            return null;
        }
        TransferMetafile mf = of(Mem.getLong(p + 16));
        Kernel32.globalUnlock(hglobal);
        return mf;
    }

    /** Frees a METAFILEPICT block and its metafile (what ReleaseStgMedium does for TYMED_MFPICT). */
    static void freePict(long hglobal)
    {
        long p = Kernel32.globalLock(hglobal);
        if (p != 0)
        {
            delete(Mem.getLong(p + 16));
            Kernel32.globalUnlock(hglobal);
        }
        Kernel32.globalFree(hglobal);
    }

    // ---- playing

    /** PlayMetaFile into {left, top, right, bottom} of a device context. */
    boolean play(long hdc, int left, int top, int right, int bottom)
    {
        if (!Gdi.isDC(hdc))
        {
            return false;
        }
        // PlayMetaFile takes no rectangle and draws through the DC's mapping mode and viewport;
        // this stub ignores both and scales each record into the given rectangle.
        for (Record r : records)
        {
            int l = left + (int) ((long) r.left * (right - left) / width);
            int t = top + (int) ((long) r.top * (bottom - top) / height);
            int rr = left + (int) ((long) r.right * (right - left) / width);
            int b = top + (int) ((long) r.bottom * (bottom - top) / height);
            if ("text".equals(r.kind))
            {
                Gdi.drawText(hdc, r.text, l, t, rr, b);
            }
            else if ("icon".equals(r.kind))
            {
                // Only a grey box stands for the icon here, where GDI would draw the icon's image.
                Gdi.fillRect(hdc, l, t, rr, b, 0xC0C0C0);
            }
        }
        return true;
    }

    // ---- persistence (the CONTENTS of a static picture object)

    byte[] toBytes()
    {
        // This is tab-separated text of the records, not Windows metafile bits, so CONTENTS
        // written by real OLE will not load here.
        StringBuilder s = new StringBuilder().append(width).append('\t').append(height).append('\n');
        for (Record r : records)
        {
            s.append(r.kind).append('\t').append(r.left).append('\t').append(r.top).append('\t').append(r.right)
                    .append('\t').append(r.bottom).append('\t')
                    .append(r.text == null ? "" : r.text.replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    static TransferMetafile fromBytes(byte[] bytes)
    {
        try
        {
            String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\n");
            String[] size = lines[0].split("\t");
            TransferMetafile mf = new TransferMetafile(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            for (int i = 1; i < lines.length; i++)
            {
                String[] f = lines[i].split("\t", 6);
                mf.add(f[0], unescape(f[5]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        Integer.parseInt(f[4]));
            }
            return mf;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private static String unescape(String s)
    {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                char n = s.charAt(++i);
                out.append(n == 'n' ? '\n' : n);
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }
}
