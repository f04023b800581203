/*
 * Declares the native call table for an OLE document object, exposing createView, getDocMiscStatus
 * and enumViews to native callers as Java callbacks. A view created here is an IOleDocumentView,
 * whose own table is built by IOleDocumentViewVTBL.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IEnumOleDocumentViewsImpl;
import com.jniwrapper.win32.ole.impl.IOleDocumentViewImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceSiteImpl;
import com.jniwrapper.win32.stg.impl.IStreamImpl;

public class IOleDocumentVTBL extends IUnknownVTBL
{
    public IOleDocumentVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // The trailing 3 on createView and the 0 on getDocMiscStatus equal the positions of their
        // OutOnly parameters; enumViews has two OutOnly parameters, an enumerator and a single
        // view, and passes no index.
        addMembers(
                new VirtualMethodCallback("createView", new HResult(), new Parameter[]{
                    new IOleInPlaceSiteImpl(), // pIPSite
                    new IStreamImpl(), // pstm
                    new Int32(), // dwReserved
                    new Pointer.OutOnly(new IOleDocumentViewImpl()) // ppView
                }, 3),
                new VirtualMethodCallback("getDocMiscStatus", new HResult(), new Parameter[]{
                    new Pointer.OutOnly(new Int32()) // pdwStatus,
                }, 0),
                new VirtualMethodCallback("enumViews", new HResult(), new Parameter[]{
                    new Pointer.OutOnly(new IEnumOleDocumentViewsImpl()), // ppEnum
                    new Pointer.OutOnly(new IOleDocumentViewImpl())  // ppView
                })
        );
    }
}
