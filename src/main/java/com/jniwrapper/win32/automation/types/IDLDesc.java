package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.IntPtr;

/**
 * <code>IDLDesc</code> structure corresponds to the <code>IDLDESC</code>
 * structure in Automation. It contains the IDL attributes of a type or of a
 * function parameter. Within an <code>ELEMDESC</code> it shares its memory with
 * the <code>PARAMDESC</code>, whose <code>wParamFlags</code> lies where
 * <code>wIDLFlags</code> does.
 */
public class IDLDesc extends Structure
{
    public static final int IDLFLAG_NONE = 0;
    public static final int IDLFLAG_FIN = 1;
    public static final int IDLFLAG_FOUT = 2;
    public static final int IDLFLAG_FLCID = 4;
    public static final int IDLFLAG_FRETVAL = 8;

    private IntPtr dwReserved;
    private UInt16 wIDLFlags;

    /**
     * Constructs an IDLDESC structure.
     */
    public IDLDesc()
    {
        dwReserved = new IntPtr();
        wIDLFlags = new UInt16();

        initFields();
    }

    /**
     * Constructs a deep copy of the specified IDLDESC structure.
     *
     * @param o source structure
     */
    public IDLDesc(IDLDesc o)
    {
        dwReserved = (IntPtr)o.dwReserved.clone();
        wIDLFlags = (UInt16)o.wIDLFlags.clone();

        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{dwReserved, wIDLFlags}, (short) 8);
    }

    /**
     * IDL flags of the element (<code>IDLFLAG_*</code>); for a function
     * parameter these are its <code>PARAMFLAG_*</code> flags.
     *
     * @return IDL flags
     */
    public int getWIDLFlags()
    {
        return (int)wIDLFlags.getValue();
    }

    public void setWIDLFlags(int flags)
    {
        wIDLFlags.setValue(flags);
    }

    public Object clone()
    {
        return new IDLDesc(this);
    }
}
