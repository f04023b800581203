package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;

/**
 * <code>BIND_OPTS</code> mapping structure: the parameters of a moniker binding operation
 * kept in a bind context.
 */
public class BindOptions extends Structure
{
    private ULongInt cbStruct;
    private ULongInt grfFlags;
    private ULongInt grfMode;
    private ULongInt dwTickCountDeadline;

    /**
     * Creates the structure with <code>cbStruct</code> set to its size (16 bytes),
     * as <code>IBindCtx::GetBindOptions</code> expects it.
     */
    public BindOptions()
    {
        cbStruct = new ULongInt();
        grfFlags = new ULongInt();
        grfMode = new ULongInt();
        dwTickCountDeadline = new ULongInt();

        registerParameters();
        cbStruct.setValue(getLength());
    }

    /**
     * Copy-constructor.
     *
     * @param bindOptions instance of BindOptions to copy data from.
     */
    public BindOptions(BindOptions bindOptions)
    {
        cbStruct = (ULongInt)bindOptions.cbStruct.clone();
        grfFlags = (ULongInt)bindOptions.grfFlags.clone();
        grfMode = (ULongInt)bindOptions.grfMode.clone();
        dwTickCountDeadline = (ULongInt)bindOptions.dwTickCountDeadline.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { cbStruct, grfFlags, grfMode, dwTickCountDeadline }, (short) 8);
    }

    /**
     * @return the size of the structure in bytes (<code>cbStruct</code>).
     */
    public int getCbStruct()
    {
        return (int)cbStruct.getValue();
    }

    /**
     * @param cbStruct the size of the structure in bytes.
     */
    public void setCbStruct(int cbStruct)
    {
        this.cbStruct.setValue(cbStruct);
    }

    /**
     * @return the <code>BIND_FLAGS</code> of the binding (<code>grfFlags</code>).
     */
    public int getGrfFlags()
    {
        return (int)grfFlags.getValue();
    }

    /**
     * @param grfFlags the <code>BIND_FLAGS</code> of the binding.
     */
    public void setGrfFlags(int grfFlags)
    {
        this.grfFlags.setValue(grfFlags);
    }

    /**
     * @return the <code>STGM</code> access mode for opening the object (<code>grfMode</code>).
     */
    public int getGrfMode()
    {
        return (int)grfMode.getValue();
    }

    /**
     * @param grfMode the <code>STGM</code> access mode for opening the object.
     */
    public void setGrfMode(int grfMode)
    {
        this.grfMode.setValue(grfMode);
    }

    /**
     * @return the tick count by which the binding should be finished, 0 for none
     * (<code>dwTickCountDeadline</code>).
     */
    public int getDwTickCountDeadline()
    {
        return (int)dwTickCountDeadline.getValue();
    }

    /**
     * @param dwTickCountDeadline the tick count by which the binding should be finished, 0 for none.
     */
    public void setDwTickCountDeadline(int dwTickCountDeadline)
    {
        this.dwTickCountDeadline.setValue(dwTickCountDeadline);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of BindOptions instance.
     */
    public Object clone()
    {
        return new BindOptions(this);
    }
}
