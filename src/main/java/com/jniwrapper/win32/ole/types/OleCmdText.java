/*
 * Describes a text buffer as a native structure of four fields, in this order: flags, the count of
 * characters actually written, the buffer size, and a wide-character array. Both constructors
 * create or clone every field before calling init, because init registers the field objects that
 * exist at that moment.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.WideChar;

public class OleCmdText extends Structure {

    private OleCmdTextFlags flags;
    private ULongInt numActualChars;
    private ULongInt bufSize;
    private ComplexArray buffer;


    public OleCmdText() {
        this.flags = new OleCmdTextFlags();
        this.numActualChars = new ULongInt();
        this.bufSize = new ULongInt();
        // The array has room for exactly one wide character, and getBuffer returns this same live
        // array object.
        this.buffer = new ComplexArray(new WideChar(), 1);

        registerParameters();
    }

    public OleCmdText(OleCmdText other) {
        this.flags = (OleCmdTextFlags) other.flags.clone();
        this.numActualChars = (ULongInt) other.numActualChars.clone();
        this.bufSize = (ULongInt) other.bufSize.clone();
        this.buffer = (ComplexArray) other.buffer.clone();

        registerParameters();
    }

    private void registerParameters() {
        // Field order here sets the native layout, so moving an entry shifts every later field; 4
        // is the second init argument.
        init(new Parameter[] {
            flags, numActualChars, bufSize, buffer
        }, (short) 4);
    }

    public OleCmdTextFlags getFlags() {
        return flags;
    }

    public int getNumActualChars() {
        // Narrowing to int keeps only the low 32 bits, so a count above 2147483647 reads back
        // negative.
        return (int) numActualChars.getValue();
    }

    public void setNumActualChars(int value) {
        this.numActualChars.setValue(value);
    }

    public int getBufSize() {
        return (int) bufSize.getValue();
    }

    public void setBufSize(int value) {
        this.bufSize.setValue(value);
    }

    public ComplexArray getBuffer() {
        return buffer;
    }

    public Object clone() {
        return new OleCmdText(this);
    }
}
