/*
 * Wraps the COM view-object interface, which asks an object to draw itself, freezes its drawing
 * and links an advise sink, over a native pointer held by IUnknownImpl. The methods map to vtable
 * slots 3 to 8 in declaration order, after the three IUnknown slots, and IViewObject2Impl
 * continues the numbering at 9. Struct arguments go as const pointers and become null pointers
 * when the caller passes null, while outputs are fresh wrappers passed as out-only pointers. The
 * Int32 that freeze returns is the value unfreeze takes back.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.gdi.LogPalette;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.IViewObject;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.DvAspectInfo;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

public class IViewObjectImpl extends IUnknownImpl implements IViewObject {

    public static final String INTERFACE_IDENTIFIER = "{0000010D-0000-0000-C000-000000000046}";
    private static final IID viewObjectInterfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IViewObjectImpl() {
    }

    protected IViewObjectImpl(IUnknownImpl template) throws ComException {
        super(template);
    }

    public IViewObjectImpl(IUnknown template) {
        super(template);
    }

    public IViewObjectImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IViewObjectImpl(CLSID clsid, IUnknown controllingObj, ClsCtx clsCtx) throws ComException {
        super(clsid, controllingObj, clsCtx);
    }

    public void draw(DvAspect dwDrawAspect,
              Int32 lindex,
              DvAspectInfo aspectInfo,
              DvTargetDevice ptd,
              Int32 hdcTargetDevice,
              Int32 hdcDraw,
              Rect lprcBounds,
              Rect lprcWBounds,
              Int32 pfnContinue,
              Int32 dwContinue) throws ComException {
        // The ten arguments must stay in native order; the device handles, pfnContinue and
        // dwContinue pass as plain Int32 values, while the aspect info, target device and both
        // rectangles go by const pointer.
        invokeStandardVirtualMethod(
                3,
                (byte) 2,
                new Parameter[]{
                        dwDrawAspect,
                        lindex,
                        aspectInfo == null ? PTR_NULL : new Pointer.Const(aspectInfo),
                        ptd == null ? PTR_NULL : new Pointer.Const(ptd),
                        hdcTargetDevice,
                        hdcDraw,
                        lprcBounds == null ? PTR_NULL : new Pointer.Const(lprcBounds),
                        lprcWBounds == null ? PTR_NULL : new Pointer.Const(lprcWBounds),
                        pfnContinue,
                        dwContinue
                });
    }

    public Pointer getColorSet(DvAspect dwDrawAspect,
                            Int32 lindex,
                            DvAspectInfo aspectInfo,
                            DvTargetDevice ptd,
                            Int32 hicTargetDev) throws ComException {
        // The Pointer targets a new LogPalette and is itself passed as an out-only pointer, so the
        // native call can write a palette address into it; the caller receives this Pointer, not a
        // LogPalette.
        Pointer ppColorSet = new Pointer(new LogPalette());
        invokeStandardVirtualMethod(
                4,
                (byte) 2,
                new Parameter[]{
                        dwDrawAspect,
                        lindex,
                        aspectInfo == null ? PTR_NULL : new Pointer.Const(aspectInfo),
                        ptd == null ? PTR_NULL : new Pointer.Const(ptd),
                        hicTargetDev,
                        new com.jniwrapper.Pointer.OutOnly(ppColorSet)
                });
        return ppColorSet;
    }

    public com.jniwrapper.Int32 freeze(DvAspect dwDrawAspect,
                                       com.jniwrapper.Int32 lindex,
                                       DvAspectInfo aspectInfo
    ) throws ComException {
        // Filled by the call through an out-only pointer; this is the value the caller later
        // passes to unfreeze.
        com.jniwrapper.Int32 pdwFreeze = new com.jniwrapper.Int32();
        invokeStandardVirtualMethod(
                5,
                (byte) 2,
                new Parameter[]{
                        dwDrawAspect,
                        lindex,
                        aspectInfo == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(aspectInfo),
                        pdwFreeze == null ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(pdwFreeze)
                });
        return pdwFreeze;
    }

    public void unfreeze(com.jniwrapper.Int32 dwFreeze) throws ComException {
        invokeStandardVirtualMethod(
                6,
                (byte) 2,
                new Parameter[]{
                        dwFreeze
                });
    }

    /**
     * Unlike the interface arguments in the other wrappers, the sink is cast to Parameter and
     * passed directly instead of being wrapped in Const; a null sink becomes a null pointer.
     */
    public void setAdvise(DvAspect dwAspect, AdviceFlags advf, IAdviseSink pAdvSink) throws ComException {
        invokeStandardVirtualMethod(
                7,
                (byte) 2,
                new Parameter[]{
                        dwAspect,
                        advf,
                        pAdvSink == null ? PTR_NULL : (Parameter) pAdvSink
                });
    }

    /**
     * All three arguments are outputs: the caller supplies the objects to fill, and each is
     * wrapped as an out-only pointer, while a null for any one of them sends a null pointer in its
     * place.
     */
    public void getAdvise(DvAspect pdwAspect, AdviceFlags padvf, IAdviseSink ppAdvSink
    ) throws ComException {
        invokeStandardVirtualMethod(
                8,
                (byte) 2,
                new Parameter[]{
                        pdwAspect == null ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(pdwAspect),
                        padvf == null ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(padvf),
                        ppAdvSink == null ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly((Parameter) ppAdvSink)
                });
    }

    public IID getIID() {
        return viewObjectInterfaceId;
    }

    public Object clone() {
        // Returns null instead of a copy if the template constructor throws ComException.
        IViewObjectImpl rc = null;
        try {
            rc = new IViewObjectImpl(this);
        } catch (ComException e) {
        }
        return rc;
    }

}
