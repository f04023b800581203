/* Stand-in for Windows OLE's static picture object (CLSID_Picture_Metafile), what OleCreateStaticFromData makes: a
 * metafile picture that can be drawn (IViewObject2), handed out (IDataObject, CF_METAFILEPICT), embedded
 * (IOleObject, no verbs) and kept in a storage (IPersistStorage, stream "CONTENTS"). */
package win32stub;

final class TransferStatic extends TransferData
{
    static final String USER_TYPE = "Picture (Metafile)";
    static final String CONTENTS = "CONTENTS";
    static final int OLEOBJ_E_NOVERBS = 0x80040180;
    static final int OLE_E_STATIC = 0x8004000B;
    static final int OLEMISC_STATIC = 0x200;

    private long storage;
    private long clientSite;

    TransferStatic()
    {
        addInterface(DocumentsObject.IID_IOLEOBJECT,
                a -> {                                                          // 3 SetClientSite
                    hold(a[1], clientSite);
                    clientSite = a[1];
                    return HR.S_OK;
                },
                a -> {                                                          // 4 GetClientSite
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    hold(clientSite, 0);
                    Mem.putLong(a[1], clientSite);
                    return HR.S_OK;
                },
                a -> HR.S_OK,                                                   // 5 SetHostNames
                a -> HR.S_OK,                                                   // 6 Close
                a -> HR.S_OK,                                                   // 7 SetMoniker
                a -> HR.E_FAIL,                                                 // 8 GetMoniker
                a -> OLE_E_STATIC,                                              // 9 InitFromData
                a -> HR.E_NOTIMPL,                                              // 10 GetClipboardData
                a -> OLEOBJ_E_NOVERBS,                                          // 11 DoVerb
                a -> OLEOBJ_E_NOVERBS,                                          // 12 EnumVerbs
                a -> HR.S_OK,                                                   // 13 Update
                a -> HR.S_OK,                                                   // 14 IsUpToDate
                a -> classId(a[1]),                                             // 15 GetUserClassID
                a -> {                                                          // 16 GetUserType
                    if (a[2] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(a[2], Mem.newWString(USER_TYPE));
                    return HR.S_OK;
                },
                a -> OLE_E_STATIC,                                              // 17 SetExtent
                a -> extent((int) a[1], a[2]),                                  // 18 GetExtent
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                         // 19 Advise
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                         // 20 Unadvise
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                         // 21 EnumAdvise
                a -> {                                                          // 22 GetMiscStatus
                    if (a[2] == 0)
                    {
                        return HR.E_INVALIDARG;
                    }
                    Mem.putInt(a[2], OLEMISC_STATIC);
                    return HR.S_OK;
                },
                notImpl());                                                     // 23 SetColorScheme
        long view = addInterface(Transfer.IID_IVIEWOBJECT2,
                a -> draw((int) a[1], a[6] & 0xFFFFFFFFL, a[7]),                // 3 Draw
                a -> {                                                          // 4 GetColorSet
                    if (a[6] != 0)
                    {
                        Mem.putLong(a[6], 0);
                    }
                    return HR.S_FALSE;
                },
                notImpl(),                                                      // 5 Freeze
                notImpl(),                                                      // 6 Unfreeze
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                         // 7 SetAdvise
                a -> Transfer.OLE_E_ADVISENOTSUPPORTED,                         // 8 GetAdvise
                a -> extent((int) a[1], a[4]));                                 // 9 GetExtent
        alias(Transfer.IID_IVIEWOBJECT, view);
        long persist = addInterface(DocumentsObject.IID_IPERSISTSTORAGE,
                a -> classId(a[1]),                                             // 3 GetClassID
                a -> HR.S_FALSE,                                                // 4 IsDirty
                a -> {                                                          // 5 InitNew
                    hold(a[1], storage);
                    storage = a[1];
                    return HR.S_OK;
                },
                a -> load(a[1]),                                                // 6 Load
                a -> Storage.writeElement(a[1], CONTENTS, picture() == null ? new byte[0]  // 7 Save
                        : picture().toBytes()),
                a -> {                                                          // 8 SaveCompleted
                    if (a[1] != 0)
                    {
                        hold(a[1], storage);
                        storage = a[1];
                    }
                    return HR.S_OK;
                },
                a -> {                                                          // 9 HandsOffStorage
                    hold(0, storage);
                    storage = 0;
                    return HR.S_OK;
                });
        alias(DocumentsObject.IID_IPERSIST, persist);
    }

    private static void hold(long add, long release)
    {
        if (add != 0)
        {
            ComObject.call(add, 1);
        }
        if (release != 0)
        {
            ComObject.call(release, 2);
        }
    }

    private static int classId(long out)
    {
        if (out == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putGuid(out, Transfer.CLSID_PICTURE_METAFILE);
        return HR.S_OK;
    }

    private TransferMetafile picture()
    {
        return entries.isEmpty() ? null : entries.get(0).picture;
    }

    private void setPicture(TransferMetafile mf)
    {
        entries.clear();
        Entry e = new Entry(Transfer.CF_METAFILEPICT, Transfer.DVASPECT_CONTENT, Transfer.TYMED_MFPICT);
        e.picture = mf;
        entries.add(e);
    }

    private int extent(int aspect, long size)
    {
        if (size == 0)
        {
            return HR.E_INVALIDARG;
        }
        // With no picture loaded, this stub answers DV_E_DVASPECT, the same code as for a wrong
        // aspect. The Windows IViewObject2 GetExtent instead reports OLE_E_BLANK when no extent is
        // available.
        if (aspect != Transfer.DVASPECT_CONTENT || picture() == null)
        {
            return HR.DV_E_DVASPECT;
        }
        Mem.putInt(size, picture().width);
        Mem.putInt(size + 4, picture().height);
        return HR.S_OK;
    }

    private int draw(int aspect, long hdc, long bounds)
    {
        if (hdc == 0 || bounds == 0)
        {
            return HR.E_INVALIDARG;
        }
        // An object with no picture gets DV_E_DVASPECT here. The Windows IViewObject Draw instead
        // reports OLE_E_BLANK when it has no data to draw.
        if (aspect != Transfer.DVASPECT_CONTENT || picture() == null)
        {
            return HR.DV_E_DVASPECT;
        }
        return picture().play(hdc, Mem.getInt(bounds), Mem.getInt(bounds + 4), Mem.getInt(bounds + 8),
                Mem.getInt(bounds + 12)) ? HR.S_OK : HR.E_INVALIDARG;
    }

    private int load(long stg)
    {
        byte[] bytes = stg == 0 ? null : Storage.readElement(stg, CONTENTS);
        TransferMetafile mf = bytes == null ? null : TransferMetafile.fromBytes(bytes);
        if (mf == null)
        {
            return HR.STG_E_READFAULT;
        }
        setPicture(mf);
        hold(stg, storage);
        storage = stg;
        return HR.S_OK;
    }

    /**
     * OleCreateStaticFromData: the data object's CF_METAFILEPICT (or the format asked with OLERENDER_FORMAT) becomes
     * a static picture object kept in the container's storage.
     */
    static int createFromData(long source, long riid, int renderOpt, long formatEtc, long site, long stg, long ppv)
    {
        if (source == 0 || riid == 0 || ppv == 0 || stg == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        if (renderOpt == Transfer.OLERENDER_FORMAT && formatEtc != 0 && Transfer.cf(formatEtc) != Transfer.CF_METAFILEPICT)
        {
            return HR.DV_E_FORMATETC;                             // only metafile pictures are stood in for
        }
        long block = Mem.alloc(32 + 24);
        try
        {
            Mem.write(block, Transfer.formatEtc(Transfer.CF_METAFILEPICT, Transfer.DVASPECT_CONTENT,
                    Transfer.TYMED_MFPICT));
            int hr = (int) ComObject.call(source, 3, block, block + 32);
            if (hr < 0)
            {
                return HR.DV_E_FORMATETC;
            }
            TransferMetafile mf = TransferMetafile.ofPict(Mem.getLong(block + 40));
            Transfer.releaseMedium(block + 32);
            if (mf == null)
            {
                return HR.DV_E_FORMATETC;
            }
            TransferStatic picture = new TransferStatic();
            picture.setPicture(mf.copy());
            hold(stg, 0);
            picture.storage = stg;
            Documents.oleSave(picture.pointer(DocumentsObject.IID_IPERSISTSTORAGE), stg, true);
            if (site != 0)
            {
                ComObject.call(picture.pointer(DocumentsObject.IID_IOLEOBJECT), 3, site);
            }
            hr = (int) ComObject.call(picture.unknown(), 0, riid, ppv);
            picture.release();
            return hr;
        }
        finally
        {
            Mem.free(block);
        }
    }

    @Override
    protected void finalRelease()
    {
        super.finalRelease();
        hold(0, storage);
        hold(0, clientSite);
        storage = 0;
        clientSite = 0;
    }
}
