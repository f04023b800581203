/*
 * Lays out five native fields for a frame, registered with init in this order: a size count, a
 * boolean stored as an integer, a window, a handle and an accelerator entry count. Each accessor
 * reads or writes the wrapped parameter. Every getter except the handle getter narrows its value
 * to int; the handle is kept as a long. The copy constructor clones every field instead of reusing
 * the source's objects, then registers the clones.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.ui.Wnd;

public class OleInplaceFrameInfo extends Structure {

    private UInt cb;
    private IntBool fMDIApp;
    private Wnd hwndFrame;
    private Handle haccel;
    private UInt cAccelEntries;


    public OleInplaceFrameInfo() {
        this.cb = new UInt();
        this.fMDIApp = new IntBool();
        this.hwndFrame = new Wnd();
        this.haccel = new Handle();
        this.cAccelEntries = new UInt();

        registerParameters();
    }

    public OleInplaceFrameInfo(OleInplaceFrameInfo other) {
        this.cb = (UInt) other.cb.clone();
        this.fMDIApp = (IntBool) other.fMDIApp.clone();
        this.hwndFrame = (Wnd) other.hwndFrame.clone();
        this.haccel = (Handle) other.haccel.clone();
        this.cAccelEntries = (UInt) other.cAccelEntries.clone();

        registerParameters();
    }

    private void registerParameters() {
        // The order of this array is the native layout, so reordering it moves every later field;
        // 8 is the second init argument.
        init(new Parameter[] {
            cb, fMDIApp, hwndFrame, haccel, cAccelEntries
        }, (short) 8);
    }


    public int getCb() {
        return (int) cb.getValue();
    }

    public void setCb(int value) {
        this.cb.setValue(value);
    }


    /**
     * Returns the raw integer rather than a boolean, so whatever nonzero value was stored reads
     * back unchanged.
     */
    public int getFMDIApp() {
        return (int) fMDIApp.getValue();
    }

    public void setFMDIApp(int value) {
        this.fMDIApp.setValue(value);
    }


    public int getHwndFrame() {
        // The window value is narrowed to int, while the handle accessors below keep the full
        // long. A window value outside int range therefore loses its upper bits here.
        return (int) hwndFrame.getValue();
    }

    public void setHwndFrame(int value) {
        this.hwndFrame.setValue(value);
    }


    public long getHaccel() {
        return haccel.getValue();
    }

    public void setHaccel(long value) {
        this.haccel.setValue(value);
    }


    /**
     * As with the other int getters, only the low 32 bits of the unsigned count come back.
     */
    public int getCAccelEntries() {
        return (int) cAccelEntries.getValue();
    }

    public void setCAccelEntries(int value) {
        this.cAccelEntries.setValue(value);
    }

    public Object clone() {
        return new OleInplaceFrameInfo(this);
    }
}
