/*
 * Wraps an integer flag value for command text, with named constants 0, 1 and 2. The constructors
 * forward a raw value or another integer parameter to the base enumeration, and clone hands this
 * instance to the parameter constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleCmdTextFlags extends ComEnumeration {

    public static final int OLECMDTEXTF_NONE = 0;

    public static final int OLECMDTEXTF_NAME = 1;

    public static final int OLECMDTEXTF_STATUS = 2;

    public OleCmdTextFlags() {
    }

    public OleCmdTextFlags(long value) {
        super(value);
    }

    public OleCmdTextFlags(IntegerParameter parameter) {
        super(parameter);
    }

    public Object clone() {
        return new OleCmdTextFlags(this);
    }
}
