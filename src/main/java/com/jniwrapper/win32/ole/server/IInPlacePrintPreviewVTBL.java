/*
 * Describes the virtual table for a Java implementation of the OLE in-place print preview
 * interface, so native callers can reach its three methods. Each VirtualMethodCallback pairs a
 * method name with an HResult return and the native parameter types used to unmarshal the
 * arguments.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IPreviewCallbackImpl;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

public class IInPlacePrintPreviewVTBL extends IUnknownVTBL
{
    public IInPlacePrintPreviewVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // The callbacks follow the inherited IUnknown entries in declaration order, because COM
        // callers pick methods by slot position.
        addMembers(
            new VirtualMethodCallback("startPrintPreview", new HResult(), new Parameter[]{
                new Int32(), // dwFlags
                new Pointer.Const(new DvTargetDevice()), // pDvTargetDevice
                new IPreviewCallbackImpl(), // pPreviewCallback
                new Int32() // dwPreviewFromPg
            }),
            new VirtualMethodCallback("endPrintPreview", new HResult(), new Parameter[]{
                new VariantBool(), // bBlocking
            }),
            new VirtualMethodCallback("queryStatus", new HResult(), new Parameter[]{
            })
        );
    }
}
