/*
 * Adds one callback, queryService, after the IUnknown entries. It takes a service GUID and an
 * interface IID by const pointer and returns an interface through an out-only pointer.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;

/**
 * Virtual function table for <code>IServiceProvider</code>.
 */
public class IServiceProviderVTBL extends IUnknownVTBL
{
    public IServiceProviderVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("queryService", new HResult(), new Parameter[]{new Pointer.Const(new com.jniwrapper.win32.com.types.GUID()), new Pointer.Const(new com.jniwrapper.win32.com.types.IID()), new com.jniwrapper.Pointer.OutOnly(new com.jniwrapper.win32.com.impl.IUnknownImpl())}),
        });
    }
}
