package com.jniwrapper.win32.ole.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Type of the storage medium that carries data (<code>TYMED</code>).
 */
public class TyMed extends ComEnumeration
{
    /** No data is passed. */
    public static final int TYMED_NULL = 0;
    /** A global memory handle (HGLOBAL). */
    public static final int TYMED_HGLOBAL = 1;
    /** A disk file, named by its path. */
    public static final int TYMED_FILE = 2;
    /** A stream object (IStream). */
    public static final int TYMED_ISTREAM = 4;
    /** A storage object (IStorage). */
    public static final int TYMED_ISTORAGE = 8;
    /** A GDI bitmap handle (HBITMAP). */
    public static final int TYMED_GDI = 16;
    /** A metafile picture (METAFILEPICT in an HGLOBAL). */
    public static final int TYMED_MFPICT = 32;
    /** An enhanced metafile handle (HENHMETAFILE). */
    public static final int TYMED_ENHMF = 64;

    /**
     * Creates a value of zero.
     */
    public TyMed()
    {
    }

    /**
     * Creates the given value.
     *
     * @param value a <code>TYMED</code> value.
     */
    public TyMed(long value)
    {
        super(value);
    }

    /**
     * Creates a value equal to the given parameter.
     *
     * @param parameter a parameter holding a <code>TYMED</code> value.
     */
    public TyMed(IntegerParameter parameter)
    {
        super(parameter);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of TyMed instance.
     */
    public Object clone()
    {
        return new TyMed(this);
    }
}
