package com.jniwrapper.win32.automation.types;

import com.jniwrapper.AbstractFloat;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Int8;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.com.types.SCode;

/**
 * Auxiliary class that initialises the content of the given Variant object as a "by reference" Variant.
 */
class ByRefVariantSetter extends VariantTypeHelper {
    /**
     * The helper works on the Variant passed here; every setter below writes through the pointer
     * fields of that one instance.
     */
    public ByRefVariantSetter(Variant variant) {
        super(variant);
    }

    /**
     * The checks run in this order and the first match wins, so a type that passes more than one
     * test is handled by the earlier branch. For example, an array-flagged type never reaches the
     * reference or decimal branches.
     */
    public void setValue(int newType, Object value) {
        if (isSimpleType(newType)) { // is Scalar
            setScalarRef(newType, value);
        } else if (hasArrayFlag(newType)) {
            setArrayRef(value);
        }
        // composite types processing
        else if (isReferenceType(newType)) {
            setObjectRef(newType, value);
        } else if (isDecimalType(newType)) {
            setDecimalRef(value);
        }
        // Doesn't support this type
        else {
            unsupported();
        }
    }

    private void setScalarRef(int newType, Object value) {
        // The by-reference flag is removed before matching, so the cases use the plain VT_ base
        // constants. A base type not listed here makes no change to the variant.
        switch (stripByRefFlag(newType)) {
            case VariantTypes.VT_UI1:
                setUByteRef(value);
                break;

            case VariantTypes.VT_I1:
                setByteRef(value);
                break;

            case VariantTypes.VT_UI2:
                setUShortRef(value);
                break;

            case VariantTypes.VT_I2:
                setShortRef(value);
                break;

            case VariantTypes.VT_UI4:
                setULongRef(value);
                break;

            case VariantTypes.VT_I4:
                setLongRef(value);
                break;

            case VariantTypes.VT_I8:
                setLongLongRef(value);
                break;

            case VariantTypes.VT_UINT:
                setUintRef(value);
                break;

            case VariantTypes.VT_INT:
                setIntRef(value);
                break;

            case VariantTypes.VT_BOOL:
                setBoolRef(value);
                break;

            case VariantTypes.VT_R4:
                setFloatRef(value);
                break;

            case VariantTypes.VT_R8:
                setDoubleRef(value);
                break;

        }
    }

    private void setObjectRef(int newType, Object value) {
        // As in setScalarRef, the by-reference flag is stripped first so that the base constants
        // match.
        switch (stripByRefFlag(newType)) {
            case VariantTypes.VT_BSTR:
                setStringRef(value);
                break;

            case VariantTypes.VT_ERROR:
                setScodeRef(value);
                break;

            case VariantTypes.VT_DATE:
                setDateRef(value);
                break;

            case VariantTypes.VT_CY:
                setCyRef(value);
                break;

            case VariantTypes.VT_UNKNOWN:
                setUnknownRef(value);
                break;

            case VariantTypes.VT_DISPATCH:
                setDispatchRef(value);
                break;

            case VariantTypes.VT_VARIANT:
                setVariantRef(value);
                break;
        }
    }

    /**
     * The pattern shared by all the by-reference setters starts here. A null value marks the
     * pointer as null. Otherwise the pointer is marked non-null before the type test, and a
     * wrapper of the expected kind becomes the pointer's referenced object.
     */
    private void setDecimalRef(Object value) {
        Pointer decVal = getVariant().getPdecVal();

        if (value == null) {       // set null
            decVal.setNull(true);
        } else {
            decVal.setNull(false);
            if (value instanceof Decimal) {
                decVal.setReferencedObject((Decimal) value);
            } else {
                unsupported();
            }
        }
    }

    /**
     * A Number does not replace the referenced object. It is written into the object the pointer
     * already refers to, and that object is cast to Int. If an IntegerParameter of another class
     * was set earlier, the cast throws ClassCastException.
     */
    private void setIntRef(Object value) {
        Pointer intVal = getVariant().getPintVal();

        if (value == null) {       // set null
            intVal.setNull(true);
        } else {
            intVal.setNull(false);
            if (value instanceof IntegerParameter) {
                intVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((Int) intVal.getReferencedObject()).setValue(((Number) value).longValue());
            } else {
                unsupported();
            }
        }
    }

