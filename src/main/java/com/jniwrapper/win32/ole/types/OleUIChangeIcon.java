/*
 * Lays out one native structure, registered in this order: a header, a global memory block, a
 * class identifier, an array of 260 wide characters and an int count. The header, the identifier
 * and the array are returned as live field objects for callers to fill. The memory block and the
 * count go through int getters and setters. The copy constructor clones every field before
 * registering.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.WideChar;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.system.GlobalMemoryBlock;

public class OleUIChangeIcon extends Structure {
    private OleUIHdr hdr;
    private GlobalMemoryBlock hMetaPict;
    private CLSID clsid;
    private ComplexArray szIconExe;
    private Int cchIconExe;


    public OleUIChangeIcon() {
        this.hdr = new OleUIHdr();
        this.hMetaPict = new GlobalMemoryBlock();
        this.clsid = new CLSID();
        // The array holds 260 wide characters, fixed at construction. cchIconExe is a separate
        // field, and nothing here keeps it in step with the array.
        this.szIconExe = new ComplexArray(new WideChar(), 260);
        this.cchIconExe = new Int();

        registerParameters();
    }


    public OleUIChangeIcon(OleUIChangeIcon other) {
        this.hdr = (OleUIHdr) other.hdr.clone();
        this.hMetaPict = (GlobalMemoryBlock) other.hMetaPict.clone();
        this.clsid = (CLSID) other.clsid.clone();
        this.szIconExe = (ComplexArray) other.szIconExe.clone();
        this.cchIconExe = (Int) other.cchIconExe.clone();

        registerParameters();
    }


    private void registerParameters() {
        init(new Parameter[] {
            hdr, hMetaPict, clsid, szIconExe, cchIconExe
        });
    }


    public OleUIHdr getHdr() {
        return hdr;
    }


    /**
     * The memory block value is narrowed to int, so only its low 32 bits come back.
     */
    public int getHMetaPict() {
        return (int) hMetaPict.getValue();
    }

    public void setHMetaPict(int value) {
        this.hMetaPict.setValue(value);
    }


    public CLSID getClsid() {
        return clsid;
    }


    public ComplexArray getSzIconExe() {
        return szIconExe;
    }


    public int getCchIconExe() {
        return (int) cchIconExe.getValue();
    }

    public void setCchIconExe(int value) {
        this.cchIconExe.setValue(value);
    }

    public Object clone() {
        return new OleUIChangeIcon(this);
    }
}
