package com.jniwrapper.win32.com.types;

/**
 * Represents a coclass in an Interface Definition Language (IDL) file, which
 * defines the controls and applications (for example, the methods) that
 * are implemented by a COM component.
 */
public abstract class CoClass
{
    /**
     * A default constructor.
     */
    protected CoClass()
    {
    }

    /**
     * A copy constructor.
     *
     * @param coClass the coclass to be copied
     */
    protected CoClass(CoClass coClass)
    {
        this();
    }

    /**
     * Returns a copy of this CoClass.
     *
     * @return a copy of this CoClass
     */
    public abstract Object clone();

    /**
     * Returns a CLSID for a control on which the coclass is implemented.
     *
     * @return a CLSID for a control on which the coclass is implemented
     */
    public abstract CLSID getCLSID();
}
