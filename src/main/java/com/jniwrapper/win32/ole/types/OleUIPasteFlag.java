/*
 * Lists paste-entry flag values as int constants on a ComEnumeration subclass, which
 * OleUIPasteEntry uses for its dwFlags member.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class OleUIPasteFlag extends ComEnumeration
{
    /**
     * Being 0, PASTEONLY adds no bit, and value & OLEUIPASTE_PASTEONLY is always 0, so it can only
     * be recognised by equality.
     */
    public static final int OLEUIPASTE_PASTEONLY    = 0;
    /**
     * LINKTYPE1 to LINKTYPE8 are the single bits 1 through 128, so several can be combined with
     * bitwise OR; LINKTYPE1 | LINKTYPE3 gives 1 | 4 = 5.
     */
    public static final int OLEUIPASTE_LINKTYPE1    = 1;
    public static final int OLEUIPASTE_LINKTYPE2    = 2;
    public static final int OLEUIPASTE_LINKTYPE3    = 4;
    public static final int OLEUIPASTE_LINKTYPE4    = 8;
    public static final int OLEUIPASTE_LINKTYPE5    = 16;
    public static final int OLEUIPASTE_LINKTYPE6    = 32;
    public static final int OLEUIPASTE_LINKTYPE7    = 64;
    public static final int OLEUIPASTE_LINKTYPE8    = 128;
    public static final int OLEUIPASTE_PASTE        = 512;
    public static final int OLEUIPASTE_LINKANYTYPE  = 1024;
    public static final int OLEUIPASTE_ENABLEICON   = 2048;

    public OleUIPasteFlag()
    {
    }

    public OleUIPasteFlag(long value)
    {
        super(value);
    }

    public OleUIPasteFlag(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleUIPasteFlag instance.
     */
    public Object clone()
    {
        // Copies through the IntegerParameter constructor, passing this instance as the source.
        return new OleUIPasteFlag(this);
    }

}
