/*
 * Wraps a native COM advise-sink interface pointer so Java code can call its notification methods.
 * Each on* method packs its arguments into a Parameter array and dispatches to a fixed
 * virtual-method slot through the inherited invokeVirtualMethod. The interface identifier string
 * is parsed once into a static IID, and getIID reports it for every instance.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IAdviseSinkImpl extends IUnknownImpl implements IAdviseSink {
    public static final String INTERFACE_IDENTIFIER = "{0000010F-0000-0000-C000-000000000046}";
    private static final IID adviseSinkIid = IID.create(INTERFACE_IDENTIFIER);

    public IAdviseSinkImpl() {
    }

    protected IAdviseSinkImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IAdviseSinkImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IAdviseSinkImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IAdviseSinkImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public void onDataChange(FormatEtc pFormatetc, StgMedium pStgmed) {
        // A null argument becomes PTR_NULL rather than a pointer to an empty structure. Otherwise
        // each structure is wrapped in a constant pointer, so the native side receives its
        // address.
        Parameter args[] = {((pFormatetc == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pFormatetc)), ((pStgmed == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pStgmed))};
        // Slots start at 3 because the first three entries of every COM vtable belong to IUnknown.
        // onDataChange through onClose use slots 3 to 7 in declaration order, so reordering them
        // would call the wrong native method.
        invokeVirtualMethod(3, (byte) 2, null, args);
    }

    public void onViewChange(DvAspect dwAspect, Int32 lindex) {
        Parameter args[] = {dwAspect, lindex};
        invokeVirtualMethod(4, (byte) 2, null, args);
    }

    public void onRename(IMoniker pmk) {
        // A non-null moniker is passed as the Parameter itself, not wrapped in a pointer as the
        // structures above are.
        Parameter args[] = {((pmk == null) ? PTR_NULL : (Parameter) pmk)};
        invokeVirtualMethod(5, (byte) 2, null, args);
    }

    public void onSave() {
        Parameter args[] = {};
        invokeVirtualMethod(6, (byte) 2, null, args);
    }

    public void onClose() {
        Parameter args[] = {};
        invokeVirtualMethod(7, (byte) 2, null, args);
    }

    public IID getIID() {
        return adviseSinkIid;
    }

    /**
     * If the copy constructor throws ComException, the exception is swallowed and clone returns
     * null, so callers must check the result.
     */
    public Object clone() {
        IAdviseSinkImpl impl = null;
        try {
            impl = new IAdviseSinkImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
