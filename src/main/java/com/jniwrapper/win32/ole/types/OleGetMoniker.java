/*
 * Wraps an integer option value with four named choices, numbered 1 to 4. The constructors forward
 * to the base enumeration, and clone passes this instance to the constructor that takes an integer
 * parameter.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleGetMoniker extends ComEnumeration {

    public static final int OLEGETMONIKER_ONLYIFTHERE = 1;
    public static final int OLEGETMONIKER_FORCEASSIGN = 2;
    public static final int OLEGETMONIKER_UNASSIGN = 3;
    public static final int OLEGETMONIKER_TEMPFORUSER = 4;


    public OleGetMoniker() {
    }


    public OleGetMoniker(long value) {
        super(value);
    }


    public OleGetMoniker(IntegerParameter parameter) {
        super(parameter);
    }

    public Object clone() {
        return new OleGetMoniker(this);
    }
}
