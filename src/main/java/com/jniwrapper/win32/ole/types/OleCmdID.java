package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Standard command identifiers of <code>IOleCommandTarget</code> (<code>OLECMDID</code>).
 */
public class OleCmdID extends ComEnumeration
{
    /** The open command. */
    public static final int OLECMDID_OPEN = 1;
    /** The new command. */
    public static final int OLECMDID_NEW = 2;
    /** The save command. */
    public static final int OLECMDID_SAVE = 3;
    /** The saveas command. */
    public static final int OLECMDID_SAVEAS = 4;
    /** The savecopyas command. */
    public static final int OLECMDID_SAVECOPYAS = 5;
    /** The print command. */
    public static final int OLECMDID_PRINT = 6;
    /** The printpreview command. */
    public static final int OLECMDID_PRINTPREVIEW = 7;
    /** The pagesetup command. */
    public static final int OLECMDID_PAGESETUP = 8;
    /** The spell command. */
    public static final int OLECMDID_SPELL = 9;
    /** The properties command. */
    public static final int OLECMDID_PROPERTIES = 10;
    /** The cut command. */
    public static final int OLECMDID_CUT = 11;
    /** The copy command. */
    public static final int OLECMDID_COPY = 12;
    /** The paste command. */
    public static final int OLECMDID_PASTE = 13;
    /** The pastespecial command. */
    public static final int OLECMDID_PASTESPECIAL = 14;
    /** The undo command. */
    public static final int OLECMDID_UNDO = 15;
    /** The redo command. */
    public static final int OLECMDID_REDO = 16;
    /** The selectall command. */
    public static final int OLECMDID_SELECTALL = 17;
    /** The clearselection command. */
    public static final int OLECMDID_CLEARSELECTION = 18;
    /** The zoom command. */
    public static final int OLECMDID_ZOOM = 19;
    /** The getzoomrange command. */
    public static final int OLECMDID_GETZOOMRANGE = 20;
    /** The updatecommands command. */
    public static final int OLECMDID_UPDATECOMMANDS = 21;
    /** The refresh command. */
    public static final int OLECMDID_REFRESH = 22;
    /** The stop command. */
    public static final int OLECMDID_STOP = 23;
    /** The hidetoolbars command. */
    public static final int OLECMDID_HIDETOOLBARS = 24;
    /** The setprogressmax command. */
    public static final int OLECMDID_SETPROGRESSMAX = 25;
    /** The setprogresspos command. */
    public static final int OLECMDID_SETPROGRESSPOS = 26;
    /** The setprogresstext command. */
    public static final int OLECMDID_SETPROGRESSTEXT = 27;
    /** The settitle command. */
    public static final int OLECMDID_SETTITLE = 28;
    /** The setdownloadstate command. */
    public static final int OLECMDID_SETDOWNLOADSTATE = 29;
    /** The stopdownload command. */
    public static final int OLECMDID_STOPDOWNLOAD = 30;

    /**
     * Creates a value of zero.
     */
    public OleCmdID()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>OLECMDID</code> value.
     */
    public OleCmdID(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>OLECMDID</code> value.
     */
    public OleCmdID(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleCmdID instance.
     */
    public Object clone()
    {
        return new OleCmdID(this);
    }
}
