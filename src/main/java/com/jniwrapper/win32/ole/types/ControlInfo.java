package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.UShortInt;
import com.jniwrapper.win32.Handle;

/**
 * <code>CONTROLINFO</code> mapping structure: the keyboard mnemonics and behavior of a control,
 * filled by <code>IOleControl::GetControlInfo</code>.
 */
public class ControlInfo extends Structure
{
    /** The control handles the ENTER key. */
    public static final int CTRLINFO_EATS_RETURN = 1;
    /** The control handles the ESC key. */
    public static final int CTRLINFO_EATS_ESCAPE = 2;

    private ULongInt cb;
    private Handle hAccel;
    private UShortInt cAccel;
    private ULongInt dwFlags;

    /**
     * Creates the structure with <code>cb</code> set to its size.
     */
    public ControlInfo()
    {
        cb = new ULongInt();
        hAccel = new Handle();
        cAccel = new UShortInt();
        dwFlags = new ULongInt();

        registerParameters();
        cb.setValue(getLength());
    }

    /**
     * Copy-constructor.
     *
     * @param controlInfo instance of ControlInfo to copy data from.
     */
    public ControlInfo(ControlInfo controlInfo)
    {
        cb = (ULongInt)controlInfo.cb.clone();
        hAccel = (Handle)controlInfo.hAccel.clone();
        cAccel = (UShortInt)controlInfo.cAccel.clone();
        dwFlags = (ULongInt)controlInfo.dwFlags.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { cb, hAccel, cAccel, dwFlags }, (short) 8);
    }

    /**
     * @return the size of the structure in bytes (<code>cb</code>).
     */
    public int getCb()
    {
        return (int)cb.getValue();
    }

    /**
     * @param cb the size of the structure in bytes.
     */
    public void setCb(int cb)
    {
        this.cb.setValue(cb);
    }

    /**
     * @return the handle of the control's accelerator table (<code>hAccel</code>).
     */
    public long getHAccel()
    {
        return hAccel.getValue();
    }

    /**
     * @param hAccel the handle of the control's accelerator table.
     */
    public void setHAccel(long hAccel)
    {
        this.hAccel.setValue(hAccel);
    }

    /**
     * @return the number of entries in the accelerator table (<code>cAccel</code>).
     */
    public int getCAccel()
    {
        return (int)cAccel.getValue();
    }

    /**
     * @param cAccel the number of entries in the accelerator table.
     */
    public void setCAccel(int cAccel)
    {
        this.cAccel.setValue(cAccel);
    }

    /**
     * @return the <code>CTRLINFO_*</code> flags (<code>dwFlags</code>).
     */
    public int getDwFlags()
    {
        return (int)dwFlags.getValue();
    }

    /**
     * @param dwFlags the <code>CTRLINFO_*</code> flags.
     */
    public void setDwFlags(int dwFlags)
    {
        this.dwFlags.setValue(dwFlags);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of ControlInfo instance.
     */
    public Object clone()
    {
        return new ControlInfo(this);
    }
}
