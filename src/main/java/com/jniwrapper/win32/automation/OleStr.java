package com.jniwrapper.win32.automation;

import com.jniwrapper.DelegatingParameter;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.WideString;

/**
 * <code>OleStr</code> is a string parameter that holds a wide (Unicode) string,
 * either its own or one referenced by an external pointer.
 */
public class OleStr extends DelegatingParameter implements StringParameter {

    /**
     * Starts in external-pointer mode. A non-null setValue switches this object to an owned
     * WideString.
     */
    public OleStr() {
        super(new ExternalStringPointer(true));
    }

    public OleStr(String value) {
        super(new Pointer(new WideString()));
        setValue(value);
    }

    public OleStr(StringParameter param) {
        this(param.getValue());
    }

    /**
     * Only the address is stored; the characters at that address are not copied here.
     */
    private OleStr(long handle) {
        this();
        ExternalStringPointer delegate = (ExternalStringPointer) getValueObject();
        delegate.setValue(handle);
    }

    /**
     * Returns a copy of this object.
     *
     * @return copy of this object
     */
    public Object clone() {
        // External strings are cloned by address, so both objects read the same native text. Owned
        // strings get a separate WideString with equal characters.
        if (getValueObject() instanceof ExternalStringPointer) {
            return new OleStr(((ExternalStringPointer) getValueObject()).getValue());
        } else {
            return new OleStr(this);
        }
    }

    /**
     * Returns <code>true</code> if this object represents the same value as the provided one.
     *
     * @param obj object to check
     * @return <code>true</code> if this object represents the same value as the provided one
     */
    public boolean equals(Object obj) {
        // Equality goes by string value only, consistent with hashCode. Two null strings are equal
        // and both hash to 0.
        if (obj instanceof OleStr) {
            OleStr oleStr = (OleStr) obj;
            String value = getValue();
            if (value != null) {
                return value.equals(oleStr.getValue());
            } else {
                return oleStr.getValue() == null;
            }
        }
        return super.equals(obj);
    }


    /**
     * Returns the hash code for this parameter.
     *
     * @return hash code for this parameter.
     */
    public int hashCode() {
        String value = getValue();
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    /**
     * Set the string to wrap
     *
     * @param value to be set (or null)
     */
    public void setValue(String value) {
        // Null keeps the current mode and only clears the pointer. Non-null text in external mode
        // replaces the delegate, which detaches this object from the external memory.
        if (value == null) {
            setNull();
        } else if (getValueObject() instanceof ExternalStringPointer) {
            setValueObject(new Pointer(new WideString(value)));
        } else {
            Pointer delegate = (Pointer) getValueObject();
            // A null pointer has no WideString to update, so a new one is attached.
            if (delegate.isNull()) {
                delegate.setReferencedObject(new WideString(value));
            } else {
                WideString wideString = (WideString) delegate.getReferencedObject();
                wideString.setValue(value);
            }
        }
    }

    /**
     * Returns the value of this String or <code>null</code> of the String is represented
     * by the <code>NULL</code> value.
     *
     * @return the value of this <code>String</code>, or null
     */
    public String getValue() {
        if (getValueObject() instanceof ExternalStringPointer) {
            // Reads native memory on every call, so later changes there show up in the result.
            return ((ExternalStringPointer) getValueObject()).readString();
        } else {
            Pointer ptr = (Pointer) getValueObject();
            if (!ptr.isNull()) {
                return ((WideString) ptr.getReferencedObject()).getValue();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the debug information about this string.
     *
     * @return debug information about this string.
     */
    public String getDebugInfo() {
        return getClass().getName() + " Delegate: " + getValue();
    }

    /**
     * Returns the value of this String or <code>null</code> of the String is represented
     * by the <code>NULL</code> value.
     *
     * @return the value of this <code>String</code>, or null
     * @see com.jniwrapper.win32.automation.OleStr#getValue
     */
    public String toString() {
        return getValue();
    }

    /**
     * Returns <code>true</code> if the given String is <code>null</code>.
     *
     * @return <code>true</code> if the given String is <code>null</code>.
     */
    public boolean isNull() {
        if (getValueObject() instanceof ExternalStringPointer) {
            return ((ExternalStringPointer) getValueObject()).isNull();
        } else {
            return ((Pointer) getValueObject()).isNull();
        }
    }

    /**
     * Sets value of String to <code>null</code>.
     */
    public void setNull() {
        // Owned mode nulls the Pointer; external mode sets the address to 0.
        if (getValueObject() instanceof Pointer) {
            ((Pointer) getValueObject()).setNull(true);
        } else {
            ((ExternalStringPointer) getValueObject()).setValue(0);
        }
    }
}
