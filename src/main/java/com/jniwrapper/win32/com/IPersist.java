/*
 * Declares the COM persistence base interface, whose one method fills a caller-supplied CLSID
 * rather than returning one.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.com.types.CLSID;

public interface IPersist extends IUnknown
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{0000010C-0000-0000-C000-000000000046}";

    public void getClassID(CLSID clsid) throws ComException;
}
