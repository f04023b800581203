/*
 * Stores a Java value into the matching member of a Variant, chosen by a VARTYPE code. setValue
 * classifies the code with the predicates inherited from VariantTypeHelper and sends it to the
 * scalar, safe array, object or decimal path. Most setters accept either the library's own
 * parameter type or a plain Java wrapper, and call unsupported() for anything else. Every setter
 * writes through getVariant(), so the variant given to the constructor is the only state this
 * class touches.
 */
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.AbstractFloat;
import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.com.types.SCode;

/**
 * Auxiliary class that initialises the content of the given Variant object by a value.
 */
class VariantValueSetter extends VariantTypeHelper {
    public VariantValueSetter(Variant variant) {
        super(variant);
    }

    /**
     * The predicates are tested in a fixed order: simple, array flag, object, then decimal. A code
     * that passes none of them reaches unsupported(). Null only gets through where a setter checks
     * for it (string, unknown, dispatch) or where the cast to SafeArray lets it pass.
     */
    public void setValue(int newType, Object value) {
        if (isSimpleType(newType)) {
            setScalarValue(newType, value);
        } else if (hasArrayFlag(newType)) {
            // Any value that is not a SafeArray fails this cast with a ClassCastException before
            // anything is stored.
            setSafeArray((SafeArray) value);
        }
        // composite types processing
        else if (isObjectType(newType)) {
            setObjectValue(newType, value);
        } else if (isDecimalType(newType)) {
            // VT_DECIMAL also has a case in setObjectValue, which is taken only when isObjectType
            // accepts that code.
            setDecimalValue(value);
        }
        // Doesn't support this type
        else {
            unsupported();
        }
        // This runs after the value has been stored. BStr is left out because setStringValue
        // copies the string content into the variant's own BStr instead of keeping the argument.
        if (value instanceof AutoDeleteParameter && !(value instanceof BStr)) {
            ((AutoDeleteParameter) value).setAutoDelete(false);
        }
    }

    /**
     * A code that isSimpleType accepts but that has no case here falls through, and the variant
     * stays unchanged without any error.
     */
    private void setScalarValue(int newType, Object value) {
        switch (newType) {
            case VariantTypes.VT_UI1:
                setUByteValue(value);
                break;

            case VariantTypes.VT_I1:
                setByteValue(value);
                break;

            case VariantTypes.VT_UI2:
                setUShortValue(value);
                break;

            case VariantTypes.VT_I2:
                setShortValue(value);
                break;

            case VariantTypes.VT_UI4:
                setULongValue(value);
                break;

            case VariantTypes.VT_I4:
                setLongValue(value);
                break;

            case VariantTypes.VT_INT:
                setIntValue(value);
                break;

            case VariantTypes.VT_UINT:
                setUintValue(value);
                break;

            case VariantTypes.VT_I8:
                setLongLongValue(value);
                break;

            case VariantTypes.VT_BOOL:
                setBoolValue(value);
                break;

            case VariantTypes.VT_R4:
                setFloatValue(value);
                break;

            case VariantTypes.VT_R8:
                setDoubleValue(value);
                break;

        }
    }

    /**
     * As in setScalarValue, an object code without a case here is ignored without any error.
     */
    private void setObjectValue(int newType, Object value) {
        switch (newType) {
            case VariantTypes.VT_BSTR:
                setStringValue(value);
                break;

            case VariantTypes.VT_ERROR:
                setScodeValue(value);
                break;

            case VariantTypes.VT_DATE:
                setDateValue(value);
                break;

            case VariantTypes.VT_CY:
                setCyValue(value);
                break;

            case VariantTypes.VT_UNKNOWN:
                setUnknownValue(value);
                break;

            case VariantTypes.VT_DISPATCH:
                setDispatchValue(value);
                break;

            case VariantTypes.VT_RECORD:
                setRecordValue(value);
                break;

            case VariantTypes.VT_DECIMAL:
                setDecimalValue(value);
                break;
        }
    }

