package com.jniwrapper.win32.automation.types;

/**
 * This class is essentially the same as {@link Variant}.
 * It is used to differentiate Variants used for passing arguments
 * from other Variants.
 */
public class VariantArg extends Variant {

    public VariantArg() {
        super();
    }

    public VariantArg(Variant source) {
        super(source);        //call copy-constructor
    }

    public Object clone() {
        return new VariantArg(this);
    }
}
