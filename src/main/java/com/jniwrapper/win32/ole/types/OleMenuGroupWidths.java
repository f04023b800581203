/*
 * Holds one native field, a fixed array of six LongInt entries, registered as the structure's only
 * member. Callers read and write the entries through the array returned by getWidth, which is the
 * live field rather than a copy.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class OleMenuGroupWidths extends Structure {
    private ComplexArray width;


    public OleMenuGroupWidths() {
        // The length of six is fixed here; the copy constructor inherits it through the array's
        // clone.
        this.width = new ComplexArray(new LongInt(), 6);

        registerParameters();
    }


    public OleMenuGroupWidths(OleMenuGroupWidths other) {
        this.width = (ComplexArray) other.width.clone();

        registerParameters();
    }


    private void registerParameters() {
        init(new Parameter[] {
            width
        });
    }


    public ComplexArray getWidth() {
        return width;
    }

    public Object clone() {
        return new OleMenuGroupWidths(this);
    }
}
