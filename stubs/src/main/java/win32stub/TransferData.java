/* Stand-in for the data objects Windows OLE makes of its own: the clipboard's after OleFlushClipboard and the
 * snapshot IOleObject::GetClipboardData hands out. Each format is rendered once from the source (global memory,
 * stream, storage or metafile picture) and handed out as a fresh copy by GetData/GetDataHere; EnumFormatEtc lists
 * them; SetData and advises are not supported, as for Windows' clipboard data object. */
package win32stub;

import java.util.ArrayList;
import java.util.List;

class TransferData extends ComObject
{
    /** One rendered format: its FORMATETC (ptd NULL, one tymed) and what it holds. */
    static final class Entry
    {
        final byte[] formatEtc;
        final int tymed;
        byte[] bytes;               // TYMED_HGLOBAL, TYMED_ISTREAM
        long storage;               // TYMED_ISTORAGE (held)
        TransferMetafile picture;   // TYMED_MFPICT

        Entry(int cf, int aspect, int tymed)
        {
            this.formatEtc = Transfer.formatEtc(cf, aspect, tymed);
            this.tymed = tymed;
        }

        int cf()
        {
            return formatEtc[0] & 0xFF | (formatEtc[1] & 0xFF) << 8;
        }

        int aspect()
        {
            return formatEtc[16] & 0xFF;
        }
    }

    final List<Entry> entries = new ArrayList<Entry>();

    TransferData()
    {
        addInterface(Transfer.IID_IDATAOBJECT,
                a -> getData(a[1], a[2]),                                      // 3 GetData
                a -> getDataHere(a[1], a[2]),                                  // 4 GetDataHere
                a -> {                                                         // 5 QueryGetData
                    int[] hr = new int[1];
                    find(a[1], hr);
                    return hr[0];
                },
                a -> canonical(a[1], a[2]),                                    // 6 GetCanonicalFormatEtc
                a -> HR.E_NOTIMPL,                                             // 7 SetData
                a -> enumFormats((int) a[1], a[2], entries),                   // 8 EnumFormatEtc
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                        // 9 DAdvise
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                        // 10 DUnadvise
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED);                       // 11 EnumDAdvise
    }

    /** Renders every format a data object lists (EnumFormatEtc(DATADIR_GET) and GetData) into a new data object. */
    static TransferData snapshot(long source)
    {
        TransferData copy = new TransferData();
        long block = Mem.alloc(8 + 32 + 24 + 8);
        long out = block;
        long fe = block + 8;
        long medium = block + 40;
        try
        {
            if ((int) ComObject.call(source, 8, Transfer.DATADIR_GET, out) < 0 || Mem.getLong(out) == 0)
            {
                return copy;
            }
            long enumerator = Mem.getLong(out);
            while ((int) ComObject.call(enumerator, 3, 1, fe, block + 64) == HR.S_OK)
            {
                long ptd = Mem.getLong(fe + 8);
                if (ptd != 0)
                {
                    Mem.free(ptd);                                      // CoTaskMemFree: the caller owns it
                    Mem.putLong(fe + 8, 0);
                }
                Transfer.putMedium(medium, Transfer.TYMED_NULL, 0);
                if ((int) ComObject.call(source, 3, fe, medium) >= 0)
                {
                    copy.keep(Transfer.cf(fe), Transfer.aspect(fe), medium);
                    Transfer.releaseMedium(medium);
                }
            }
            ComObject.call(enumerator, 2);
            return copy;
        }
        finally
        {
            Mem.free(block);
        }
    }

    /** Keeps a copy of what a medium holds as the rendering of format <code>cf</code>. */
    void keep(int cf, int aspect, long medium)
    {
        int tymed = Mem.getInt(medium);
        long data = Mem.getLong(medium + 8);
        Entry e = new Entry(cf, aspect, tymed);
        switch (tymed)
        {
            case Transfer.TYMED_HGLOBAL:
                e.bytes = Transfer.globalBytes(data);
                break;
            case Transfer.TYMED_ISTREAM:
                e.bytes = Storage.streamBytes(data);
                break;
            case Transfer.TYMED_ISTORAGE:
                e.storage = Storage.newStorage();
                ComObject.call(data, 7, 0, 0, 0, e.storage);                  // IStorage::CopyTo
                break;
            case Transfer.TYMED_MFPICT:
                TransferMetafile mf = TransferMetafile.ofPict(data);
                e.picture = mf == null ? null : mf.copy();
                break;
            default:
                return;
        }
        entries.add(e);
    }

