package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;

/**
 * <code>DVASPECTINFO</code> mapping structure: extra information for <code>IViewObject</code>
 * drawing.
 */
public class DvAspectInfo extends Structure
{
    /** The object may leave drawing objects selected in the device context. */
    public static final int DVASPECTINFOFLAG_CANOPTIMIZE = 1;

    private ULongInt cb;
    private ULongInt dwFlags;

    /**
     * Creates the structure with <code>cb</code> set to its size.
     */
    public DvAspectInfo()
    {
        cb = new ULongInt();
        dwFlags = new ULongInt();

        registerParameters();
        cb.setValue(getLength());
    }

    /**
     * Copy-constructor.
     *
     * @param dvAspectInfo instance of DvAspectInfo to copy data from.
     */
    public DvAspectInfo(DvAspectInfo dvAspectInfo)
    {
        cb = (ULongInt)dvAspectInfo.cb.clone();
        dwFlags = (ULongInt)dvAspectInfo.dwFlags.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { cb, dwFlags }, (short) 8);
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
     * @return the <code>DVASPECTINFOFLAG</code> flags (<code>dwFlags</code>).
     */
    public int getDwFlags()
    {
        return (int)dwFlags.getValue();
    }

    /**
     * @param dwFlags the <code>DVASPECTINFOFLAG</code> flags.
     */
    public void setDwFlags(int dwFlags)
    {
        this.dwFlags.setValue(dwFlags);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DvAspectInfo instance.
     */
    public Object clone()
    {
        return new DvAspectInfo(this);
    }
}
