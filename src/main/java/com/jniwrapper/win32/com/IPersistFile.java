/*
 * Declares a COM persistence interface, keyed by the GUID string below, whose load, save and query
 * methods name the file by an OleStr.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.stg.types.StgMode;

public interface IPersistFile extends IPersist
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{0000010B-0000-0000-C000-000000000046}";

    /**
     * Declares no ComException and returns the raw Int32, so callers must read the status value.
     */
    public Int32 isDirty();

    public void load(OleStr fileName, StgMode mode) throws ComException;

    public HResult save(OleStr fileName, VariantBool remember) throws ComException;

    public void saveCompleted(OleStr newFileName) throws ComException;

    public OleStr getCurFile() throws ComException;
}