    private void setUintRef(Object value) {
        Pointer uintVal = getVariant().getPuintVal();

        if (value == null) {       // set null
            uintVal.setNull(true);
        } else {
            uintVal.setNull(false);
            if (value instanceof IntegerParameter) {
                uintVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((UInt) uintVal.getReferencedObject()).setValue(((Number) value).longValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * byteValue keeps only the low 8 bits, so 200 arrives as -56 and 2.9 arrives as 2.
     */
    private void setByteRef(Object value) {
        Pointer byteVal = getVariant().getPcVal();

        if (value == null) {       // set null
            byteVal.setNull(true);
        } else {
            byteVal.setNull(false);
            if (value instanceof IntegerParameter) {
                byteVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((Int8) byteVal.getReferencedObject()).setValue(((Number) value).byteValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * shortValue keeps only the low 16 bits, so 40000 arrives as -25536.
     */
    private void setShortRef(Object value) {
        Pointer shortVal = getVariant().getPiVal();

        if (value == null) {       // set null
            shortVal.setNull(true);
        } else {
            shortVal.setNull(false);
            if (value instanceof IntegerParameter) {
                shortVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((Int16) shortVal.getReferencedObject()).setValue(((Number) value).shortValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * intValue keeps only the low 32 bits, so 3000000000L arrives as -1294967296.
     */
    private void setLongRef(Object value) {
        Pointer longVal = getVariant().getPlVal();

        if (value == null) {       // set null
            longVal.setNull(true);
        } else {
            longVal.setNull(false);
            if (value instanceof IntegerParameter) {
                longVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((Int32) longVal.getReferencedObject()).setValue(((Number) value).intValue());
            } else {
                unsupported();
            }
        }
    }

    private void setLongLongRef(Object value) {
        Pointer llVal = getVariant().getPllVal();

        if (value == null) {       // set null
            llVal.setNull(true);
        } else {
            llVal.setNull(false);
            if (value instanceof IntegerParameter) {
                llVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((Int64) llVal.getReferencedObject()).setValue(((Number) value).longValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * The Number is narrowed only to short here, so 300 reaches UInt8.setValue as 300. Any further
     * range handling is left to UInt8.
     */
    private void setUByteRef(Object value) {
        Pointer bVal = getVariant().getPbVal();

        if (value == null) {       // set null
            bVal.setNull(true);
        } else {
            bVal.setNull(false);
            if (value instanceof IntegerParameter) {
                bVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((UInt8) bVal.getReferencedObject()).setValue(((Number) value).shortValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * The Number is narrowed only to int, so 70000 reaches UInt16.setValue unchanged.
     */
    private void setUShortRef(Object value) {
        Pointer uiVal = getVariant().getPuiVal();

        if (value == null) {       // set null
            uiVal.setNull(true);
        } else {
            uiVal.setNull(false);
            if (value instanceof IntegerParameter) {
                uiVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((UInt16) uiVal.getReferencedObject()).setValue(((Number) value).intValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * longValue is used so that values above Integer.MAX_VALUE, up to the unsigned 32-bit range,
     * are not wrapped here.
     */
    private void setULongRef(Object value) {
        Pointer ulVal = getVariant().getPulVal();

        if (value == null) {       // set null
            ulVal.setNull(true);
        } else {
            ulVal.setNull(false);
            if (value instanceof IntegerParameter) {
                ulVal.setReferencedObject((IntegerParameter) value);
            } else if (value instanceof Number) {
                ((UInt32) ulVal.getReferencedObject()).setValue(((Number) value).longValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * Any AbstractFloat becomes the referenced object, not only a SingleFloat. A later Number
     * write casts the referenced object to SingleFloat.
     */
    private void setFloatRef(Object value) {
        Pointer floatVal = getVariant().getPfltVal();

        if (value == null) {       // set null
            floatVal.setNull(true);
        } else {
            floatVal.setNull(false);
            if (value instanceof AbstractFloat) {
                floatVal.setReferencedObject((AbstractFloat) value);
            } else if (value instanceof Number) {
                ((SingleFloat) floatVal.getReferencedObject()).setValue(((Number) value).floatValue());
            } else {
                unsupported();
            }
        }
    }

    private void setDoubleRef(Object value) {
        Pointer dblVal = getVariant().getPdblVal();

        if (value == null) {       // set null
            dblVal.setNull(true);
        } else {
            dblVal.setNull(false);
            if (value instanceof AbstractFloat) {
                dblVal.setReferencedObject((AbstractFloat) value);
            } else if (value instanceof Number) {
                ((DoubleFloat) dblVal.getReferencedObject()).setValue(((Number) value).doubleValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * Only VariantBool and Boolean are accepted. Numbers such as 0 or 1 go to unsupported().
     */
    private void setBoolRef(Object value) {
        Pointer boolVal = getVariant().getPboolVal();

        if (value == null) {       // set null
            boolVal.setNull(true);
        } else {
            boolVal.setNull(false);
            if (value instanceof VariantBool) {
                boolVal.setReferencedObject((VariantBool) value);
            } else if (value instanceof Boolean) {
                ((VariantBool) boolVal.getReferencedObject()).setBooleanValue(((Boolean) value).booleanValue());
            } else {
                unsupported();
            }
        }
    }

    private void setScodeRef(Object value) {
        Pointer scodeVal = getVariant().getPscode();

        if (value == null) {       // set null
            scodeVal.setNull(true);
        } else {
            scodeVal.setNull(false);
            if (value instanceof SCode) {
                scodeVal.setReferencedObject((SCode) value);
            } else if (value instanceof Number) {
                ((SCode) scodeVal.getReferencedObject()).setValue(((Number) value).intValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * BStr replaces the referenced object. String and OleStr copy their text into the BStr that is
     * already referenced.
     */
    private void setStringRef(Object value) {
        Pointer bString = getVariant().getPbstrVal();

        if (value == null) {       // set null
            bString.setNull(true);
        } else {
            bString.setNull(false);
            if (value instanceof BStr) {
                bString.setReferencedObject((BStr) value);
            } else if (value instanceof String) {
                ((BStr) bString.getReferencedObject()).setValue((String) value);
            } else if (value instanceof OleStr) {
                ((BStr) bString.getReferencedObject()).setValue(((OleStr) value).getValue());
            } else {
                unsupported();
            }
        }
    }

    private void setDateRef(Object value) {
        Pointer dateVal = getVariant().getPdate();

        if (value == null) {       // set null
            dateVal.setNull(true);
        } else {
            dateVal.setNull(false);
            if (value instanceof Date) {
                dateVal.setReferencedObject((Date) value);
            } else if (value instanceof Number) {
                ((Date) dateVal.getReferencedObject()).setValue(((Number) value).doubleValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * A Number goes through longValue into setInt64, so any fractional part is dropped before
     * storing: 12.75 arrives as 12.
     */
    private void setCyRef(Object value) {
        Pointer cyVal = getVariant().getPcyVal();
        if (value == null) {       // set null
            cyVal.setNull(true);
        } else {
            cyVal.setNull(false);
            if (value instanceof CY) {
                cyVal.setReferencedObject((CY) value);
            } else if (value instanceof Number) {
                ((CY) cyVal.getReferencedObject()).setInt64(((Number) value).longValue());
            } else {
                unsupported();
            }
        }
    }

    /**
     * Only IUnknownImpl is accepted. Other implementations of the interface go to unsupported().
     */
    private void setUnknownRef(Object value) {
        Pointer ppunkVal = getVariant().getPpunkVal();

        if (value == null) {       // set null
            ppunkVal.setNull(true);
        } else {
            ppunkVal.setNull(false);
            if (value instanceof IUnknownImpl) {
                ppunkVal.setReferencedObject((IUnknownImpl) value);
            } else {
                unsupported();
            }
        }
    }

    private void setDispatchRef(Object value) {
        Pointer ppdispVal = getVariant().getPpdispVal();

        if (value == null) {       // set null
            ppdispVal.setNull(true);
        } else {
            ppdispVal.setNull(false);
            if (value instanceof IDispatchImpl) {
                ppdispVal.setReferencedObject((IDispatchImpl) value);
            } else {
                unsupported();
            }
        }
    }

    /**
     * The nested value must be a Variant object. Plain Java values are not wrapped into one.
     */
    private void setVariantRef(Object value) {
        Pointer pvarVal = getVariant().getPvarVal();

        if (value == null) {       // set null
            pvarVal.setNull(true);
        } else {
            pvarVal.setNull(false);
            if (value instanceof Variant) {
                pvarVal.setReferencedObject((Variant) value);
            } else {
                unsupported();
            }
        }
    }

    /**
     * Reached for any array-flagged type. The element type is not checked against the SafeArray.
     */
    private void setArrayRef(Object value) {
        Pointer pparray = getVariant().getPparray();

        if (value == null) {       // set null
            pparray.setNull(true);
        } else {
            pparray.setNull(false);
            if (value instanceof SafeArray) {
                pparray.setReferencedObject((SafeArray) value);
            } else {
                unsupported();
            }
        }
    }

}
