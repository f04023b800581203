/*
 * Lays out one native structure, registered with init in declaration order: a header, an untyped
 * pointer, four reserved ULongInt slots, a pointer to a COM object, a link value, three BStr
 * strings and a file length. The three string fields follow one pattern. A null Java string
 * becomes setNull on the BStr, and a BStr that reports null reads back as a Java null without
 * calling getValue. The copy constructor clones each of the nine fields before registering them.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

public class OleUIChangeSource extends Structure {

    private OleUIHdr hdr;
    private Pointer.Void lpOFN;
    private ComplexArray dwReserved1;
    private Pointer lpOleUILinkContainer;
    private ULongInt dwLink;
    private BStr lpszDisplayName;
    private ULongInt nFileLength;
    private BStr lpszFrom;
    private BStr lpszTo;


    public OleUIChangeSource() {
        this.hdr = new OleUIHdr();
        this.lpOFN = new Pointer.Void();
        // Four reserved ULongInt entries sit between lpOFN and the link container pointer;
        // getDwReserved1 returns this live array.
        this.dwReserved1 = new ComplexArray(new ULongInt(), 4);
        // The pointer is built around a new IUnknownImpl. getLpOleUILinkContainer returns its
        // referenced object cast to IUnknown, and no setter for this pointer exists here.
        this.lpOleUILinkContainer = new Pointer(new IUnknownImpl());
        this.dwLink = new ULongInt();
        this.lpszDisplayName = new BStr();
        this.nFileLength = new ULongInt();
        this.lpszFrom = new BStr();
        this.lpszTo = new BStr();

        registerParameters();
    }


    public OleUIChangeSource(OleUIChangeSource other) {
        this.hdr = (OleUIHdr) other.hdr.clone();
        this.lpOFN = (Pointer.Void) other.lpOFN.clone();
        this.dwReserved1 = (ComplexArray) other.dwReserved1.clone();
        this.lpOleUILinkContainer = (Pointer) other.lpOleUILinkContainer.clone();
        this.dwLink = (ULongInt) other.dwLink.clone();
        this.lpszDisplayName = (BStr) other.lpszDisplayName.clone();
        this.nFileLength = (ULongInt) other.nFileLength.clone();
        this.lpszFrom = (BStr) other.lpszFrom.clone();
        this.lpszTo = (BStr) other.lpszTo.clone();

        registerParameters();
    }


    private void registerParameters() {
        // Field order is the native layout: lpszDisplayName sits before nFileLength, so inserting
        // or moving a field shifts every later offset; 8 is the second init argument.
        init(new Parameter[] {
            hdr, lpOFN, dwReserved1, lpOleUILinkContainer, dwLink, lpszDisplayName, nFileLength,
            lpszFrom, lpszTo
        }, (short) 8);
    }


    public OleUIHdr getHdr() {
        return hdr;
    }


    public int getLpOFN() {
        // Narrowing to int keeps only the low 32 bits of the pointer value.
        return (int) lpOFN.getValue();
    }

    public void setLpOFN(int value) {
        this.lpOFN.setValue(value);
    }


    public ComplexArray getDwReserved1() {
        return dwReserved1;
    }

    public IUnknown getLpOleUILinkContainer() {
        return (IUnknown) lpOleUILinkContainer.getReferencedObject();
    }


    public int getDwLink() {
        return (int) dwLink.getValue();
    }

    public void setDwLink(int value) {
        this.dwLink.setValue(value);
    }


    public String getLpszDisplayName() {
        String result = null;
        // Checking isNull first means getValue is never called on a null BStr, and the result
        // stays null in that case.
        if (!lpszDisplayName.isNull()) {
            result = this.lpszDisplayName.getValue();
        }
        return result;
    }

    public void setLpszDisplayName(String value) {
        // A null argument clears the BStr through setNull instead of being passed to setValue,
        // which keeps the getter's null check meaningful.
        if (value == null) {
            this.lpszDisplayName.setNull();
        } else {
            this.lpszDisplayName.setValue(value);
        }
    }


    /**
     * The unsigned length is narrowed to int, so a value above 2147483647 reads back negative.
     */
    public int getNFileLength() {
        return (int) nFileLength.getValue();
    }

    public void setNFileLength(int value) {
        this.nFileLength.setValue(value);
    }


    public String getLpszFrom() {
        String result = null;
        if (!lpszFrom.isNull()) {
            result = this.lpszFrom.getValue();
        }
        return result;
    }

    /**
     * Same null handling as setLpszDisplayName: null clears the BStr, and any other string is
     * stored through setValue.
     */
    public void setLpszFrom(String value) {
        if (value == null) {
            this.lpszFrom.setNull();
        } else {
            this.lpszFrom.setValue(value);
        }
    }


    public String getLpszTo() {
        String result = null;
        if (!lpszTo.isNull()) {
            result = this.lpszTo.getValue();
        }
        return result;
    }

    /**
     * lpszTo follows the same rule: a null string marks the BStr null, and getLpszTo then returns
     * null.
     */
    public void setLpszTo(String value) {
        if (value == null) {
            this.lpszTo.setNull();
        } else {
            this.lpszTo.setValue(value);
        }
    }


    public Object clone() {
        return new OleUIChangeSource(this);
    }
}
