package com.jniwrapper.win32.stg;

import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Exposes additional functionality that supports compound file structured storage objects.
 */
public interface IRootStorage extends IUnknown
{
    /**
     * The interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{00000012-0000-0000-C000-000000000046}";

    /**
     * Switches the file for a root storage.
     *
     * @param newFile new name of the file
     * @throws ComException if error occurs
     */
    public void switchToFile(OleStr newFile) throws ComException;
}
