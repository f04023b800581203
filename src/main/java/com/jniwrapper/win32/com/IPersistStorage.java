/*
 * Declares a COM persistence interface, keyed by the GUID string below, that reads and writes
 * through an IStorage passed to each call except handsOffStorage.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.stg.IStorage;

public interface IPersistStorage extends IPersist
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{0000010A-0000-0000-C000-000000000046}";

    /**
     * Returns the raw Int32 status without throwing, unlike the other methods here.
     */
    public Int32 isDirty();

    public void initNew(IStorage storage) throws ComException;

    public void load(IStorage storage) throws ComException;

    public void save(IStorage storage, VariantBool sameAsLoad) throws ComException;

    public void saveCompleted(IStorage storage) throws ComException;

    public void handsOffStorage() throws ComException;

}
