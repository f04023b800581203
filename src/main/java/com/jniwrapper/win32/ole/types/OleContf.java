package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Kinds of objects that <code>IOleContainer::EnumObjects</code> enumerates (<code>OLECONTF</code>).
 */
public class OleContf extends ComEnumeration
{
    /** Embedded objects. */
    public static final int OLECONTF_EMBEDDINGS = 1;
    /** Linked objects. */
    public static final int OLECONTF_LINKS = 2;
    /** Objects that are neither embedded nor linked. */
    public static final int OLECONTF_OTHERS = 4;
    /** Only the objects the user is aware of. */
    public static final int OLECONTF_ONLYUSER = 8;
    /** Only the objects that are running. */
    public static final int OLECONTF_ONLYIFRUNNING = 16;

    /**
     * Creates a value of zero.
     */
    public OleContf()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>OLECONTF</code> value.
     */
    public OleContf(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>OLECONTF</code> value.
     */
    public OleContf(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleContf instance.
     */
    public Object clone()
    {
        return new OleContf(this);
    }
}
