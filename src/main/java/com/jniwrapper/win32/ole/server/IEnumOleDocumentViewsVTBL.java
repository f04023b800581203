/*
 * Builds the callback table for an enumerator of document views. After the base table is set up,
 * next, skip, reset and invokeClone are registered in that order.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IEnumOleDocumentViewsImpl;
import com.jniwrapper.win32.ole.impl.IOleDocumentViewImpl;

public class IEnumOleDocumentViewsVTBL extends IUnknownVTBL
{

    public IEnumOleDocumentViewsVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // next returns an Int32 and writes views through an OutOnly pointer to a ComplexArray
        // built for one element, then writes the fetched count through a second OutOnly pointer.
        // Unlike invokeClone it passes no trailing index, even though both of its results are
        // OutOnly.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("next",
                new Int32(),
                new Parameter[]
                {
                    new Int32(),
                    new Pointer.OutOnly(new ComplexArray(new IOleDocumentViewImpl(), 1)),
                    new Pointer.OutOnly(new Int32())
                }),
            new VirtualMethodCallback("skip", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("reset", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("invokeClone", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumOleDocumentViewsImpl())}, 0),
        });
    }

}