    /**
     * Copies scale, sign and the three 32-bit parts one by one into the variant's own Decimal, so
     * the argument object is not kept.
     */
    private void setDecimalValue(Object value) {
        if (value instanceof Decimal) {
            Decimal decimal = (Decimal) value;
            Decimal decVal = getVariant().getDecVal();

            decVal.setScale(decimal.getScale());
            decVal.setSign(decimal.getSign());
            decVal.setHi32(decimal.getHi32());
            decVal.setMid32(decimal.getMid32());
            decVal.setLo32(decimal.getLo32());
        } else {
            unsupported();
        }
    }

    /**
     * An IntegerParameter's value is passed through unchanged. Any other Number is widened with
     * longValue, so the width of intVal decides how it is stored.
     */
    private void setIntValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getIntVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getIntVal().setValue(((Number) value).longValue());
        } else {
            unsupported();
        }
    }

    private void setUintValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getUintVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getUintVal().setValue(((Number) value).longValue());
        } else {
            unsupported();
        }
    }

    /**
     * Number.byteValue keeps only the low eight bits. For example, 300 (0x12C) becomes 44 (0x2C).
     */
    private void setByteValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getCVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getCVal().setValue(((Number) value).byteValue());
        } else {
            unsupported();
        }
    }

    /**
     * A Character is stored as its UTF-16 code unit, so 'A' gives 65.
     */
    private void setShortValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getIVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getIVal().setValue(((Number) value).shortValue());
        } else if (value instanceof Character) { // char maps to VT_I2
            getVariant().getIVal().setValue(((Character) value).charValue());
        } else {
            unsupported();
        }
    }

    /**
     * intValue truncates to 32 bits. For example, 3_000_000_000L becomes -1_294_967_296.
     */
    private void setLongValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getLVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getLVal().setValue(((Number) value).intValue());
        } else {
            unsupported();
        }
    }

    /**
     * longValue keeps all 64 bits of integral Numbers, while fractional values are truncated
     * toward zero.
     */
    private void setLongLongValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getLlVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getLlVal().setValue(((Number) value).longValue());
        } else {
            unsupported();
        }
    }

    /**
     * shortValue is used instead of byteValue, so unsigned values up to 255 keep their value. For
     * example, 255 stays 255 and does not turn into -1.
     */
    private void setUByteValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getBVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getBVal().setValue(((Number) value).shortValue());
        } else {
            unsupported();
        }
    }

    /**
     * intValue is used so that the full unsigned 16-bit range fits. For example, 65535 stays
     * positive.
     */
    private void setUShortValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getUiVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getUiVal().setValue(((Number) value).intValue());
        } else {
            unsupported();
        }
    }

    /**
     * longValue is used so that unsigned 32-bit values above Integer.MAX_VALUE, such as
     * 4294967295, are passed intact.
     */
    private void setULongValue(Object value) {
        if (value instanceof IntegerParameter) {
            getVariant().getUlVal().setValue(((IntegerParameter) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getUlVal().setValue(((Number) value).longValue());
        } else {
            unsupported();
        }
    }

    /**
     * An AbstractFloat passes its own value. Other Numbers are narrowed with floatValue, so a
     * double can lose precision.
     */
    private void setFloatValue(Object value) {
        if (value instanceof AbstractFloat) {
            getVariant().getFltVal().setValue(((AbstractFloat) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getFltVal().setValue(((Number) value).floatValue());
        } else {
            unsupported();
        }
    }

    private void setDoubleValue(Object value) {
        if (value instanceof AbstractFloat) {
            getVariant().getDblVal().setValue(((AbstractFloat) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getDblVal().setValue(((Number) value).doubleValue());
        } else {
            unsupported();
        }
    }

    /**
     * A VariantBool's raw value is copied as is, while a Boolean goes through setBooleanValue,
     * which converts the Java flag.
     */
    private void setBoolValue(Object value) {
        if (value instanceof VariantBool) {
            getVariant().getBoolVal().setValue(((VariantBool) value).getValue());
        } else if (value instanceof Boolean) {
            getVariant().getBoolVal().setBooleanValue(((Boolean) value).booleanValue());
        } else {
            unsupported();
        }
    }

    /**
     * An SCode's value is copied. A plain Number is truncated to 32 bits with intValue.
     */
    private void setScodeValue(Object value) {
        if (value instanceof SCode) {
            getVariant().getScode().setValue(((SCode) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getScode().setValue(((Number) value).intValue());
        } else {
            unsupported();
        }
    }

    /**
     * A null argument, or a BStr for which isNull() is true, clears the variant's string. Every
     * other accepted kind has its text copied into the variant's BStr.
     */
    private void setStringValue(Object value) {
        BStr bstrVal = getVariant().getBstrVal();
        if (value == null) {
            bstrVal.setNull();
        } else if (value instanceof BStr) {
            BStr bstr = (BStr) value;
            if (bstr == null || bstr.isNull()) {
                bstrVal.setNull();
            } else {
                bstrVal.setValue(bstr.getValue());
            }
        } else if (value instanceof String) {
            bstrVal.setValue((String) value);
        } else if (value instanceof OleStr) {
            bstrVal.setValue(((OleStr) value).getValue());
        } else {
            unsupported();
        }
    }

    /**
     * A Date's value is copied. A Number is stored with doubleValue, with no conversion from Java
     * date types.
     */
    private void setDateValue(Object value) {
        if (value instanceof Date) {
            getVariant().getDate().setValue(((Date) value).getValue());
        } else if (value instanceof Number) {
            getVariant().getDate().setValue(((Number) value).doubleValue());
        } else {
            unsupported();
        }
    }

    /**
     * A Number is written as the raw 64-bit currency field without any scaling. For example, 5 is
     * stored as int64 5.
     */
    private void setCyValue(Object value) {
        if (value instanceof CY) {
            getVariant().getCiVal().setInt64(((CY) value).getInt64());
        } else if (value instanceof Number) {
            getVariant().getCiVal().setInt64(((Number) value).longValue());
        } else {
            unsupported();
        }
    }

    /**
     * Only null or an IUnknownImpl is accepted. A null argument, or an interface for which
     * isNull() is true, sets the variant's pointer to null. Otherwise the interface pointer is
     * read into a void pointer and loaded into punkVal, which must itself be an IUnknownImpl for
     * that cast.
     */
    private void setUnknownValue(Object value) {
        if (value == null || value instanceof IUnknownImpl) {
            if (value == null || ((IUnknown) value).isNull()) {
                getVariant().getPunkVal().setNull();
            } else {
                Pointer.Void voidPointer = new Pointer.Void();
                ((IUnknownImpl) value).asVoidPointer(voidPointer);
                ((IUnknownImpl) getVariant().getPunkVal()).fromVoidPointer(voidPointer);
            }
        } else {
            unsupported();
        }
    }

    /**
     * Works like setUnknownValue, but with IDispatchImpl and the variant's pdispVal. A null
     * argument, or an IDispatch for which isNull() is true, sets the pointer to null.
     */
    private void setDispatchValue(Object value) {
        if (value == null || value instanceof IDispatchImpl) {
            if (value == null || ((IDispatch) value).isNull()) {
                getVariant().getPdispVal().setNull();
            } else {
                Pointer.Void voidPointer = new Pointer.Void();
                ((IDispatchImpl) value).asVoidPointer(voidPointer);
                ((IDispatchImpl) getVariant().getPdispVal()).fromVoidPointer(voidPointer);
            }
        } else {
            unsupported();
        }
    }

    /**
     * Only a Structure is accepted. A Pointer built on it is cast onto the variant's pvRecord
     * field.
     */
    private void setRecordValue(Object value) {
        if (value instanceof Structure) {
            new Pointer((Parameter) value).castTo(getVariant().getPvRecord());
        } else {
            unsupported();
        }
    }
}
