/*
 * Defines the virtual table for a Java-implemented OLE document site. After the inherited IUnknown
 * entries it adds one activateMe callback, which receives the view to activate and returns an
 * HResult.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IOleDocumentViewImpl;

public class IOleDocumentSiteVTBL extends IUnknownVTBL
{
    public IOleDocumentSiteVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        addMembers(
            new VirtualMethodCallback("activateMe", new HResult(), new Parameter[]
            {
                new IOleDocumentViewImpl() // pViewToActivate
            })
        );
    }

}
