/* Stand-in for the data transfer and drawing side of a Windows OLE document server's object, added to the text
 * document (DocumentsObject): IDataObject (its text as CF_UNICODETEXT and CF_TEXT in global memory, itself as
 * "Embed Source" in a storage, "Link Source" (a moniker in a stream) when it has a file, its picture as
 * CF_METAFILEPICT; SetData of text; data advises) and IViewObject2 (Draw puts its text into the rectangle of the
 * device context; view advise; GetExtent as IOleObject's). IOleObject::InitFromData takes text from a data object.
 * IOleCommandTarget and IPrint come from TransferCommands. */
package win32stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransferDocument
{
    private final DocumentsObject doc;
    /** Data advises: connection -> {FORMATETC address (ours), advf, sink}. */
    private final Map<Integer, long[]> dataAdvises = new LinkedHashMap<Integer, long[]>();
    private int nextConnection = 1;
    private long viewSink;
    private int viewAspects;
    private int viewAdvf;
    /** Frozen views: cookie -> {aspect, text}. */
    private final Map<Integer, Object[]> frozen = new LinkedHashMap<Integer, Object[]>();
    private int nextFreeze = 1;

    private TransferDocument(DocumentsObject doc)
    {
        this.doc = doc;
    }

    /** Adds IDataObject, IViewObject(2), IOleCommandTarget and IPrint to a new document (Documents.EXTENSIONS). */
    static void attach(DocumentsObject doc)
    {
        TransferDocument t = new TransferDocument(doc);
        doc.addInterface(Transfer.IID_IDATAOBJECT,
                a -> t.getData(a[1], a[2]),                                    // 3 GetData
                a -> t.getDataHere(a[1], a[2]),                                // 4 GetDataHere
                a -> t.check(a[1]),                                            // 5 QueryGetData
                a -> TransferData.canonical(a[1], a[2]),                       // 6 GetCanonicalFormatEtc
                a -> t.setData(a[1], a[2], DocumentsObject.flag(a[3])),        // 7 SetData
                a -> t.enumFormats((int) a[1], a[2]),                          // 8 EnumFormatEtc
                a -> t.dAdvise(a[1], (int) a[2], a[3], a[4]),                  // 9 DAdvise
                a -> t.dUnadvise((int) a[1]),                                  // 10 DUnadvise
                a -> t.enumDAdvise(a[1]));                                     // 11 EnumDAdvise
        // Draw reads only the aspect, hdcDraw, lprcBounds and the continue callback. It ignores
        // lindex, pvAspect, ptd, hicTargetDev and lprcWBounds, which Windows objects use to render
        // for a target device or into a metafile. GetExtent likewise passes only the aspect and
        // the size pointer to IOleObject::GetExtent, dropping lindex and ptd.
        long view = doc.addInterface(Transfer.IID_IVIEWOBJECT2,
                a -> t.draw((int) a[1], (int) a[2], a[6] & 0xFFFFFFFFL, a[7], a[9], a[10]),  // 3 Draw
                a -> {                                                         // 4 GetColorSet: no palette
                    if (a[6] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    Mem.putLong(a[6], 0);
                    return HR.S_FALSE;
                },
                a -> t.freeze((int) a[1], a[4]),                               // 5 Freeze
                a -> t.frozen.remove((int) a[1]) == null ? HR.OLE_E_NOCONNECTION : HR.S_OK,  // 6 Unfreeze
                a -> t.setAdvise((int) a[1], (int) a[2], a[3]),                // 7 SetAdvise
                a -> t.getAdvise(a[1], a[2], a[3]),                            // 8 GetAdvise
                a -> ComObject.call(doc.oleObject, 18, a[1], a[4]));           // 9 GetExtent (IOleObject's)
        doc.alias(Transfer.IID_IVIEWOBJECT, view);
        TransferCommands.attach(doc);
        doc.changeListeners.add(t::changed);
        doc.releaseListeners.add(t::released);
    }

    // ---- formats

    /** The formats the document renders: {cf, aspect, tymed}. */
    private List<int[]> formats()
    {
        List<int[]> f = new ArrayList<int[]>();
        f.add(new int[]{Transfer.CF_UNICODETEXT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_HGLOBAL});
        f.add(new int[]{Transfer.CF_TEXT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_HGLOBAL});
        f.add(new int[]{Transfer.CF_EMBEDSOURCE, Transfer.DVASPECT_CONTENT, Transfer.TYMED_ISTORAGE});
        f.add(new int[]{Transfer.CF_METAFILEPICT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_MFPICT});
        f.add(new int[]{Transfer.CF_METAFILEPICT, Transfer.DVASPECT_ICON, Transfer.TYMED_MFPICT});
        if (doc.curFile != null)
        {
            f.add(new int[]{Transfer.CF_LINKSOURCE, Transfer.DVASPECT_CONTENT, Transfer.TYMED_ISTREAM});
        }
        return f;
    }

    /** QueryGetData: S_OK for a format rendered, else why not; <code>fe</code> is a FORMATETC. */
    private int check(long fe)
    {
        if (fe == 0)
        {
            return HR.E_INVALIDARG;
        }
        int hr = HR.DV_E_FORMATETC;
        for (int[] f : formats())
        {
            if (f[0] == Transfer.cf(fe) && f[1] == Transfer.aspect(fe))
            {
                if (Transfer.lindex(fe) != -1)
                {
                    hr = Transfer.DV_E_LINDEX;
                }
                else if ((Transfer.tymed(fe) & f[2]) == 0)
                {
                    hr = Transfer.DV_E_TYMED;
                }
                else
                {
                    return HR.S_OK;
                }
            }
        }
        return hr;
    }

    private int getData(long fe, long medium)
    {
        int hr = check(fe);
        if (hr < 0 || medium == 0)
        {
            return hr < 0 ? hr : HR.E_INVALIDARG;
        }
        int cf = Transfer.cf(fe);
        switch (cf)
        {
            case Transfer.CF_UNICODETEXT:
            case Transfer.CF_TEXT:
                Transfer.putMedium(medium, Transfer.TYMED_HGLOBAL, Transfer.textGlobal(doc.text,
                        cf == Transfer.CF_UNICODETEXT));
                return HR.S_OK;
            case Transfer.CF_METAFILEPICT:
                Transfer.putMedium(medium, Transfer.TYMED_MFPICT, picture(Transfer.aspect(fe)).pict());
                return HR.S_OK;
            case Transfer.CF_EMBEDSOURCE:
                long stg = Storage.newStorage();
                hr = Documents.oleSave(doc.pointer(DocumentsObject.IID_IPERSISTSTORAGE), stg, false);
                if (hr < 0)
                {
                    ComObject.call(stg, 2);
                    return hr;
                }
                Transfer.putMedium(medium, Transfer.TYMED_ISTORAGE, stg);
                return HR.S_OK;
            default:
                long stream = Storage.newStream(new byte[0]);
                hr = writeLinkSource(stream);
                if (hr < 0)
                {
                    ComObject.call(stream, 2);
                    return hr;
                }
                Storage.seek(stream, 0, 0);
                Transfer.putMedium(medium, Transfer.TYMED_ISTREAM, stream);
                return HR.S_OK;
        }
    }

    private int getDataHere(long fe, long medium)
    {
        int hr = check(fe);
        if (hr < 0 || medium == 0)
        {
            return hr < 0 ? hr : HR.E_INVALIDARG;
        }
        int tymed = Mem.getInt(medium);
        long data = Mem.getLong(medium + 8);
        int cf = Transfer.cf(fe);
        if (data == 0)
        {
            return Transfer.DV_E_TYMED;
        }
        if ((cf == Transfer.CF_UNICODETEXT || cf == Transfer.CF_TEXT) && tymed == Transfer.TYMED_HGLOBAL)
        {
            long text = Transfer.textGlobal(doc.text, cf == Transfer.CF_UNICODETEXT);
            hr = TransferData.writeGlobal(data, Transfer.globalBytes(text));
            Kernel32.globalFree(text);
            return hr;
        }
        if (cf == Transfer.CF_EMBEDSOURCE && tymed == Transfer.TYMED_ISTORAGE)
        {
            return Documents.oleSave(doc.pointer(DocumentsObject.IID_IPERSISTSTORAGE), data, false);
        }
        if (cf == Transfer.CF_LINKSOURCE && tymed == Transfer.TYMED_ISTREAM)
        {
            return writeLinkSource(data);
        }
        return Transfer.DV_E_TYMED;
    }

    /** "Link Source": the document's file moniker (OleSaveToStream) followed by its class (WriteClassStm). */
    private int writeLinkSource(long stream)
    {
        long out = Mem.alloc(8);
        try
        {
            int hr = Documents.fileMoniker(doc.curFile, out);
            if (hr < 0)
            {
                return hr;
            }
            long moniker = Mem.getLong(out);
            hr = (int) Exports.call("ole32", "OleSaveToStream", moniker, stream);
            ComObject.call(moniker, 2);
            return hr < 0 ? hr : Documents.writeClassStm(stream, Documents.CLSID);
        }
        finally
        {
            Mem.free(out);
        }
    }

    /** The document's picture: its text in its extent, or its icon labelled with its short type name. */
    private TransferMetafile picture(int aspect)
    {
        return aspect == Transfer.DVASPECT_ICON ? TransferMetafile.icon(Documents.CLSID, Documents.SHORT_TYPE)
                : TransferMetafile.ofText(doc.text, doc.extentCx, doc.extentCy);
    }

    private int setData(long fe, long medium, boolean release)
    {
        if (fe == 0 || medium == 0)
        {
            return HR.E_INVALIDARG;
        }
        int cf = Transfer.cf(fe);
        if (cf != Transfer.CF_UNICODETEXT && cf != Transfer.CF_TEXT)
        {
            return HR.DV_E_FORMATETC;
        }
        if (Mem.getInt(medium) != Transfer.TYMED_HGLOBAL || Mem.getLong(medium + 8) == 0)
        {
            return Transfer.DV_E_TYMED;
        }
        doc.setText(Transfer.globalText(Mem.getLong(medium + 8), cf == Transfer.CF_UNICODETEXT));
        if (release)
        {
            Transfer.releaseMedium(medium);
        }
        return HR.S_OK;
    }

    private int enumFormats(int direction, long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        List<byte[]> items = new ArrayList<byte[]>();
        if (direction == Transfer.DATADIR_GET)
        {
            for (int[] f : formats())
            {
                items.add(Transfer.formatEtc(f[0], f[1], f[2]));
            }
        }
        else if (direction == Transfer.DATADIR_SET)
        {
            items.add(Transfer.formatEtc(Transfer.CF_UNICODETEXT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_HGLOBAL));
            items.add(Transfer.formatEtc(Transfer.CF_TEXT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_HGLOBAL));
        }
        else
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(out, TransferData.newEnum(items));
        return HR.S_OK;
    }

    /** IOleObject::InitFromData: the text of the data object replaces (creation) or is added to the document's. */
    static int initFromData(long oleObject, long dataObject, boolean creation)
    {
        DocumentsObject doc = DocumentsObject.document(oleObject);
        if (doc == null || dataObject == 0)
        {
            return HR.S_FALSE;
        }
        long block = Mem.alloc(32 + 24);
        try
        {
            Mem.write(block, Transfer.formatEtc(Transfer.CF_UNICODETEXT, Transfer.DVASPECT_CONTENT,
                    Transfer.TYMED_HGLOBAL));
            int hr = (int) ComObject.call(dataObject, 3, block, block + 32);
            if (hr < 0)
            {
                return HR.S_FALSE;
            }
            String text = Transfer.globalText(Mem.getLong(block + 40), true);
            Transfer.releaseMedium(block + 32);
            doc.setText(creation ? text : doc.text + text);
            return HR.S_OK;
        }
        finally
        {
            Mem.free(block);
        }
    }

    // ---- data advises

    private int dAdvise(long fe, int advf, long sink, long connection)
    {
        if (fe == 0 || sink == 0 || connection == 0)
        {
            return HR.E_INVALIDARG;
        }
        int hr = Transfer.cf(fe) == 0 ? HR.S_OK : check(fe);        // cfFormat 0: any change of any format
        if (hr < 0)
        {
            return hr;
        }
        long mine = Mem.alloc(32);
        Mem.write(mine, Mem.read(fe, 32));
        // The stored FORMATETC keeps no target device because ptd is set to null, so OnDataChange
        // and EnumDAdvise report a null ptd. A Windows data advise holder copies the caller's
        // target device instead.
        Mem.putLong(mine + 8, 0);
        ComObject.call(sink, 1);
        int id = nextConnection++;
        dataAdvises.put(id, new long[]{mine, advf, sink});
        Mem.putInt(connection, id);
        if ((advf & Transfer.ADVF_PRIMEFIRST) != 0)
        {
            notifyData(id);
        }
        return HR.S_OK;
    }

    private int dUnadvise(int connection)
    {
        long[] advise = dataAdvises.remove(connection);
        if (advise == null)
        {
            return HR.OLE_E_NOCONNECTION;
        }
        ComObject.call(advise[2], 2);
        Mem.free(advise[0]);
        return HR.S_OK;
    }

    private int enumDAdvise(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        List<byte[]> items = new ArrayList<byte[]>();
        final List<Long> sinks = new ArrayList<Long>();
        for (Map.Entry<Integer, long[]> e : dataAdvises.entrySet())
        {
            byte[] item = new byte[56];     // STATDATA on x64: FORMATETC(32), advf at 32, pAdvSink at 40, dwConnection at 48
            System.arraycopy(Mem.read(e.getValue()[0], 32), 0, item, 0, 32);
            Transfer.putInt(item, 32, (int) e.getValue()[1]);
            Transfer.putInt(item, 48, e.getKey());
            items.add(item);
            sinks.add(e.getValue()[2]);
        }
        Mem.putLong(out, new DocumentsEnum(DocumentsObject.IID_IENUMSTATDATA, 56, items, (index, dest) -> {
            ComObject.call(sinks.get(index), 1);
            Mem.putLong(dest + 40, sinks.get(index));
        }).pointer(DocumentsObject.IID_IENUMSTATDATA));
        return HR.S_OK;
    }

    /** IAdviseSink::OnDataChange of one advise (with the data rendered unless ADVF_NODATA). */
    private void notifyData(int id)
    {
        long[] advise = dataAdvises.get(id);
        long medium = Mem.alloc(24);
        try
        {
            Transfer.putMedium(medium, Transfer.TYMED_NULL, 0);
            long fe = advise[0];
            if ((advise[1] & Transfer.ADVF_NODATA) == 0 && Transfer.cf(fe) != 0)
            {
                getData(fe, medium);
            }
            ComObject.call(advise[2], 3, fe, medium);                 // OnDataChange
            Transfer.releaseMedium(medium);
        }
        finally
        {
            Mem.free(medium);
        }
        if ((advise[1] & Transfer.ADVF_ONLYONCE) != 0)
        {
            dUnadvise(id);
        }
    }

    /** The text changed: tell the data advise sinks and the view advise sink. */
    private void changed()
    {
        for (Integer id : new ArrayList<Integer>(dataAdvises.keySet()))
        {
            notifyData(id);
        }
        if (viewSink != 0)
        {
            notifyView();
        }
    }

    /** The document goes: release the advise sinks it holds. */
    private void released()
    {
        for (Integer id : new ArrayList<Integer>(dataAdvises.keySet()))
        {
            dUnadvise(id);
        }
        setAdvise(0, 0, 0);
    }

    // ---- IViewObject2

    private int draw(int aspect, int lindex, long hdc, long bounds, long continueFn, long continueArg)
    {
        if (hdc == 0 || bounds == 0 || !Gdi.isDC(hdc))
        {
            return HR.E_INVALIDARG;
        }
        if (continueFn != 0 && (int) com.jniwrapper.Function.call(continueFn, continueArg) == 0)
        {
            return Transfer.E_ABORT;
        }
        int left = Mem.getInt(bounds);
        int top = Mem.getInt(bounds + 4);
        int right = Mem.getInt(bounds + 8);
        int bottom = Mem.getInt(bounds + 12);
        String text = doc.text;
        for (Object[] f : frozen.values())
        {
            if (((Integer) f[0] & aspect) != 0)
            {
                text = (String) f[1];
            }
        }
        switch (aspect)
        {
            case Transfer.DVASPECT_CONTENT:
            case Transfer.DVASPECT_THUMBNAIL:
            case Transfer.DVASPECT_DOCPRINT:
                Gdi.drawText(hdc, text, left, top, right, bottom);
                return HR.S_OK;
            case Transfer.DVASPECT_ICON:
                picture(aspect).play(hdc, left, top, right, bottom);
                return HR.S_OK;
            default:
                return HR.DV_E_DVASPECT;
        }
    }

    private int freeze(int aspect, long cookie)
    {
        if (cookie == 0)
        {
            return HR.E_INVALIDARG;
        }
        // Every call hands out a new cookie, even for an aspect that is already frozen, where a
        // Windows view object returns VIEW_S_ALREADY_FROZEN. The lindex and pvAspect arguments are
        // not kept, so a freeze covers the whole aspect.
        int id = nextFreeze++;
        frozen.put(id, new Object[]{aspect, doc.text});
        Mem.putInt(cookie, id);
        return HR.S_OK;
    }

    private int setAdvise(int aspects, int advf, long sink)
    {
        if (sink != 0)
        {
            ComObject.call(sink, 1);
        }
        if (viewSink != 0)
        {
            ComObject.call(viewSink, 2);
        }
        viewSink = sink;
        viewAspects = aspects;
        viewAdvf = advf;
        if (sink != 0 && (advf & Transfer.ADVF_PRIMEFIRST) != 0)
        {
            notifyView();
        }
        return HR.S_OK;
    }

    private int getAdvise(long aspects, long advf, long sink)
    {
        if (aspects != 0)
        {
            Mem.putInt(aspects, viewAspects);
        }
        if (advf != 0)
        {
            Mem.putInt(advf, viewAdvf);
        }
        if (sink != 0)
        {
            if (viewSink != 0)
            {
                ComObject.call(viewSink, 1);
            }
            Mem.putLong(sink, viewSink);
        }
        return HR.S_OK;
    }

    /** IAdviseSink::OnViewChange(aspect, -1). */
    private void notifyView()
    {
        long sink = viewSink;
        ComObject.call(sink, 4, viewAspects, -1);
        if ((viewAdvf & Transfer.ADVF_ONLYONCE) != 0 && sink == viewSink)
        {
            setAdvise(0, 0, 0);
        }
    }
}
