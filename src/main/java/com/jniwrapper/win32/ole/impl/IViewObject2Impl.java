/*
 * Extends the view-object wrapper with the one extra call that asks an object for its drawing
 * size. Slots 3 to 8 are inherited from IViewObjectImpl, so getExtent uses slot 9. getIID
 * overrides the parent's method to report this interface's own ID.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IViewObject2;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

public class IViewObject2Impl extends IViewObjectImpl implements IViewObject2 {

    public static final String INTERFACE_IDENTIFIER = "{00000127-0000-0000-C000-000000000046}";
    /**
     * Parsed once when the class loads and shared by every instance.
     */
    private static final IID viewObject2InterfaceId = com.jniwrapper.win32.com.types.IID.create(INTERFACE_IDENTIFIER);

    public IViewObject2Impl() {
    }

    protected IViewObject2Impl(IUnknownImpl template) throws ComException {
        super(template);
    }

    public IViewObject2Impl(IUnknown template) {
        super(template);
    }

    public IViewObject2Impl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IViewObject2Impl(CLSID clsid, IUnknown controllingObj, ClsCtx clsCtx) throws ComException {
        super(clsid, controllingObj, clsCtx);
    }

    public Size getExtent(DvAspect dwDrawAspect, Int32 lindex, DvTargetDevice ptd) throws ComException {
        // The Size starts empty and is handed over as an out-only pointer for the native call to
        // fill; the target device goes as a const pointer, or as a null pointer when ptd is null.
        Size size = new Size();
        invokeStandardVirtualMethod(
                9,
                (byte) 2,
                new Parameter[]{
                        dwDrawAspect,
                        lindex,
                        ptd == null ? PTR_NULL : new Pointer.Const(ptd),
                        size == null ? PTR_NULL : new Pointer.OutOnly(size)
                });
        return size;
    }

    public IID getIID() {
        return viewObject2InterfaceId;
    }

    public Object clone() {
        // Returns null instead of a copy if the template constructor throws ComException.
        IViewObject2Impl rc = null;
        try {
            rc = new IViewObject2Impl(this);
        } catch (ComException e) {
        }
        return rc;
    }

}
