/*
 * Wraps a native drop-source interface for drag-and-drop. It lets Java code forward the escape and
 * key state to queryContinueDrag, and a drop effect to giveFeedback. Both calls go through
 * invokeStandardVirtualMethod on slots 3 and 4, are declared to throw ComException, and return
 * nothing to the caller.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IDropSource;
import com.jniwrapper.win32.ole.types.DropEffect;

public class IDropSourceImpl extends IUnknownImpl implements IDropSource {
    public static final String INTERFACE_IDENTIFIER = "{00000121-0000-0000-C000-000000000046}";
    private static final IID dropSourceIid = IID.create(INTERFACE_IDENTIFIER);

    public IDropSourceImpl() {
    }

    protected IDropSourceImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IDropSourceImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IDropSourceImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IDropSourceImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public void queryContinueDrag(VariantBool fEscapePressed, UInt32 grfKeyState) throws com.jniwrapper.win32.com.ComException {
        // The escape flag and the key state are passed in this order, matching the native
        // parameter order. Swapping them would misalign the native arguments.
        Parameter args[] = {fEscapePressed, grfKeyState};
        invokeStandardVirtualMethod(3, (byte) 2, args);
    }

    public void giveFeedback(DropEffect dwEffect) throws com.jniwrapper.win32.com.ComException {
        Parameter args[] = {dwEffect};
        // The single effect value is the only argument.
        invokeStandardVirtualMethod(4, (byte) 2, args);
    }

    public IID getIID() {
        return dropSourceIid;
    }

    /**
     * The copy is built by the protected copy constructor. A ComException thrown there is
     * discarded and null is returned.
     */
    public Object clone() {
        IDropSourceImpl impl = null;
        try {
            impl = new IDropSourceImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
