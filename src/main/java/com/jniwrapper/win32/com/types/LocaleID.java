package com.jniwrapper.win32.com.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.UInt32;

/**
 * Represents a client's or server's locale identifier.
 */
public class LocaleID extends UInt32
{
    /** Locale identifier of the system default (server-based).
     *  This identifier can be used only for converting an
     *  input string based on the server's locale. It cannot
     *  be used for converting an output string
     */
    public static final LocaleID LOCALE_SYSTEM_DEFAULT  = new LocaleID(0x800);

    /** Locale identifier of the user's default.
     *  This identifier can be used only for converting an input
     *  string based on the client's locale. It cannot be used
     *  for converting an output string.
     */
    public static final LocaleID LOCALE_USER_DEFAULT = new LocaleID(0x400);

    /**
     * Default constructor
     */
    public LocaleID()
    {
    }

    /**
     * Constructs new LocaleID from long value
     * @param aValue  specific value identifying LCID
     */
    public LocaleID(long aValue)
    {
        super(aValue);
    }

     /**
     * Constructs new LocaleID from integer parameter
     * @param aParameter  integer parameter, which holds LCID value
     */
    public LocaleID(IntegerParameter aParameter)
    {
        super(aParameter);
    }

     /**
     * A clone() body that creates and return deep copy of
     * this entity
     *
     * @return deep copy of this entity
     */
    public Object clone()
    {
        return new LocaleID(this);
    }

}
