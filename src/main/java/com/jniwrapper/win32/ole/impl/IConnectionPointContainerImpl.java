/*
 * Wraps a native connection-point container so Java code can enumerate its connection points or
 * look one up by interface identifier. Both lookup methods create an empty wrapper and hand it to
 * the native call as an out-only pointer to be filled in. They then return that same wrapper. Both
 * are declared to throw ComException and dispatch through invokeStandardVirtualMethod on slots 3
 * and 4.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;
import com.jniwrapper.win32.ole.IEnumConnectionPoints;

public class IConnectionPointContainerImpl extends IUnknownImpl implements IConnectionPointContainer {
    public static final String INTERFACE_IDENTIFIER = "{B196B284-BAB4-101A-B69C-00AA00341D07}";
    private static final IID connectionPointContainerIid = IID.create(INTERFACE_IDENTIFIER);

    public IConnectionPointContainerImpl() {
    }

    protected IConnectionPointContainerImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IConnectionPointContainerImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IConnectionPointContainerImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IConnectionPointContainerImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public IEnumConnectionPoints enumConnectionPoints() throws com.jniwrapper.win32.com.ComException {
        // The returned object is usable only after the native call in slot 3 has written the
        // enumerator pointer into this wrapper.
        IEnumConnectionPointsImpl result = new IEnumConnectionPointsImpl();
        Parameter args[] = {((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(3, (byte) 2, args);
        return result;
    }

    public IConnectionPoint findConnectionPoint(IID pIID) throws com.jniwrapper.win32.com.ComException {
        IConnectionPointImpl result = new IConnectionPointImpl();
        // The requested IID goes by constant pointer, or as PTR_NULL when pIID is null. The second
        // argument receives the connection point that is found.
        Parameter args[] = {((pIID == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pIID)), ((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(4, (byte) 2, args);
        return result;
    }

    public IID getIID() {
        return connectionPointContainerIid;
    }

    /**
     * As in the other wrappers, clone returns null instead of propagating a ComException from the
     * copy constructor.
     */
    public Object clone() {
        IConnectionPointContainerImpl impl = null;
        try {
            impl = new IConnectionPointContainerImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
