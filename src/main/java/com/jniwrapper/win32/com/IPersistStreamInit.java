/*
 * Declares the same stream methods as IPersistStream plus an argument-free initNew, but extends
 * IPersist directly, so neither interface can stand in for the other.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.stg.IStream;

public interface IPersistStreamInit extends IPersist
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{7FD52380-4E07-101B-AE2D-08002B2EC713}";

    public Int32 isDirty();

    public void load(IStream stream) throws ComException;

    public void save(IStream stream, VariantBool clearDirty) throws ComException;

    public CY getSizeMax() throws ComException;

    /**
     * Takes no stream, unlike load and save.
     */
    public void initNew() throws ComException;
}
