package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * <code>TypeAttr</code> structure corresponds to the <code>TYPEATTR</code>
 * structure in Automation. This structure is returned by the <code>ITypeInfo::GetTypeAttr</code>
 * method. It contains various attributes associated with an <code>ITypeInfo</code>
 * interface. Clients can obtain the GUID (or interface identifier) of the
 * <code>ITypeInfo</code> object, the number of implemented interfaces, and
 * miscellaneous attributes relevant to the particular interface in question.
 */
public class TypeAttr extends Structure
{
    private GUID guid = new GUID();
    private LocaleID lcid = new LocaleID();
    private UInt32 reserved = new UInt32();
    private MemberID memidConstructor = new MemberID();
    private MemberID memidDestructor = new MemberID();
    private BStr lpstrSchema = new BStr();
    private ULongInt cbSizeInstance = new ULongInt();
    private TypeKind typekind = new TypeKind();
    private UInt16 cFuncs = new UInt16();
    private UInt16 cVars = new UInt16();
    private UInt16 cImplTypes = new UInt16();
    private UInt16 cbSizeVft = new UInt16();
    private UInt16 cbAlignment = new UInt16();
    private UInt16 wTypeFlags = new UInt16();
    private UInt16 wMajorVerNum = new UInt16();
    private UInt16 wMinorVerNum = new UInt16();
    private TypeDesc tdescAlias = new TypeDesc();
    private IDLDesc idldescType = new IDLDesc();

    /**
     * Constructs a TYPEATTR structure.
     */
    public TypeAttr()
    {
        // The order of the members passed to init() fixes the native layout, so it must stay in
        // the order of the TYPEATTR fields.
        initFields();
    }

    /**
     * Constructs a deep copy of the specified TYPEATTR structure.
     */
    public TypeAttr(TypeAttr o)
    {
        // Every member is cloned before initFields() runs, so the copy is registered over its own
        // storage and shares no member with the source.
        guid = (GUID)o.guid.clone();
        lcid = (LocaleID)o.lcid.clone();
        reserved = (UInt32)o.reserved.clone();
        memidConstructor = (MemberID)o.memidConstructor.clone();
        memidDestructor = (MemberID)o.memidDestructor.clone();
        lpstrSchema = (BStr)o.lpstrSchema.clone();
        cbSizeInstance = (ULongInt)o.cbSizeInstance.clone();
        typekind = (TypeKind)o.typekind.clone();
        cFuncs = (UInt16)o.cFuncs.clone();
        cVars = (UInt16)o.cVars.clone();
        cImplTypes = (UInt16)o.cImplTypes.clone();
        cbSizeVft = (UInt16)o.cbSizeVft.clone();
        cbAlignment = (UInt16)o.cbAlignment.clone();
        wTypeFlags = (UInt16)o.wTypeFlags.clone();
        wMajorVerNum = (UInt16)o.wMajorVerNum.clone();
        wMinorVerNum = (UInt16)o.wMinorVerNum.clone();
        tdescAlias = (TypeDesc)o.tdescAlias.clone();
        idldescType = (IDLDesc)o.idldescType.clone();
        // This must come after the assignments above. Otherwise the structure would be registered
        // over the default instances created by the field initializers rather than over the
        // copies.
        initFields();
    }

    private void initFields()
    {
        // Each member sits at a position in this array, and that position decides its offset.
        // Inserting, dropping or reordering an entry shifts every later field. The reserved field
        // has no accessor but is still needed to keep that layout.
        init(new Parameter[]{
                guid,
                lcid,
                reserved,
                memidConstructor,
                memidDestructor,
                lpstrSchema,
                cbSizeInstance,
                typekind,
                cFuncs,
                cVars,
                cImplTypes,
                cbSizeVft,
                cbAlignment,
                wTypeFlags,
                wMajorVerNum,
                wMinorVerNum,
                tdescAlias,
                idldescType
        });
    }

    /**
     * Provides GUID which is a unique identifier of type object.
     *
     * @return GUID
     */
    public GUID getGuid()
    {
        // Returns the member itself rather than a copy, so changes made to the result write
        // straight into this structure.
        return guid;
    }

    /**
     * Provides locale identifier for this type.
     *
     * @return locale identifier for this type
     */
    public LocaleID getLcid()
    {
        return lcid;
    }

    /**
     * The ID of constructor.
     *
     * @return the ID of constructor
     */
    public MemberID getMemidConstructor()
    {
        return memidConstructor;
    }

