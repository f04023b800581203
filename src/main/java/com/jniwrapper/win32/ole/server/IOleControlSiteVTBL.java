/*
 * Declares the native call table for an OLE control site, the container-side object that a control
 * calls back into. The seven entries cover change notification, in-place locking, the extended
 * control, coordinate conversion, accelerator forwarding, focus changes and showing a property
 * frame. They are registered after the IUnknown base, in interface slot order.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.types.KeyModifiers;
import com.jniwrapper.win32.ole.types.PointF;
import com.jniwrapper.win32.ole.types.XFormCoords;

public class IOleControlSiteVTBL extends IUnknownVTBL
{
    public IOleControlSiteVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // Only getExtendedControl passes an output index, 0 for its OutOnly ppDisp.
        // transformCoords takes both points as plain Pointers, and its XFormCoords flags choose
        // the direction of conversion, so either point may be read or written.
        addMembers(
            new VirtualMethodCallback("onControlInfoChanged", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("lockInPlaceActive", new HResult(), new Parameter[]
            {
                new VariantBool() // fLock
            }),
            new VirtualMethodCallback("getExtendedControl", new HResult(), new Parameter[]
            {
                new Pointer.OutOnly(new IDispatchImpl()) // ppDisp
            }, 0),
            new VirtualMethodCallback("transformCoords", new HResult(), new Parameter[]
            {
                new Pointer(new Point()), // pPtlHiMetric
                new Pointer(new PointF()), // pPtfContainer
                new XFormCoords() // dwFlags
            }),
            new VirtualMethodCallback("translateAccelerator", new HResult(), new Parameter[]
            {
                new Pointer(new Msg()), // pMsg
                new KeyModifiers() // grfModifiers
            }),
            new VirtualMethodCallback("onFocus", new HResult(), new Parameter[]
            {
                new VariantBool() // fGotFocus
            }),
            new VirtualMethodCallback("showPropertyFrame", new HResult(), new Parameter[0])
        );
    }
}
