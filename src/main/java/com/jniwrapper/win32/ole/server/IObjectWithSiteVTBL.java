/*
 * Builds the call table that lets native code invoke a Java IObjectWithSite implementation, where
 * setSite receives a site object and getSite hands one back for a requested interface ID.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.IID;

public class IObjectWithSiteVTBL extends IUnknownVTBL
{
    public IObjectWithSiteVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // The trailing 1 on getSite equals the index of its OutOnly ppvSite parameter.
        addMembers(
            new VirtualMethodCallback("setSite", new HResult(), new Parameter[]{
                new IUnknownImpl(), // punkSite
            }),
            new VirtualMethodCallback("getSite", new HResult(), new Parameter[]{
                new Pointer.Const(new IID()), // REFGUID riid
                new Pointer.OutOnly(new IUnknownImpl()) // ppvSite
            }, 1)
        );
    }
}
