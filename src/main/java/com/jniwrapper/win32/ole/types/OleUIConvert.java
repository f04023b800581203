/*
 * Lays out one native structure of fourteen fields, registered with init in this order: a header,
 * four class identifiers, a display aspect, a format value, two boolean flags, a memory block, two
 * pointers to 260-character ANSI strings, an exclusion count and an untyped exclusion pointer.
 * Nested types are returned as live field objects, and scalars go through typed getters and
 * setters. The two string pointers add null handling on top of that. The copy constructor clones
 * each field before registering it.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.AnsiString;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UShortInt;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.system.GlobalMemoryBlock;

public class OleUIConvert extends Structure {
    private OleUIHdr hdr;
    private CLSID clsid;
    private CLSID clsidConvertDefault;
    private CLSID clsidActivateDefault;
    private CLSID clsidNew;
    private DvAspect dvAspect;
    private UShortInt wFormat;
    private IntBool fIsLinkedObject;
    private GlobalMemoryBlock hMetaPict;
    private Pointer lpszUserType;
    private IntBool fObjectsIconChanged;
    private Pointer lpszDefLabel;
    private UInt cClsidExclude;
    private Pointer.Void lpClsidExclude;


    public OleUIConvert() {
        this.hdr = new OleUIHdr();
        this.clsid = new CLSID();
        this.clsidConvertDefault = new CLSID();
        this.clsidActivateDefault = new CLSID();
        this.clsidNew = new CLSID();
        this.dvAspect = new DvAspect();
        this.wFormat = new UShortInt();
        this.fIsLinkedObject = new IntBool();
        this.hMetaPict = new GlobalMemoryBlock();
        // Each string pointer is built around its own AnsiString of size 260. Both the getter and
        // the setter work on that one target object, so setting a string changes its contents, not
        // which object the pointer references.
        this.lpszUserType = new Pointer(new AnsiString(260));
        this.fObjectsIconChanged = new IntBool();
        this.lpszDefLabel = new Pointer(new AnsiString(260));
        this.cClsidExclude = new UInt();
        this.lpClsidExclude = new Pointer.Void();

        registerParameters();
    }


    public OleUIConvert(OleUIConvert other) {
        this.hdr = (OleUIHdr) other.hdr.clone();
        this.clsid = (CLSID) other.clsid.clone();
        this.clsidConvertDefault = (CLSID) other.clsidConvertDefault.clone();
        this.clsidActivateDefault = (CLSID) other.clsidActivateDefault.clone();
        this.clsidNew = (CLSID) other.clsidNew.clone();
        this.dvAspect = (DvAspect) other.dvAspect.clone();
        this.wFormat = (UShortInt) other.wFormat.clone();
        this.fIsLinkedObject = (IntBool) other.fIsLinkedObject.clone();
        this.hMetaPict = (GlobalMemoryBlock) other.hMetaPict.clone();
        this.lpszUserType = (Pointer) other.lpszUserType.clone();
        this.fObjectsIconChanged = (IntBool) other.fObjectsIconChanged.clone();
        this.lpszDefLabel = (Pointer) other.lpszDefLabel.clone();
        this.cClsidExclude = (UInt) other.cClsidExclude.clone();
        this.lpClsidExclude = (Pointer.Void) other.lpClsidExclude.clone();

        registerParameters();
    }


    private void registerParameters() {
        // This array fixes the native layout, so the copy constructor and default constructor both
        // rely on the same order; 8 is the second init argument.
        init(new Parameter[] {
            hdr,
            clsid, clsidConvertDefault, clsidActivateDefault, clsidNew, dvAspect, wFormat, fIsLinkedObject, hMetaPict, lpszUserType,
            fObjectsIconChanged,
            lpszDefLabel, cClsidExclude, lpClsidExclude
        }, (short) 8);
    }

    public OleUIHdr getHdr() {
        return hdr;
    }


    public CLSID getClsid() {
        return clsid;
    }


    public CLSID getClsidConvertDefault() {
        return clsidConvertDefault;
    }


    public CLSID getClsidActivateDefault() {
        return clsidActivateDefault;
    }


    public CLSID getClsidNew() {
        return clsidNew;
    }


    /**
     * Returns the live DvAspect field, so changes made to it land directly in this structure.
     */
    public DvAspect getDVASPECT() {
        return dvAspect;
    }


    public short getWFormat() {
        // Casting to short makes unsigned values above 32767 come back negative; for example,
        // 65535 returns -1, and value & 0xFFFF recovers 65535.
        return (short) wFormat.getValue();
    }


    public void setWFormat(short value) {
        this.wFormat.setValue(value);
    }


    public boolean getFIsLinkedObject() {
        // Reads the IntBool as a Java boolean, unlike OleInplaceFrameInfo, which exposes its
        // IntBool as a raw int.
        return fIsLinkedObject.getBooleanValue();
    }


    public void setFIsLinkedObject(boolean value) {
        this.fIsLinkedObject.setBooleanValue(value);
    }


    public int getHMetaPict() {
        // The memory block value is narrowed to int, keeping only its low 32 bits.
        return (int) hMetaPict.getValue();
    }


    public void setHMetaPict(int value) {
        this.hMetaPict.setValue(value);
    }


    public String getLpszUserType() {
        String result = null;
        // The target AnsiString is read only when the pointer is not null; a null pointer gives a
        // null result without touching the target.
        if (!lpszUserType.isNull()) {
            result = ((AnsiString) this.lpszUserType.getReferencedObject()).getValue();
        }
        return result;
    }


    public void setLpszUserType(String value) {
        if (value == null) {
            // A null string is recorded only through setNull(true), and the AnsiString target is
            // not written.
            this.lpszUserType.setNull(true);
        } else {
            // The null flag must be cleared before writing. Otherwise a string stored after an
            // earlier null would still read back as null from getLpszUserType, which checks isNull
            // first.
            this.lpszUserType.setNull(false);
            ((AnsiString) this.lpszUserType.getReferencedObject()).setValue(value);
        }
    }


    public boolean getFObjectsIconChanged() {
        return fObjectsIconChanged.getBooleanValue();
    }


    public void setFObjectsIconChanged(boolean value) {
        this.fObjectsIconChanged.setBooleanValue(value);
    }


    public String getLpszDefLabel() {
        String result = null;
        // Same null check as getLpszUserType, applied to the default label pointer.
        if (!lpszDefLabel.isNull()) {
            result = ((AnsiString) this.lpszDefLabel.getReferencedObject()).getValue();
        }
        return result;
    }


    public void setLpszDefLabel(String value) {
        if (value == null) {
            // Same order as setLpszUserType: a null value only sets the flag; otherwise the flag
            // is cleared and then the AnsiString target is written.
            this.lpszDefLabel.setNull(true);
        } else {
            this.lpszDefLabel.setNull(false);
            ((AnsiString) this.lpszDefLabel.getReferencedObject()).setValue(value);
        }
    }


    /**
     * The exclusion count and the exclusion pointer are set separately, and nothing here ties
     * cClsidExclude to what lpClsidExclude points at.
     */
    public int getCClsidExclude() {
        return (int) cClsidExclude.getValue();
    }


    public void setCClsidExclude(int value) {
        this.cClsidExclude.setValue(value);
    }


    /**
     * The pointer value is narrowed to int, keeping only its low 32 bits.
     */
    public int getLpClsidExclude() {
        return (int) lpClsidExclude.getValue();
    }


    public void setLpClsidExclude(int value) {
        this.lpClsidExclude.setValue(value);
    }


    public Object clone() {
        return new OleUIConvert(this);
    }
}
