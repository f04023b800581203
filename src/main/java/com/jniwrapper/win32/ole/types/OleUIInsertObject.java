/*
 * Maps the insert-object dialog structure: an embedded OleUIHdr followed by class, file,
 * exclusion, interface, rendering, site, storage, result and metafile members. The file name,
 * client site, storage and result members are Pointer objects whose referenced objects the getters
 * unwrap. The remaining members are read and written as int or returned live. As in the other
 * structures here, both constructors build every member and then register them with init, and
 * clone reuses the copy constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.SCode;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.impl.IOleClientSiteImpl;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.impl.IStorageImpl;
import com.jniwrapper.win32.system.GlobalMemoryBlock;

/**
 * <code>OLEUIINSERTOBJECT</code> mapping structure
 */
public class OleUIInsertObject extends Structure
{
    private OleUIHdr hdr;
    private CLSID clsid;
    private Pointer lpszFile;
    private UInt cchFile;
    private UInt cClsidExclude;
    private Pointer.Void lpClsidExclude;
    private IID iid;
    private OleRender oleRender;
    private Pointer.Void lpFormatEtc;
    private Pointer lpIOleClientSite;
    private Pointer lpIStorage;
    private Pointer ppvObj;
    private SCode sc;
    private GlobalMemoryBlock hMetaPict;

    public OleUIInsertObject()
    {
        hdr = new OleUIHdr();
        clsid = new CLSID();
        // The file name lives in a preallocated AnsiString behind a Pointer; setLpszFile writes
        // into this same buffer rather than replacing it.
        lpszFile = new Pointer(new AnsiString(260));  // MAX_PATH
        cchFile = new UInt();
        cClsidExclude = new UInt();
        lpClsidExclude = new Pointer.Void();
        iid = new IID();
        oleRender = new OleRender();
        lpFormatEtc = new Pointer.Void();
        // The site and storage pointers start out referencing implementation objects, which is
        // what lets getLpIOleClientSite and getLpIStorage cast the referenced object to the
        // interface type.
        lpIOleClientSite = new Pointer(new IOleClientSiteImpl());
        lpIStorage = new Pointer(new IStorageImpl());
        // Unlike the two pointers above, this one is created with no referenced object.
        ppvObj = new Pointer(null, true);
        sc = new SCode();
        hMetaPict = new GlobalMemoryBlock();

        registerParameters();
    }

      /**
       * Copy-constructor.
       *
       * @param oleUIInsertObject   instance of OleUIInsertObject to copy data from.
       */
    public OleUIInsertObject(OleUIInsertObject oleUIInsertObject)
    {
        // The embedded header is cloned through OleUIHdr.clone, so the copy gets a header with its
        // own registered members.
        hdr = (OleUIHdr)oleUIInsertObject.hdr.clone();
        clsid = (CLSID)oleUIInsertObject.clsid.clone();
        lpszFile = (Pointer)oleUIInsertObject.lpszFile.clone();
        cchFile = (UInt)oleUIInsertObject.cchFile.clone();
        cClsidExclude = (UInt)oleUIInsertObject.cClsidExclude.clone();
        lpClsidExclude = (Pointer.Void)oleUIInsertObject.lpClsidExclude.clone();
        iid = (IID)oleUIInsertObject.iid.clone();
        oleRender = (OleRender)oleUIInsertObject.oleRender.clone();
        lpFormatEtc = (Pointer.Void)oleUIInsertObject.lpFormatEtc.clone();
        lpIOleClientSite = (Pointer)oleUIInsertObject.lpIOleClientSite.clone();
        lpIStorage = (Pointer)oleUIInsertObject.lpIStorage.clone();
        ppvObj = (Pointer)oleUIInsertObject.ppvObj.clone();
        sc = (SCode)oleUIInsertObject.sc.clone();
        hMetaPict = (GlobalMemoryBlock)oleUIInsertObject.hMetaPict.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // Member order here is the layout order, with hdr first; this registration also passes 8
        // as a second init argument, as OleUIPasteSpecial, OleVerb and StatData do and OleUIHdr
        // and OleUIPasteEntry do not.
        init(
            new Parameter[] { hdr, clsid, lpszFile, cchFile, cClsidExclude, lpClsidExclude,
                            iid, oleRender, lpFormatEtc, lpIOleClientSite,
                            lpIStorage, ppvObj, sc, hMetaPict },
            (short) 8
        );
    }

    public OleUIHdr getHdr()
    {
        // Returns the live header, not a copy, so changes made through it go straight into this
        // structure.
        return hdr;
    }

    public CLSID getClsid()
    {
        return clsid;
    }

    public String getLpszFile()
    {
        if (lpszFile.isNull())
        {
            return null;
        }
        // When the pointer is not null, the string is read from the referenced AnsiString created
        // in the constructor.
        return ((AnsiString)lpszFile.getReferencedObject()).getValue();
    }

    public void setLpszFile(String lpszFile)
    {
        if (lpszFile == null)
        {
            // Null marks the pointer itself as null; this code leaves the buffer behind it
            // untouched.
            this.lpszFile.setNull(true);
            return;
        }
        // The null flag is cleared before writing, so after an earlier null the pointer refers to
        // its buffer again when the new text goes in.
        this.lpszFile.setNull(false);
        ((AnsiString)this.lpszFile.getReferencedObject()).setValue(lpszFile);
    }

    public int getCchFile()
    {
        return (int)cchFile.getValue();
    }

    public void setCchFile(int cchFile)
    {
        this.cchFile.setValue(cchFile);
    }

    public int getCClsidExclude()
    {
        return (int)cClsidExclude.getValue();
    }

    public void setCClsidExclude(int cClsidExclude)
    {
        this.cClsidExclude.setValue(cClsidExclude);
    }

    public int getLpClsidExclude()
    {
        return (int)lpClsidExclude.getValue();
    }

    public void setLpClsidExclude(int lpClsidExclude)
    {
        this.lpClsidExclude.setValue(lpClsidExclude);
    }

    public IID getIid()
    {
        return iid;
    }

    public OleRender getOLERENDER()
    {
        return oleRender;
    }

    public int getLpFormatEtc()
    {
        return (int)lpFormatEtc.getValue();
    }

    public void setLpFormatEtc(int lpFormatEtc)
    {
        this.lpFormatEtc.setValue(lpFormatEtc);
    }

    public IOleClientSite getLpIOleClientSite()
    {
        // Reads whatever object the pointer references; the cast holds while it still references
        // the IOleClientSiteImpl set up in the constructor.
        return (IOleClientSite)lpIOleClientSite.getReferencedObject();
    }

    public IStorage getLpIStorage()
    {
        return (IStorage)lpIStorage.getReferencedObject();
    }

    public IUnknown getPpvObj()
    {
        // The pointer starts with no referenced object, so this yields whatever has been placed
        // there since, and at construction that is the null passed in.
        return (IUnknown)ppvObj.getReferencedObject();
    }

    public int getSc()
    {
        return (int)sc.getValue();
    }

    public void setSc(int sc)
    {
        this.sc.setValue(sc);
    }

    public int getHMetaPict()
    {
        return (int)hMetaPict.getValue();
    }

    public void setHMetaPict(int hMetaPict)
    {
        this.hMetaPict.setValue(hMetaPict);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleUIInsertObject instance.
     */
    public Object clone()
    {
        return new OleUIInsertObject(this);
    }
    
}
