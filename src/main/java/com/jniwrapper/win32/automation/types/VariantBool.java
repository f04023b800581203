package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Int16;
import com.jniwrapper.IntegerParameter;

/**
 * Wrapper class for the VARIANT_BOOL type. Note that only values <code>true</code>
 * and <code>false</code> are valid for the type.
 */
public class VariantBool extends Int16 {

    /**
     * An instance wrapping the <code>true</code> value.
     */
    public static final VariantBool TRUE = new VariantBool(true);

    /**
     * An instance wrapping the <code>false</code> value.
     */
    public static final VariantBool FALSE = new VariantBool(false);

    /**
     * Constructs a new <code>VariantBool</code> instance.
     */
    public VariantBool() {
    }

    /**
     * Constructs a new <code>VariantBool</code> instance initialized to the given
     * short value. Note that the value should be either -1 or 0 indicating <code>
     * true</code> or <code>false</code> respectively.
     *
     * @param value is a short value used for initialization.
     */
    public VariantBool(short value) {
        super(value);
    }

    /**
     * Constructs a new <code>VariantBool</code> instance initialized to the given
     * boolean value.
     *
     * @param value is a boolean value used for initialization.
     */
    public VariantBool(boolean value) {
        setBooleanValue(value);
    }

    /**
     * Constructs a new <code>VariantBool</code> instance using the given source.
     *
     * @param value is a source used for construction.
     */
    public VariantBool(IntegerParameter value) {
        super(value);
    }

    /**
     * Get the boolean value of this <code>VariantBool</code> instance.
     * If the value is not equal to 0 than <code>true</code>
     * is returned, otherwise the result is <code>false</code>.
     *
     * @return the boolean value.
     */
    public boolean getBooleanValue() {
        return getValue() != 0L;
    }

    /**
     * This method changes original value to the given
     * boolean value.
     *
     * @param value is a boolean value used for initialization.
     */
    public void setBooleanValue(boolean value) {
        setValue(value ? -1L : 0L);
    }

    /**
     * Makes a copy of this variant instance.
     *
     * @return a newly created variant.
     */
    public Object clone() {
        return new VariantBool(this);
    }

    /**
     * Returns the text representation of the value. Uses {@link Boolean#toString(boolean)}
     * for conversion of boolean value to the string representation.
     *
     * @return a string representation of the value.
     */
    public String toString() {
        return Boolean.toString(getBooleanValue());
    }
}