    /** The entry for a FORMATETC; <code>hr[0]</code> gets S_OK or why there is none. */
    Entry find(long fe, int[] hr)
    {
        if (fe == 0)
        {
            hr[0] = HR.E_INVALIDARG;
            return null;
        }
        hr[0] = HR.DV_E_FORMATETC;
        for (Entry e : entries)
        {
            if (e.cf() == Transfer.cf(fe) && e.aspect() == Transfer.aspect(fe))
            {
                if (Transfer.lindex(fe) != -1)
                {
                    hr[0] = Transfer.DV_E_LINDEX;
                }
                else if ((Transfer.tymed(fe) & e.tymed) == 0)
                {
                    hr[0] = Transfer.DV_E_TYMED;
                }
                else
                {
                    hr[0] = HR.S_OK;
                    return e;
                }
            }
        }
        return null;
    }

    private int getData(long fe, long medium)
    {
        int[] hr = new int[1];
        Entry e = find(fe, hr);
        if (e == null || medium == 0)
        {
            return e == null ? hr[0] : HR.E_INVALIDARG;
        }
        long data;
        switch (e.tymed)
        {
            case Transfer.TYMED_HGLOBAL:
                data = Transfer.newGlobal(e.bytes, Kernel32.GMEM_MOVEABLE);
                break;
            case Transfer.TYMED_ISTREAM:
                data = Storage.newStream(e.bytes);
                break;
            case Transfer.TYMED_ISTORAGE:
                data = Storage.newStorage();
                ComObject.call(e.storage, 7, 0, 0, 0, data);
                break;
            default:
                data = e.picture == null ? 0 : e.picture.copy().pict();
                break;
        }
        Transfer.putMedium(medium, e.tymed, data);
        return HR.S_OK;
    }

    private int getDataHere(long fe, long medium)
    {
        int[] hr = new int[1];
        Entry e = find(fe, hr);
        if (e == null || medium == 0)
        {
            return e == null ? hr[0] : HR.E_INVALIDARG;
        }
        long data = Mem.getLong(medium + 8);
        if (Mem.getInt(medium) != e.tymed || data == 0)
        {
            return Transfer.DV_E_TYMED;
        }
        switch (e.tymed)
        {
            case Transfer.TYMED_HGLOBAL:
                return writeGlobal(data, e.bytes);
            case Transfer.TYMED_ISTREAM:
                return Storage.writeStream(data, e.bytes);
            case Transfer.TYMED_ISTORAGE:
                return (int) ComObject.call(e.storage, 7, 0, 0, 0, data);
            default:
                return Transfer.DV_E_TYMED;
        }
    }

    /** GetDataHere into a caller's global block: it must be large enough. */
    static int writeGlobal(long h, byte[] bytes)
    {
        if (Kernel32.globalSize(h) < bytes.length)
        {
            return HR.STG_E_MEDIUMFULL;
        }
        Mem.write(Kernel32.globalLock(h), bytes);
        Kernel32.globalUnlock(h);
        return HR.S_OK;
    }

    /** GetCanonicalFormatEtc: the same FORMATETC without a target device. */
    static int canonical(long in, long out)
    {
        if (in == 0 || out == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.write(out, Mem.read(in, 32));
        Mem.putLong(out + 8, 0);
        return Transfer.DATA_S_SAMEFORMATETC;
    }

    /** EnumFormatEtc over entries (DATADIR_GET only). */
    static int enumFormats(int direction, long out, List<Entry> formats)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        if (direction != Transfer.DATADIR_GET)
        {
            Mem.putLong(out, 0);
            return HR.E_NOTIMPL;
        }
        List<byte[]> items = new ArrayList<byte[]>();
        for (Entry e : formats)
        {
            items.add(e.formatEtc);
        }
        Mem.putLong(out, newEnum(items));
        return HR.S_OK;
    }

    /** A new IEnumFORMATETC over FORMATETC records (ptd NULL). */
    static long newEnum(List<byte[]> formats)
    {
        return new DocumentsEnum(Transfer.IID_IENUMFORMATETC, 32, formats, (index, dest) -> { })
                .pointer(Transfer.IID_IENUMFORMATETC);
    }

    @Override
    protected void finalRelease()
    {
        for (Entry e : entries)
        {
            if (e.storage != 0)
            {
                ComObject.call(e.storage, 2);
            }
        }
        entries.clear();
    }
}
