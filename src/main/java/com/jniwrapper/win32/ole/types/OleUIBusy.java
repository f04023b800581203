/*
 * Lays out a header structure, a task handle and a window as one native structure, in that order.
 * getHdr exposes the header as the live nested object, while the other two fields are read and
 * written as int values. The copy constructor clones all three fields before registering them.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.ui.Wnd;

public class OleUIBusy extends Structure {

    private OleUIHdr hdr;
    private Handle hTask;
    private Wnd lphWndDialog;


    public OleUIBusy() {
        this.hdr = new OleUIHdr();
        this.hTask = new Handle();
        this.lphWndDialog = new Wnd();

        registerParameters();
    }

    public OleUIBusy(OleUIBusy other) {
        this.hdr = (OleUIHdr) other.hdr.clone();
        this.hTask = (Handle) other.hTask.clone();
        this.lphWndDialog = (Wnd) other.lphWndDialog.clone();

        registerParameters();
    }

    private void registerParameters() {
        init(new Parameter[] {
            hdr, hTask, lphWndDialog
        });
    }


    public OleUIHdr getHdr() {
        return hdr;
    }


    /**
     * The handle getter and the window getter both cast to int, keeping only the low 32 bits of
     * the wrapped value.
     */
    public int getHTask() {
        return (int) hTask.getValue();
    }

    public void setHTask(int value) {
        this.hTask.setValue(value);
    }


    public int getLphWndDialog() {
        return (int) lphWndDialog.getValue();
    }

    public void setLphWndDialog(int value) {
        this.lphWndDialog.setValue(value);
    }

    public Object clone() {
        return new OleUIBusy(this);
    }
}
