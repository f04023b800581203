package com.jniwrapper.win32.automation.types;

/**
 * The <code>VARENUM</code> constants: the type codes of the data held by a
 * <code>VARIANT</code> (see {@link VarType}).
 */
public final class VariantTypes
{
    public static final int VT_EMPTY = 0;
    public static final int VT_NULL = 1;
    public static final int VT_I2 = 2;
    public static final int VT_I4 = 3;
    public static final int VT_R4 = 4;
    public static final int VT_R8 = 5;
    public static final int VT_CY = 6;
    public static final int VT_DATE = 7;
    public static final int VT_BSTR = 8;
    public static final int VT_DISPATCH = 9;
    public static final int VT_ERROR = 10;
    public static final int VT_BOOL = 11;
    public static final int VT_VARIANT = 12;
    public static final int VT_UNKNOWN = 13;
    public static final int VT_DECIMAL = 14;
    public static final int VT_I1 = 16;
    public static final int VT_UI1 = 17;
    public static final int VT_UI2 = 18;
    public static final int VT_UI4 = 19;
    public static final int VT_I8 = 20;
    public static final int VT_UI8 = 21;
    public static final int VT_INT = 22;
    public static final int VT_UINT = 23;
    public static final int VT_VOID = 24;
    public static final int VT_HRESULT = 25;
    public static final int VT_PTR = 26;
    public static final int VT_SAFEARRAY = 27;
    public static final int VT_CARRAY = 28;
    public static final int VT_USERDEFINED = 29;
    public static final int VT_LPSTR = 30;
    public static final int VT_LPWSTR = 31;
    public static final int VT_RECORD = 36;

    /** Flag: the variant holds a vector (counted array) of the base type. */
    public static final int VT_VECTOR = 0x1000;
    /** Flag: the variant holds a <code>SAFEARRAY</code> of the base type. */
    public static final int VT_ARRAY = 0x2000;
    /** Flag: the variant holds a pointer to a value of the base type. */
    public static final int VT_BYREF = 0x4000;
    /** Reserved flag. */
    public static final int VT_RESERVED = 0x8000;

    private VariantTypes()
    {
    }
}
