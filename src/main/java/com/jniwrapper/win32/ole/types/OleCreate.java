/*
 * Wraps an integer option value with one named constant, 1. The constructors forward to the base
 * enumeration, and clone passes this instance to the integer-parameter constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleCreate extends ComEnumeration {

    public static final int OLECREATE_LEAVERUNNING = 1;


    public OleCreate() {
    }


    public OleCreate(long value) {
        super(value);
    }


    public OleCreate(IntegerParameter parameter) {
        super(parameter);
    }

    public Object clone() {
        return new OleCreate(this);
    }
}
