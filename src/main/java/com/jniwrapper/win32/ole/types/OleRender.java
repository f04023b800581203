/*
 * Wraps an integer choice with four named values, NONE through ASIS, numbered 0 to 3. The
 * constructors forward to the base enumeration, and clone hands this instance to the
 * integer-parameter constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleRender extends ComEnumeration {

    public static final int NONE = 0;
    public static final int DRAW = 1;
    public static final int FORMAT = 2;
    public static final int ASIS = 3;


    public OleRender() {
    }


    public OleRender(long value) {
        super(value);
    }


    public OleRender(IntegerParameter parameter) {
        super(parameter);
    }

    public Object clone() {
        return new OleRender(this);
    }
}