    /**
     * Destructor member ID.
     *
     * @return destructor member ID
     */
    public MemberID getMemidDestructor()
    {
        return memidDestructor;
    }

    /**
     * The string schema for this type.
     *
     * @return the string schema for this type.
     */
    public String getLpstrSchema()
    {
        // A null BStr is reported as a Java null instead of being read as a string.
        if(lpstrSchema.isNull()) {
            return null;
        }
        return lpstrSchema.getValue();
    }

    public void setLpstrSchema(String schema)
    {
        if(schema == null) {
            // A null schema clears the BStr instead of storing a string.
            lpstrSchema.setNull();
        } else {
            lpstrSchema.setValue(schema);
        }
    }

    /**
     * The size of instances of this type.
     *
     * @return size of instances of this type
     */
    public long getCbSizeInstance()
    {
        // The member is a ULongInt, so the value is returned widened to a long.
        return cbSizeInstance.getValue();
    }

    public void setCbSizeInstance(long size)
    {
        cbSizeInstance.setValue(size);
    }

    /**
     * TypeKind.
     * <p/>
     * See {@link TypeKind}
     *
     * @return typekind
     */
    public TypeKind getTypekind()
    {
        // Returns the live member, so changing it changes this structure's type kind.
        return typekind;
    }

    /**
     * Number of functions.
     *
     * @return number of functions
     */
    public int getCFuncs()
    {
        // A UInt16 holds 0 to 65535, which always fits in an int without changing sign.
        return (int)cFuncs.getValue();
    }

    public void setCFuncs(int funcs)
    {
        cFuncs.setValue(funcs);
    }

    /**
     * Number of variables.
     *
     * @return number of variables
     */
    public int getCVars()
    {
        return (int)cVars.getValue();
    }

    public void setCVars(int vars)
    {
        cVars.setValue(vars);
    }

    /**
     * the number of implemented interfaces (this field is valid if the TKIND value is TKIND_DISPATCH, TKIND_COCLASS)
     *
     * @return the number of implemented interfaces
     */
    public int getCImplTypes()
    {
        return (int)cImplTypes.getValue();
    }

    public void setCImplTypes(int types)
    {
        cImplTypes.setValue(types);
    }

    /**
     * The size of this type's virtual method table (VTBL).
     *
     * @return The size of this type's virtual method table (VTBL)
     */
    public int getCbSizeVft()
    {
        return (int)cbSizeVft.getValue();
    }

    public void setCbSizeVft(int value)
    {
        cbSizeVft.setValue(value);
    }

    /**
     * Alignment requirements.
     *
     * @return Alignment requirements
     */
    public int getCbAlignment()
    {
        return (int)cbAlignment.getValue();
    }

    public void setCbAlignment(int value)
    {
        cbAlignment.setValue(value);
    }

    /**
     * type flags.
     * <p/>
     * See {@link TypeFlags.Enum}
     *
     * @return type flags
     */
    public int getWTypeFlags()
    {
        // The raw 16-bit flag word is returned unchanged, so callers test bits against
        // TypeFlags.Enum themselves.
        return (int)wTypeFlags.getValue();
    }

    public void setWTypeFlags(int flags)
    {
        wTypeFlags.setValue(flags);
    }

    /**
     * The major version number of this type.
     *
     * @return The major version number of this type.
     */
    public int getWMajorVerNum()
    {
        return (int)wMajorVerNum.getValue();
    }

    public void setWMajorVerNum(int number)
    {
        wMajorVerNum.setValue(number);
    }

    /**
     * The minor version number of this type.
     *
     * @return The minor version number of this type.
     */
    public int getWMinorVerNum()
    {
        return (int)wMinorVerNum.getValue();
    }

    public void setWMinorVerNum(int number)
    {
        wMinorVerNum.setValue(number);
    }

    /**
     * If Typekind == TKIND_ALIAS, specifies the type for which this type is an
     * alias.
     *
     * @return Type for which current type is an alias
     */
    public TypeDesc getTdescAlias()
    {
        // Returns the embedded member. Its content is only meaningful when the type kind is
        // TKIND_ALIAS.
        return tdescAlias;
    }

    /**
     * IDL attributes of the described type.
     *
     * @return IDL attributes of the described type.
     */
    public IDLDesc getIdldescType()
    {
        return idldescType;
    }

    /**
     * Create clone by invoking constructor <code>TYPEATTR( TYPEATTR )</code>.
     *
     * @return clone
     */
    public Object clone()
    {
        // Delegates to the copy constructor, so a clone gets its own member instances.
        return new TypeAttr(this);
    }

}
