/*
 * Declares a COM service lookup: queryService takes a service GUID and an interface IID, and
 * delivers its result into the supplied IUnknown instead of returning it.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public interface IServiceProvider extends IUnknown
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{6d5140c1-7436-11ce-8034-00aa006009fa}";

    public void queryService(GUID guidService, IID riid, IUnknown unknown)
        throws ComException;
}
