package com.jniwrapper.win32.automation.types;

import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.Char;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Int8;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;
import com.jniwrapper.Union;
import com.jniwrapper.Unused;
import com.jniwrapper.WideChar;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.IRecordInfo;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.ComEnumeration;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.com.types.SCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class which corresponds to the native <code>VARIANT</code> type. Class is a
 * kind of wrapper for any the data type.
 *
 */
public class Variant extends Union implements AutoDeleteParameter {

    private static final Logger LOG = Logger.getInstance(Variant.class);


    private Structure structure;
    private VarType vt = new VarType(); // VARTYPE
    private VariantUnion data; // union of the value members

    private Decimal decimal = new Decimal(); // Aligning substitute for Decimal data member of the structure.

    private VariantValueReader primitiveAccessor; // reads values of non-reference types
    private VariantRefReader objectAccessor; // reads values of by-reference types
    private VariantValueSetter valueWriter; // writes values of non-reference types
    private ByRefVariantSetter referenceWriter; // writes values of by-reference types

    private SafeArray safeArray;

    /**
     * Indicates invalid Variant type
     */
    public static final int UNSUPPORTED_TYPE = -1;

    private static final Unused reserved1 = new Unused(new UInt16(0));
    private static final Unused reserved2 = new Unused(new UInt16(0));
    private static final Unused reserved3 = new Unused(new UInt16(0));

    // Type map which holds all registered types that have corresponding VarType codes.
    private static Map typeMap = new HashMap();

    static {
        registerJavaTypes();
        registerComTypes();
    }

    /**
     * Initializes the variant data structure.
     * Shall be overridden in subclasses which need specific structure of the value.
     */
    public void init() {
        data = new VariantUnion();
        // The three 16-bit reserved fields follow the 16-bit vt, so the value union starts at byte
        // 8 (2 + 3 * 2). The reserved instances are static and shared by every Variant. Each is a
        // constant zero filler, so sharing them holds no per-instance state.
        structure = new Structure(new Parameter[]{vt, reserved1, reserved2, reserved3, data}, (short) 8);
        // The tagged structure and the Decimal are the two members of this union and overlay the
        // same memory. A DECIMAL value covers the vt and reserved area as well as the value area.
        init(new Parameter[]{structure, decimal});
        // The tagged structure is the default view. Only getDecVal switches to the decimal member.
        setActiveMember(structure);
    }

    /**
     * Constructs the variant parameter
     */
    public Variant() {
        init();
        // A new instance starts typed VT_EMPTY.
        getVt().setValue(VariantTypes.VT_EMPTY);
    }

    private void setUnspecifiedValue() {
        // COM automation reads VT_ERROR with this code as "optional argument omitted".
        setValue(new SCode(0x80020004), VariantTypes.VT_ERROR);  // DISP_E_PARAMNOTFOUND = (HRESULT)0x80020004L
    }

    /**
     * Creates special Variant instance which mean that the parameter is not specified.
     * Useful if some method parameter is optional.
     *
     * @return the new instance which means that the parameter is not specified
     */
    public static Variant createUnspecifiedParameter() {
        // A fresh Variant starts as VT_EMPTY and is then switched to the omitted-argument marker.
        Variant result = new Variant();
        result.setUnspecifiedValue();
        return result;
    }

