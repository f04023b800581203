/*
 * Wraps an integer option value with a single named constant, 1. The constructors forward to the
 * base enumeration, and clone hands this instance to the integer-parameter constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleLinkBind extends ComEnumeration {

    public static final int OLELINKBIND_EVENIFCLASSDIFF = 1;


    public OleLinkBind() {
    }


    public OleLinkBind(long value) {
        super(value);
    }


    public OleLinkBind(IntegerParameter parameter) {
        super(parameter);
    }

    public Object clone() {
        return new OleLinkBind(this);
    }
}
