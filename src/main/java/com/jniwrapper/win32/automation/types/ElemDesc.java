package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * <code>ElemDesc</code> structure corresponds to the <code>ELEMDESC</code>
 * structure in Automation. It describes the type and the IDL/parameter
 * attributes of a variable, of a function parameter or of a function's return value.
 * The second member is the union of <code>IDLDESC</code> and <code>PARAMDESC</code>,
 * which have the same layout; it is read here as an {@link IDLDesc}.
 */
public class ElemDesc extends Structure
{
    public static final int PARAMFLAG_NONE = 0;
    public static final int PARAMFLAG_FIN = 1;
    public static final int PARAMFLAG_FOUT = 2;
    public static final int PARAMFLAG_FLCID = 4;
    public static final int PARAMFLAG_FRETVAL = 8;
    public static final int PARAMFLAG_FOPT = 0x10;
    public static final int PARAMFLAG_FHASDEFAULT = 0x20;
    public static final int PARAMFLAG_FHASCUSTDATA = 0x40;

    private TypeDesc tdesc;
    private IDLDesc idldesc;

    /**
     * Constructs an ELEMDESC structure.
     */
    public ElemDesc()
    {
        tdesc = new TypeDesc();
        idldesc = new IDLDesc();

        initFields();
    }

    /**
     * Constructs a deep copy of the specified ELEMDESC structure.
     *
     * @param o source structure
     */
    public ElemDesc(ElemDesc o)
    {
        tdesc = (TypeDesc)o.tdesc.clone();
        idldesc = (IDLDesc)o.idldesc.clone();

        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{tdesc, idldesc}, (short) 8);
    }

    /**
     * The type of the element.
     *
     * @return type description
     */
    public TypeDesc getTdesc()
    {
        return tdesc;
    }

    /**
     * IDL attributes of the element.
     *
     * @return IDL description
     */
    public IDLDesc getIdldesc()
    {
        return idldesc;
    }

    /**
     * Parameter flags (<code>PARAMFLAG_*</code>) when the element describes a
     * function parameter (the <code>wParamFlags</code> of <code>PARAMDESC</code>).
     *
     * @return parameter flags
     */
    public int getWParamFlags()
    {
        return idldesc.getWIDLFlags();
    }

    public void setWParamFlags(int flags)
    {
        idldesc.setWIDLFlags(flags);
    }

    public Object clone()
    {
        return new ElemDesc(this);
    }
}