    /**
     * This contructor shall be called in subclass constructors with the same signature
     *
     * @param variant instance to copy from
     */
    public Variant(Variant variant) {
        init();
        initBy(variant);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(long value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(int value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(double value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(float value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(boolean value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(Object value) {
        this();
        setValue(value);
    }

    /**
     * Constructs the variant parameter which holds
     * the given <code>value</code>
     *
     * @param value is the value for initialization
     */
    public Variant(SafeArray value) {
        this();
        setSafeArray(value);
    }

    /**
     * Constructs the variant parameter of type specified.
     * NOTE: the Variant of type VT_ARRAY is constructed but the array is not specified.
     * Use setSafeArray instead.
     *
     * @param type is Variant type to construct
     */
    public Variant(VarType type) {
        this();
        // Only vt is set, and the union keeps the contents left by init().
        getVt().setValue(type.getValue());
    }

    /**
     * Initalizes the instance with the contents of the given instance.
     *
     * @param source is the instance to copy from.
     */
    public void initBy(Variant source) {
        // The type is copied before the data, so vt is set even when the data copy is skipped.
        long type = source.getVt().getValue();
        getVt().setValue(type);
        // no need to copy the VARIANT if type is VT_EMPTY
        if (type != VariantTypes.VT_EMPTY) {
            // A VT_EMPTY source leaves this instance's union as init() created it. Any other type
            // has its union copied.
            data.copyFrom(source.data);
        }
    }


    /**
     * Makes a copy of this variant instance.
     *
     * @return a newly created variant.
     */
    public Object clone() {
        return new Variant(this);
    }

    /**
     * Returns the type of the data in this variant instance. Use this method to specify the type of data stored in
     * the variant structure.
     *
     * @return the instance of <code>VarType</code> class.
     * @see VarType
     */
    public VarType getVt() {
        // Every getter reselects the structure member, because getDecVal may have left the decimal
        // active. The forced read also refreshes vt from native memory before it is used.
        setActiveMember(structure, true);
        return vt;
    }

    /**
     * Returns the instance of the <code>Int64</code> class, which is the variant
     * field with the <code>llval</code> name.
     *
     * @return the <code>Int64</code> instance.
     */
    public Int64 getLlVal() {
        setActiveMember(structure, true); // force read member in case one of its targets has been set
        return data.selectInt64();
    }

    /**
     * Returns the instance of the <code>Int32</code> class, which is the variant
     * field with the <code>lVal</code> name.
     *
     * @return the <code>Int32</code> instance.
     */
    public Int32 getLVal() {
        setActiveMember(structure, true);
        return data.selectInt32();
    }

    /**
     * Returns the instance of the <code>UInt8</code> class, which is the variant
     * field with the <code>bVal</code> name.
     *
     * @return the <code>UInt8</code> instance.
     */
    public UInt8 getBVal() {
        setActiveMember(structure, true);
        return data.selectUint8();
    }

    /**
     * Returns the instance of the <code>Int16</code> class, which is the variant
     * field with the <code>iVal</code> name.
     *
     * @return the <code>Int16</code> instance.
     */
    public Int16 getIVal() {
        setActiveMember(structure, true);
        return data.selectInt16();
    }

    /**
     * Returns the instance of the <code>SingleFloat</code> class, which is the variant
     * field with the <code>fltVal</code> name.
     *
     * @return the <code>SingleFloat</code> instance.
     */
    public SingleFloat getFltVal() {
        setActiveMember(structure, true);
        return data.selectFloat();
    }

    /**
     * Returns the instance of the <code>DoubleFloat</code> class, which is the variant
     * field with the <code>dblVal</code> name.
     *
     * @return the <code>DoubleFloat</code> instance.
     */
    public DoubleFloat getDblVal() {
        setActiveMember(structure, true);
        return data.selectDouble();
    }

    /**
     * Returns the instance of the <code>VariantBool</code> class, which is the variant
     * field with the <code>boolVal</code> name.
     *
     * @return the <code>VariantBool</code> instance.
     */
    public VariantBool getBoolVal() {
        setActiveMember(structure, true);
        return data.selectBool();
    }

    /**
     * Returns the instance of the <code>SCode</code> class, which is the variant
     * field with the <code>scode</code> name.
     *
     * @return the <code>SCode</code> instance.
     */
    public SCode getScode() {
        setActiveMember(structure, true);
        return data.selectScode();
    }

    /**
     * Returns the instance of the <code>CY</code> class, which is the variant
     * field with the <code>ciVal</code> name.
     *
     * @return the <code>CY</code> instance.
     */
    public CY getCiVal() {
        setActiveMember(structure, true);
        return data.selectCy();
    }

    /**
     * Returns the instance of the <code>Date</code> class, which is the variant
     * field with the <code>date</code> name.
     *
     * @return the <code>Date</code> instance.
     */
    public Date getDate() {
        setActiveMember(structure, true);
        return data.selectDate();
    }

    /**
     * Returns the instance of the <code>BStr</code> class, which is the variant
     * field with the <code>bstrVal</code> name.
     *
     * @return the <code>BStr</code> instance.
     */
    public BStr getBstrVal() {
        setActiveMember(structure, true);
        return data.selectBstr();
    }

    /**
     * Returns the instance of the <code>IUnknown</code> class, which is the variant
     * field with the <code>punkVal</code> name.
     *
     * @return the <code>IUnknown</code> instance.
     */
    public IUnknown getPunkVal() {
        setActiveMember(structure, true);
        return data.selectUnknown();
    }

    /**
     * Returns the instance of the <code>IDispatch</code> class, which is the variant
     * field with the <code>pdispVal</code> name.
     *
     * @return the <code>IDispatch</code> instance.
     */
    public IDispatch getPdispVal() {
        setActiveMember(structure, true);
        return data.selectDispatch();
    }

    /**
     * Returns the instance of the <code>void*</code> class, wrapped into the <code>VoidPointer</code> class,
     * which is the variant field with the <code>parray</code> name.
     *
     * @return The instance of the <code>VoidPointer</code> class.
     */
    public Pointer.Void getParray() {
        setActiveMember(structure, true);
        return data.selectVoidPointer();
    }

    /**
     * Stores the handle of the given array and sets the type to VT_ARRAY combined with
     * the element type of the array.
     *
     * @param array the array to store
     */
    protected void initParray(SafeArray array) {
        // The array handle is written before vt, and vt becomes VT_ARRAY combined with the array's
        // element type. The cached safeArray field is left as it was.
        getParray().setValue(array.getHandle());
        getVt().setValue(VariantTypes.VT_ARRAY | array.getVarType());
    }

    /**
     * Returns the instance of the <code>UInt8</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pbVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPbVal() {
        setActiveMember(structure, true);
        return data.selectUint8Pointer();
    }

    /**
     * Returns the instance of the <code>Int16</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>piVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPiVal() {
        setActiveMember(structure, true);
        return data.selectInt16Pointer();
    }

    /**
     * Returns the instance of the <code>Int32</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>plVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPlVal() {
        setActiveMember(structure, true);
        return data.selectInt32Pointer();
    }

    /**
     * Returns the instance of the <code>Int64</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pllVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPllVal() {
        setActiveMember(structure, true);
        return data.selectInt64Pointer();
    }

    /**
     * Returns the instance of the <code>SingleFloat</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pfltVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPfltVal() {
        setActiveMember(structure, true);
        return data.selectFloatPointer();
    }

    /**
     * Returns the instance of the <code>DoubleFloat</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pdblVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPdblVal() {
        setActiveMember(structure, true);
        return data.selectDoublePointer();
    }

    /**
     * Returns the instance of the <code>VariantBool</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pboolVal</code> name.
     *
     * @return The instance of the <code>Pointer</code> class.
     */
    public Pointer getPboolVal() {
        setActiveMember(structure, true);
        return data.selectBoolPointer();
    }

    /**
     * Returns the instance of the <code>SCode</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pscode</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPscode() {
        setActiveMember(structure, true);
        return data.selectScodePointer();
    }

    /**
     * Returns the instance of the <code>CY</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pcyVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPcyVal() {
        setActiveMember(structure, true);
        return data.selectCyPointer();
    }

    /**
     * Returns the instance of the <code>Date</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pdate</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPdate() {
        setActiveMember(structure, true);
        return data.selectDatePointer();
    }

    /**
     * Returns the instance of the <code>BStr</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pbstrVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPbstrVal() {
        setActiveMember(structure, true);
        return data.selectBstrPointer();
    }

    /**
     * Returns the instance of the <code>IUnknown</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>ppunkVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPpunkVal() {
        setActiveMember(structure, true);
        return data.selectUnknownPointer();
    }

    /**
     * Returns the instance of the <code>IDispatch</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>ppdispVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPpdispVal() {
        setActiveMember(structure, true);
        return data.selectDispatchPointer();
    }

    /**
     * Returns the instance of the <code>void*</code> class, wrapped into the <code>VoidRefPointer</code> class,
     * which is the variant field with the <code>pparray</code> name.
     *
     * @return The instance of the <code>VoidRefPointer</code> class.
     */
    public Pointer getPparray() {
        setActiveMember(structure, true);
        return data.selectVoidRefPointer();
    }

    /**
     * Returns the instance of the <code>Variant</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pvarVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPvarVal() {
        setActiveMember(structure, true);
        return data.selectVariantPointer();
    }

    /**
     * Returns the instance of the <code>VoidPointer</code> class,
     * which is the variant field with the <code>byref</code> name.
     *
     * @return the <code>VoidPointer</code> instance.
     */
    public Pointer.Void getByref() {
        setActiveMember(structure, true);
        return data.selectVoidValue();
    }

    /**
     * Returns the instance of the <code>Int8</code> class, which is the variant
     * field with the <code>cVal</code> name.
     *
     * @return the <code>Int8</code> instance.
     */
    public Int8 getCVal() {
        setActiveMember(structure, true);
        return data.selectInt8();
    }

    /**
     * Returns the instance of the <code>UInt16</code> class, which is the variant
     * field with the <code>uiVal</code> name.
     *
     * @return the <code>UInt16</code> instance.
     */
    public UInt16 getUiVal() {
        setActiveMember(structure, true);
        return data.selectUint16();
    }

    /**
     * Returns the instance of the <code>UInt32</code> class, which is the variant
     * field with the <code>ulVal</code> name.
     *
     * @return the <code>UInt32</code> instance.
     */
    public UInt32 getUlVal() {
        setActiveMember(structure, true);
        return data.selectUint32();
    }

    /**
     * Returns the instance of the <code>Int64</code> class, which is the variant
     * field with the <code>ullVal</code> name.
     *
     * @return the <code>Int64</code> instance.
     */
    public Int64 getUllVal() {
        setActiveMember(structure, true);
        return data.selectSignedLong();
    }

    /**
     * Returns the instance of the <code>Int</code> class, which is the variant
     * field with the <code>intVal</code> name.
     *
     * @return the <code>Int</code> instance.
     */
    public Int getIntVal() {
        setActiveMember(structure, true);
        return data.selectInt();
    }

    /**
     * Returns the instance of the <code>UInt</code> class, which is the variant
     * field with the <code>uintVal</code> name.
     *
     * @return the <code>UInt</code> instance.
     */
    public UInt getUintVal() {
        setActiveMember(structure, true);
        return data.selectUint();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pdecVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPdecVal() {
        setActiveMember(structure, true);
        return data.selectDecimalPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>Pointer</code> class,
     * which is the variant field with the <code>pcVal</code> name.
     *
     * @return the <code>Pointer</code> instance.
     */
    public Pointer getPcVal() {
        setActiveMember(structure, true);
        return data.selectCharPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>UShortIntPointer</code> class,
     * which is the variant field with the <code>puiVal</code> name.
     *
     * @return the <code>UShortIntPointer</code> instance.
     */
    public Pointer getPuiVal() {
        setActiveMember(structure, true);
        return data.selectUshortPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>ULongIntPointer</code> class,
     * which is the variant field with the <code>pulVal</code> name.
     *
     * @return the <code>ULongIntPointer</code> instance.
     */
    public Pointer getPulVal() {
        setActiveMember(structure, true);
        return data.selectUlongPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>SignedLongPointer</code> class,
     * which is the variant field with the <code>pullVal</code> name.
     *
     * @return the <code>SignedLongPointer</code> instance.
     */
    public Pointer getPullVal() {
        setActiveMember(structure, true);
        return data.selectLongPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>LongIntPointer</code> class,
     * which is the variant field with the <code>pintVal</code> name.
     *
     * @return the <code>LongIntPointer</code> instance.
     */
    public Pointer getPintVal() {
        setActiveMember(structure, true);
        return data.selectIntPointer();
    }

    /**
     * Returns the instance of the <code>Pointer</code> class, wrapped into the <code>UIntPointer</code> class,
     * which is the variant field with the <code>puintVal</code> name.
     *
     * @return the <code>UIntPointer</code> instance.
     */
    public Pointer getPuintVal() {
        setActiveMember(structure, true);
        return data.selectUintPointer();
    }

    public Pointer.Void getPvRecord() {
        setActiveMember(structure, true);
        return data.selectRecordPointer();
    }

    public IRecordInfo getPRecInfo() {
        setActiveMember(structure, true);
        return data.selectRecordInfo();
    }

    /**
     * Returns the instance of the <code>Decimal</code> class, which is the variant
     * field with the <code>decVal</code> name.
     *
     * @return the <code>Decimal</code> instance.
     */
    public Decimal getDecVal() {
        // Makes the decimal the active member, so reads and writes go through the Decimal layout
        // rather than the vt and value fields. Any getter that goes through structure switches
        // back.
        setActiveMember(decimal, true);
        return decimal;
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>type</code>.
     *
     * @param value The parameter value.
     * @param type  The parameter type
     */
    public void setValue(Object value, int type) {
        // Without VT_BYREF the value itself is stored in the union. With VT_BYREF the reference
        // writer stores a reference to it.
        if ((type & VariantTypes.VT_BYREF) == 0) {
            if (value instanceof SafeArray) {
                setSafeArray((SafeArray) value);
                // The caller passes VT_ARRAY, and the element type is added here. For example,
                // VT_ARRAY with an element type of VT_I4 gives VT_ARRAY | VT_I4.
                type |= ((SafeArray) value).getVarType(); // VT_ARRAY | element type
            } else {
                getValueWriter().setValue(type, value);
            }
        } else {
            if (value instanceof SafeArray) {
                // In the by-reference case only the cached array is set. The union itself is
                // written by the reference writer below.
                safeArray = (SafeArray) value;
                type |= ((SafeArray) value).getVarType(); // VT_ARRAY | element type
            }
            getReferenceWriter().setValue(type, value);
        }
        // vt is written last, after the value, so it holds the final type with any array element
        // bits added above.
        getVt().setValue(type);
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be of <code>VT_I8</code> type (64-bit integer type).
     *
     * @param value is the parameter value to be set.
     */
    public void setValue(long value) {
        // The value is boxed so that the type comes from the type map. For example, Long maps to
        // VT_I8.
        setValue(new Long(value));
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be of <code>VT_I4</code> type (32-bit integer type).
     *
     * @param value is the parameter value.
     */
    public void setValue(int value) {
        // The value is boxed, and Integer maps to VT_I4 through the type map.
        setValue(new Integer(value));
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be of <code>VT_R8</code> type (64-bit floating point type).
     *
     * @param value is the parameter value to be set.
     */
    public void setValue(double value) {
        setValue(new Double(value));
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be of <code>VT_R4</code> type (32-bit floating point type).
     *
     * @param value is the parameter value.
     */
    public void setValue(float value) {
        setValue(new Float(value));
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be of <code>VT_BOOL</code> type (boolean type).
     *
     * @param value is the parameter value.
     */
    public void setValue(boolean value) {
        // The value is boxed, and Boolean maps to VT_BOOL through the type map.
        setValue(new Boolean(value));
    }

    /**
     * Sets the <code>Variant</code> value for the given <code>value</code>.
     * VarType will be evaluated according <code>value</code> parameter type
     *
     * @param value is the parameter value.
     */
    public void setValue(Object value) {
        // A null value only sets vt to VT_EMPTY. The union keeps whatever bytes it held before.
        if (value == null) {
            getVt().setValue(VariantTypes.VT_EMPTY);
            return;
        }
        boolean byRef = false;
        if (value instanceof Pointer) {
            final Pointer pointer = (Pointer)value;
            // A Pointer is unwrapped, and the type lookup uses the referenced object's class. The
            // referenced object, not the Pointer, is what reaches setValue(Object, int). A Pointer
            // with no referenced object is rejected.
            value = pointer.getReferencedObject();
            if (value == null) {
                throw new IllegalArgumentException();
            }
            byRef = true;
        }
        int variantType = getVariantType(value.getClass());
        if(variantType == UNSUPPORTED_TYPE) {
            throw new IllegalArgumentException("Unable to find appropriate variant type for the given parameter: " + value);
        }

        // Both java.util.Date and the COM Date map to VT_DATE. Only a java.util.Date is converted
        // into the COM Date the writers store.
        if(variantType == VariantTypes.VT_DATE && value instanceof java.util.Date) {
            value = new Date((java.util.Date)value);
        }

        // VT_BYREF is added only after the lookup, because the type map holds plain type codes
        // without flags.
        if(byRef) {
            variantType |= VariantTypes.VT_BYREF;
        }
        setValue(value, variantType);
    }

    /**
     * Return a value of the specified type from the Variant structure
     * or instance of <code>SafeArray</code> class.
     *
     * @return Object which is the value of this <code>Variant</code> instance.
     */
    public Object getValue() {
        // The full type, including VT_BYREF, is passed to the chosen reader.
        int type = (int) getVt().getValue();
        if ((type & VariantTypes.VT_BYREF) == 0) {
            return getPrimitiveAccessor().getValue(type);
        } else {
            return getObjectAccessor().getReferencedValue(type);
        }
    }

    private static void registerType(Class clazz, int vt) {
        typeMap.put(clazz, new Integer(vt));
    }


    /**
     * Returns the type of the <code>Variant</code> that is suitable for the specified parameter
     * class.
     *
     * @param clazz is parameter class for which COM type obtained.
     * @return The new variant type that supports parameters of the specified parameter class.
     */
    public static synchronized int getVariantType(Class clazz) {
        // A null class yields UNSUPPORTED_TYPE without touching the map.
        int value = UNSUPPORTED_TYPE;
        if (clazz == null) {
            return value;
        }
        Integer result = (Integer) typeMap.get(clazz);
        // if class was not found directly try to find by hierarchy
        if (result == null) {
            // ComEnumeration subclasses are checked before the hierarchy scan and always map to
            // VT_I4. The result is cached so the next call finds it directly.
            if(ComEnumeration.class.isAssignableFrom(clazz)) {
                // special case for subclasses of ComEnumeration
                int type = VariantTypes.VT_I4;
                typeMap.put(clazz, new Integer(type));
                value = type;
            } else {
                synchronized (typeMap) {
                    // The loop stops at the first registered type that is a supertype of clazz.
                    // HashMap iteration order is unspecified, so a class with several registered
                    // supertypes gets whichever one comes up first. For example, an IUnknown
                    // implementation may be reached through IUnknown or IUnknownImpl.
                    for (Iterator iterator = typeMap.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (((Class) entry.getKey()).isAssignableFrom(clazz)) {
                            result = (Integer) entry.getValue();
                            value = result.intValue();
                            // A match on an IUnknown-level entry is raised to VT_DISPATCH when the
                            // class also implements IDispatch or extends IDispatchImpl, so
                            // dispatch objects are not passed as plain VT_UNKNOWN.
                            if (value == VariantTypes.VT_UNKNOWN) {
                                if (IDispatch.class.isAssignableFrom(clazz) || IDispatchImpl.class.isAssignableFrom(clazz)) {
                                    value = VariantTypes.VT_DISPATCH;
                                    result = new Integer(value);
                                }
                            }
                            // The resolved type is cached under clazz, so later lookups for the
                            // same class take the direct path. The put happens just before the
                            // break, so the iterator is never advanced after the map changes. Keep
                            // the break directly after the put, or the next iteration step may
                            // fail with a concurrent modification error.
                            typeMap.put(clazz, result);
                            break;
                        }
                    }
                }
            }
        } else {
            value = result.intValue();
        }
        // If no registered type matches, UNSUPPORTED_TYPE is returned and nothing is cached. A
        // later call for the same class scans the map again.
        return value;
    }

    /**
     * Returns the type of the parameter that will be created to store data of
     * the specified <code>type</code> in Variant.
     *
     * @param type is variant type in a variant for which a parameter class is
     *             restored
     * @return The class of the parameter that will be created to store data of
     *         the <code>type</code>
     */
    public static synchronized Class getElementType(VarType type) {
        Class result = null;
        for (Iterator iterator = typeMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // The whole stored code is compared, flags included. A type carrying VT_BYREF or
            // VT_ARRAY bits only matches a map entry that holds exactly that combined value.
            if ((((Integer) entry.getValue()).intValue()) != (int) type.getValue()) {
                continue;
            }
            result = (Class) entry.getKey();
            // Several classes share one code, for example short, Short and Int16 for VT_I2. A
            // Parameter subclass is preferred and ends the search. If none matches, the last match
            // seen in iteration order is returned.
            if (Parameter.class.isAssignableFrom(result)) {
                break;
            }
        }
        // A null result is logged at debug level only, and null is returned to the caller.
        if (result == null) {
            LOG.debug("Unsupported Variant Type. VarType - " + type.getValue());
        }
        return result;
    }

    /**
     * Sets a reference to an instance of the <code>SafeArray</code> class.
     *
     * @param pSafeArray is an instance of the <code>SafeArray</code> class to be associated with this Variant.
     */
    public void setSafeArray(SafeArray pSafeArray) {
        safeArray = pSafeArray;
        getValueWriter().setSafeArray(pSafeArray);
    }

    /**
     * Returns a reference to an instance of the <code>SafeArray</code> class associated with this Variant.
     *
     * @return an instance of the <code>SafeArray</code> class.
     */
    public SafeArray getSafeArray() {
        // The first call wraps the union's array pointer, and the result is cached. Later changes
        // to the pointer are not picked up until setSafeArray or a by-reference setValue replaces
        // the cached array.
        if (safeArray == null) {
            Pointer.Void pArray = getParray();
            safeArray = new SafeArray(pArray);
        }

        return safeArray;
    }

    /**
     * Returns a reference to an instance of the <code>SafeArray</code> class associated with this Variant.
     *
     * @param clazz is the element type of SafeArray.
     * @return an instance of the <code>SafeArray</code> class.
     */
    public SafeArray getSafeArray(Class clazz) {
        // Unlike getSafeArray(), this builds a new wrapper on every call and does not update the
        // cached array.
        Pointer.Void pArray = getParray();
        return new SafeArray(pArray, clazz);
    }

    /**
     * After a read, non-by-reference values are refreshed through the value reader. By-reference
     * values are left alone because the union holds only a pointer to them.
     */
    protected void readPerformed() {
        int type = (int) getVt().getValue();
        if ((type & VariantTypes.VT_BYREF) == 0) {
            getPrimitiveAccessor().touchValue(type);
        }
    }

    private static void registerJavaTypes() {
        registerType(short.class, VariantTypes.VT_I2);
        registerType(Short.class, VariantTypes.VT_I2);
        registerType(int.class, VariantTypes.VT_I4);
        registerType(Integer.class, VariantTypes.VT_I4);
        registerType(long.class, VariantTypes.VT_I8);
        registerType(Long.class, VariantTypes.VT_I8);
        registerType(byte.class, VariantTypes.VT_I1);
        registerType(Byte.class, VariantTypes.VT_I1);
        // Java char maps to the signed 16-bit VT_I2. Char maps to VT_UI1 and WideChar maps to
        // VT_UI2.
        registerType(char.class, VariantTypes.VT_I2);
        registerType(Character.class, VariantTypes.VT_I2);
        registerType(float.class, VariantTypes.VT_R4);
        registerType(Float.class, VariantTypes.VT_R4);
        registerType(double.class, VariantTypes.VT_R8);
        registerType(Double.class, VariantTypes.VT_R8);
        registerType(boolean.class, VariantTypes.VT_BOOL);
        registerType(Boolean.class, VariantTypes.VT_BOOL);
        registerType(String.class, VariantTypes.VT_BSTR);
        registerType(java.util.Date.class, VariantTypes.VT_DATE);
    }

    private static void registerComTypes() {
        // A bare Pointer.Void maps to VT_EMPTY and does not describe any value type.
        registerType(Pointer.Void.class, VariantTypes.VT_EMPTY);

        registerType(IUnknown.class, VariantTypes.VT_UNKNOWN);
        registerType(IUnknownImpl.class, VariantTypes.VT_UNKNOWN);
        registerType(IDispatch.class, VariantTypes.VT_DISPATCH);
        registerType(IDispatchImpl.class, VariantTypes.VT_DISPATCH);
        registerType(BStr.class, VariantTypes.VT_BSTR);
        registerType(OleStr.class, VariantTypes.VT_LPWSTR);
        registerType(CY.class, VariantTypes.VT_CY);
        registerType(SCode.class, VariantTypes.VT_ERROR);
        registerType(Decimal.class, VariantTypes.VT_DECIMAL);
        registerType(Variant.class, VariantTypes.VT_VARIANT);
        registerType(Date.class, VariantTypes.VT_DATE);
        registerType(VariantBool.class, VariantTypes.VT_BOOL);

        registerType(Int.class, VariantTypes.VT_INT); // signed integer which size depends on OS type
        // These are mapped to the fixed 4-byte codes VT_I4 and VT_UI4, whatever their native size.
        registerType(LongInt.class, VariantTypes.VT_I4); // signed integer which size depends on OS type
        registerType(ULongInt.class, VariantTypes.VT_UI4); // unsigned integer which size depends on OS type

        registerType(UInt.class, VariantTypes.VT_UINT);
        registerType(Int32.class, VariantTypes.VT_I4);
        registerType(UInt32.class, VariantTypes.VT_UI4);

        registerType(Int16.class, VariantTypes.VT_I2);
        registerType(UInt16.class, VariantTypes.VT_UI2);

        registerType(Int8.class, VariantTypes.VT_I1);
        registerType(UInt8.class, VariantTypes.VT_UI1);

        registerType(SingleFloat.class, VariantTypes.VT_R4);
        registerType(DoubleFloat.class, VariantTypes.VT_R8);

        registerType(Decimal.class, VariantTypes.VT_DECIMAL);
        // Any Structure subclass without a registration of its own can resolve to VT_RECORD
        // through the hierarchy scan in getVariantType.
        registerType(Structure.class, VariantTypes.VT_RECORD);
        // Array variants are stored as VT_ARRAY combined with the element type. The element type
        // is added in setValue(Object, int).
        registerType(SafeArray.class, VariantTypes.VT_ARRAY);
        registerType(Char.class, VariantTypes.VT_UI1);
        registerType(WideChar.class, VariantTypes.VT_UI2);

        registerType(HResult.class, VariantTypes.VT_HRESULT);

    }

    public String getDebugInfo() {
        // Builds the text through getValue, so it reads the current vt and value from the union.
        return "Variant: [vt = " + getVt().getValue() + ", value = " + getValue() + "]";
    }

    /**
     * Readers and writers are created on first use, one of each per Variant. The creation is not
     * synchronized.
     */
    private VariantValueReader getPrimitiveAccessor() {
        if (primitiveAccessor == null) {
            primitiveAccessor = new VariantValueReader(this);
        }
        return primitiveAccessor;
    }

    private VariantRefReader getObjectAccessor() {
        if (objectAccessor == null) {
            objectAccessor = new VariantRefReader(this);
        }
        return objectAccessor;
    }

    private VariantValueSetter getValueWriter() {
        if (valueWriter == null) {
            valueWriter = new VariantValueSetter(this);
        }
        return valueWriter;
    }

    private ByRefVariantSetter getReferenceWriter() {
        if (referenceWriter == null) {
            referenceWriter = new ByRefVariantSetter(this);
        }
        return referenceWriter;
    }

    public void release() {
    }

    public void setAutoDelete(boolean autoDelete) {
        // Not used
    }

    /**
     * Always reports true. setAutoDelete ignores its argument, so a call to it does not change
     * this result.
     */
    public boolean isAutoDelete() {
        return true;
    }
}
