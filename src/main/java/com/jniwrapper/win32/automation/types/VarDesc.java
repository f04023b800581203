package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.Union;

/**
 * <code>VarDesc</code> structure corresponds to the <code>VARDESC</code>
 * structure in Automation.
 * <p/>
 * Describes a variable, constant, or data member.
 */
public class VarDesc extends Structure
{
    private MemberID memid = new MemberID();
    private BStr lpstrSchema = new BStr();
    private UInt32 oInst = new UInt32();
    private Pointer.Void lpvarValue = new Pointer.Void();
    private ElemDesc elemdescVar = new ElemDesc();
    private UInt16 wVarFlags = new UInt16();
    private VarKind varKind = new VarKind();
    private Union body;

    /**
     * Constructs the VarDesc structure.
     */
    public VarDesc()
    {
       initFields();
    }

    private void initFields()
    {
        body = new Union(new Parameter[]{oInst, lpvarValue});
        init(new Parameter[]{
                memid,
                lpstrSchema,
                body,
                elemdescVar,
                wVarFlags,
                varKind
        }, (short) 8);
    }

    /**
     * Constructs a new VarDesc structure; the fields of the source are not copied.
     *
     * @param o source VarDesc structure
     */
    public VarDesc(VarDesc o)
    {
        initFields();
    }

    /**
     * Member ID in the <em>memidMember</em> field of the FUNCDESC or in the <em>memidVar</em> field of the VARDESC.
     *
     * @return Member ID
     */
    public MemberID getMemid()
    {
        return memid;
    }

    /**
     * The string schema for this type.
     *
     * @return the string schema for this type.
     */
    public String getLpstrSchema()
    {
        if(lpstrSchema.isNull()) {
            return null;
        }
        return lpstrSchema.getValue();
    }

    public void setLpstrSchema(String schema)
    {
        if(schema == null) {
            lpstrSchema.setNull();
        } else {
            lpstrSchema.setValue(schema);
        }
    }

    /**
     * If varkind is equal to VAR_PERINSTANCE, the field is the offset of the
     * variable within the instance. If varkind is equal to VAR_CONST, the field
     * is a pointer to a constant value that remains unchanged for the life of
     * the variant.
     *
     * @return offset of the variable
     */
    public long getOInst()
    {
        body.setActiveMember(oInst, true);
        return oInst.getValue();
    }

    public void setOInst(long instance)
    {
        body.setActiveMember(oInst, true);
        oInst.setValue(instance);
    }

    /**
     * If varkind is equal to VAR_PERINSTANCE, the field is the offset of the
     * variable within the instance. If varkind is equal to VAR_CONST, the field
     * is a pointer to a constant value that remains unchanged for the life of
     * the variant.
     *
     * @return pointer to a constant value
     *         Note: the method is accessible only if {@link #getVarKind()} return VarKind.CONSTANT
     */
    public Variant getLpvarValue()
    {
        body.setActiveMember(lpvarValue, true);
        Variant ret = new Variant();
        lpvarValue.castTo(new Pointer(ret));
        return ret;
    }

    /**
     * Describes the element. If elemdescVar is equal to VAR_PERINSTANCE, and
     * the server is not supposed to generate parameter validation code, then
     * the tdesc of elemdescVar can be Var Type.
     *
     * @return ElemDesc instance
     */
    public ElemDesc getElemdescVar()
    {
        return elemdescVar;
    }

    /**
     * VarDesc flags.
     *
     * @return VarDesc flags
     *         {@see VarFlags.Enum}
     */
    public int getWVarFlags()
    {
        return (int)wVarFlags.getValue();
    }

    public void setWVarFlags(int flags)
    {
        wVarFlags.setValue(flags);
    }

    /**
     * Determines the kind of variable described by the VarDesc structure.
     */
    public VarKind getVarKind()
    {
        return varKind;
    }

    public Object clone()
    {
        return new VarDesc(this);
    }

}
