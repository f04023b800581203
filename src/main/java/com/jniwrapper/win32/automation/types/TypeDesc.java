package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.Union;
import com.jniwrapper.win32.com.types.HRefType;

/**
 * Describes a type. Exported from ITypeInfo and ITypeInfo2.
 */
public class TypeDesc extends Structure
{
    private Pointer.Void lptdesc = new Pointer.Void();
    private Pointer.Void lpadesc = new Pointer.Void();
    private HRefType hreftype = new HRefType();
    private Union body;
    private VarType vt = new VarType();

    /**
     * Constructs a TypeDesc structure
     */
    public TypeDesc()
    {
        initFields();
    }

    /**
     * Constructs a deep copy of the specified TypeDesc structure.
     *
     * @param o source structure
     */
    public TypeDesc(TypeDesc o)
    {
        lptdesc = (Pointer.Void)o.lptdesc.clone();
        lpadesc = (Pointer.Void)o.lpadesc.clone();
        hreftype = (HRefType)o.hreftype.clone();
        // The union is not copied. initFields() builds a fresh one over the cloned members, so the
        // copy never shares union storage with the source.
        vt = (VarType)o.vt.clone();

        initFields();
    }

    private void initFields()
    {
        // The three members share one storage slot, and vt decides which of them holds a
        // meaningful value.
        body = new Union(new Parameter[]{lptdesc, lpadesc, hreftype});
        // The union is placed first and vt second, matching the order in which the members are
        // registered.
        init(new Parameter[]{body, vt}, (short) 8);
    }

    /**
     * The meaning of this member is determined by the value of
     * <code>{@link #getVt()}</code>. If the
     * <code>{@link #getVt()}</code> value is VT_PTR then this method returns
     * the associated TypeDesc object.
     *
     * @return a newly constructed TypeDesc object read through the pointer
     */
    public TypeDesc getLptdesc()
    {
        // The pointer member is made active before reading. This happens whatever vt holds, so
        // callers must check for VT_PTR first.
        body.setActiveMember(lptdesc, true);
        TypeDesc result = new TypeDesc();
        // The pointed-to TypeDesc is read into a new object, so each call returns a separate
        // instance.
        lptdesc.castTo(new Pointer(result));
        return result;
    }

    /**
     * The meaning of this member is determined by the value of
     * <code>{@link #getVt()}</code>. If the
     * <code>{@link #getVt()}</code> value is VT_CARRAY then this method returns
     * the associated ArrayDesc object.
     *
     * @return a newly constructed ArrayDesc object read through the pointer
     */
    public ArrayDesc getLpadesc()
    {
        body.setActiveMember(lpadesc, true);
        ArrayDesc result = new ArrayDesc();
        lpadesc.castTo(new Pointer(result));
        return result;
    }

    /**
     * If vt has the value VT_USERDEFINED to indicate a user defined type, the
     * meaning of this field is hreft specifies the offset to advance into
     * ITypeInfo::GetRefTypeInfo to get the referenced type's ITypeInfo. hreft
     * must be the hreft parameter for HREFTYPE_REFTYPEINFO described in
     * ITypeInfo::AddRefTypeInfo and ITypeInfo::GetRefTypeInfo.
     *
     * @return the meaning of this member is described above Note: the meaning
     *         of this member is determined by the value of
     *         <code>{@link #getVt()}</code>.
     */
    public HRefType getHreftype()
    {
        // Returns the live member after selecting it in the union. It is only meaningful when vt
        // is VT_USERDEFINED.
        body.setActiveMember(hreftype, true);
        return hreftype;
    }

    /**
     * The type of this element or the return type of this function. The value
     * of this field determines how the rest of this structure is interpreted.
     *
     * @return the type of this element or the return type of this function
     */
    public VarType getVt()
    {
        return vt;
    }

    public Object clone()
    {
        return new TypeDesc(this);
    }
}
