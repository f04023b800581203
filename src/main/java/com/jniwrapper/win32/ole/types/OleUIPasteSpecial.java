/*
 * Maps the paste-special dialog structure: an embedded OleUIHdr, a source data-object pointer, and
 * raw addresses for the paste-entry, link-type and excluded-class arrays with their counts. It
 * also holds members for the selected index, link choice, metafile handle and size. Array
 * addresses are exchanged as int and their counts are separate Int or UInt members, so each
 * address and its count are set independently. The data-object pointer is unwrapped by its getter,
 * while hdr and sizel are returned live. Both constructors create every member before init
 * registers them, and clone uses the copy constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Int;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.system.GlobalMemoryBlock;

/**
 * <code>OLEUIPASTESPECIAL</code> mapping structure.
 */
public class OleUIPasteSpecial extends Structure
{
    private OleUIHdr hdr;
    private Pointer lpSrcDataObj;
    private Pointer.Void arrPasteEntries;
    private Int cPasteEntries;
    private Pointer.Void arrLinkTypes;
    private Int cLinkTypes;
    private UInt cClsidExclude;
    private Pointer.Void lpClsidExclude;
    private Int nSelectedIndex;
    private IntBool fLink;
    private GlobalMemoryBlock hMetaPict;
    private Size sizel;

    public OleUIPasteSpecial()
    {
        hdr = new OleUIHdr();
        // Starts out referencing an IDataObjectImpl, which is what makes the IDataObject cast in
        // getLpSrcDataObj hold.
        lpSrcDataObj = new Pointer(new IDataObjectImpl());
        arrPasteEntries = new Pointer.Void();
        cPasteEntries = new Int();
        arrLinkTypes = new Pointer.Void();
        cLinkTypes = new Int();
        cClsidExclude = new UInt();
        lpClsidExclude = new Pointer.Void();
        nSelectedIndex = new Int();
        fLink = new IntBool();
        hMetaPict = new GlobalMemoryBlock();
        sizel = new Size();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param oleUIPasteSpecial    instance of OleUIPasteSpecial to copy data from.
     */
    public OleUIPasteSpecial(OleUIPasteSpecial oleUIPasteSpecial)
    {
        hdr = (OleUIHdr)oleUIPasteSpecial.hdr.clone();
        lpSrcDataObj = (Pointer)oleUIPasteSpecial.lpSrcDataObj.clone();
        arrPasteEntries = (Pointer.Void)oleUIPasteSpecial.arrPasteEntries.clone();
        cPasteEntries = (Int)oleUIPasteSpecial.cPasteEntries.clone();
        arrLinkTypes = (Pointer.Void)oleUIPasteSpecial.arrLinkTypes.clone();
        cLinkTypes = (Int)oleUIPasteSpecial.cLinkTypes.clone();
        cClsidExclude = (UInt)oleUIPasteSpecial.cClsidExclude.clone();
        lpClsidExclude = (Pointer.Void)oleUIPasteSpecial.lpClsidExclude.clone();
        nSelectedIndex = (Int)oleUIPasteSpecial.nSelectedIndex.clone();
        fLink = (IntBool)oleUIPasteSpecial.fLink.clone();
        hMetaPict = (GlobalMemoryBlock)oleUIPasteSpecial.hMetaPict.clone();
        sizel = (Size)oleUIPasteSpecial.sizel.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // Array order is the layout order; like OleUIInsertObject, this passes 8 as the second
        // init argument.
        init(new Parameter[] {
            hdr, lpSrcDataObj, arrPasteEntries, cPasteEntries, arrLinkTypes, cLinkTypes,
            cClsidExclude, lpClsidExclude, nSelectedIndex, fLink, hMetaPict, sizel
                }, (short) 8);
    }

    public OleUIHdr getHdr()
    {
        return hdr;
    }

    public IDataObject getLpSrcDataObj()
    {
        // Returns the referenced object, not the pointer, so it reflects whatever the pointer
        // currently references.
        return (IDataObject)lpSrcDataObj.getReferencedObject();
    }

    public int getArrPasteEntries()
    {
        return (int)arrPasteEntries.getValue();
    }

    public void setArrPasteEntries(int arrPasteEntries)
    {
        // Stores a raw address; nothing here ties it to cPasteEntries, so the two must be kept
        // consistent by the caller.
        this.arrPasteEntries.setValue(arrPasteEntries);
    }

    public int getCPasteEntries()
    {
        return (int)cPasteEntries.getValue();
    }

    public void setCPasteEntries(int cPasteEntries)
    {
        this.cPasteEntries.setValue(cPasteEntries);
    }

    public int getArrLinkTypes()
    {
        return (int)arrLinkTypes.getValue();
    }

    public void setArrLinkTypes(int arrLinkTypes)
    {
        this.arrLinkTypes.setValue(arrLinkTypes);
    }

    public int getCLinkTypes()
    {
        return (int)cLinkTypes.getValue();
    }

    public void setCLinkTypes(int cLinkTypes)
    {
        this.cLinkTypes.setValue(cLinkTypes);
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

    public int getNSelectedIndex()
    {
        return (int)nSelectedIndex.getValue();
    }

    public void setNSelectedIndex(int nSelectedIndex)
    {
        this.nSelectedIndex.setValue(nSelectedIndex);
    }

    public boolean getFLink()
    {
        // Read through getBooleanValue, so the native integer comes back as a Java boolean instead
        // of a number.
        return fLink.getBooleanValue();
    }

    public void setFLink(boolean fLink)
    {
        this.fLink.setBooleanValue(fLink);
    }

    public int getHMetaPict()
    {
        // Narrowed to int as elsewhere; a value above 2147483647 would wrap negative.
        return (int)hMetaPict.getValue();
    }

    public void setHMetaPict(int hMetaPict)
    {
        this.hMetaPict.setValue(hMetaPict);
    }

    public Size getSizel()
    {
        // Returns the live Size member, so edits to it change this structure.
        return sizel;
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleUIPasteSpecial instance.
     */
    public Object clone()
    {
        return new OleUIPasteSpecial(this);
    }

}
