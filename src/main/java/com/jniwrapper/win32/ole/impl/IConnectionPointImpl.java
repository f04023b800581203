/*
 * Wraps a native connection-point interface pointer. A sink is attached with advise, which yields
 * an Int32 cookie, and is detached by handing that cookie to unadvise. Every method maps to a
 * vtable slot from 3 to 7, sends null arguments as PTR_NULL, and returns out-values in freshly
 * created wrappers.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;
import com.jniwrapper.win32.ole.IEnumConnections;

public class IConnectionPointImpl extends IUnknownImpl implements IConnectionPoint {
    public static final String INTERFACE_IDENTIFIER = "{B196B286-BAB4-101A-B69C-00AA00341D07}";
    /**
     * Parsed once at class load and shared by all instances through getIID.
     */
    private static final IID connectionPointIid = IID.create(INTERFACE_IDENTIFIER);

    public IConnectionPointImpl() {
    }

    protected IConnectionPointImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IConnectionPointImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IConnectionPointImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IConnectionPointImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public void getConnectionInterface(IID pIID) throws com.jniwrapper.win32.com.ComException {
        // The method is void and the IID goes through a plain Pointer, so any answer lands in the
        // caller's pIID object rather than in a return value.
        Parameter args[] = {((pIID == null) ? PTR_NULL : new com.jniwrapper.Pointer(pIID))};
        invokeStandardVirtualMethod(3, (byte) 2, args);
    }

    public IConnectionPointContainer getConnectionPointContainer() throws com.jniwrapper.win32.com.ComException {
        // The empty container wrapper is filled through Pointer.OutOnly at slot 4 and returned.
        IConnectionPointContainerImpl result = new IConnectionPointContainerImpl();
        Parameter args[] = {((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(4, (byte) 2, args);
        return result;
    }

    public Int32 advise(IUnknown pUnkSink) throws com.jniwrapper.win32.com.ComException {
        // The cookie starts empty and is filled through the second argument; keep it, since
        // unadvise takes this value to undo the connection.
        Int32 result = new Int32();
        // A non-null sink must also be a Parameter, or the cast throws ClassCastException.
        Parameter args[] = {((pUnkSink == null) ? PTR_NULL : new com.jniwrapper.Const((Parameter) pUnkSink)), ((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(5, (byte) 2, args);
        return result;
    }

    public void unadvise(Int32 dwCookie) throws com.jniwrapper.win32.com.ComException {
        // The cookie goes in by value, not through a pointer, unlike advise, where it came back
        // through one.
        Parameter args[] = {dwCookie};
        invokeStandardVirtualMethod(6, (byte) 2, args);
    }

    public IEnumConnections enumConnections() throws com.jniwrapper.win32.com.ComException {
        // Same out-parameter pattern at slot 7, filling an IEnumConnectionsImpl.
        IEnumConnectionsImpl result = new IEnumConnectionsImpl();
        Parameter args[] = {((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(7, (byte) 2, args);
        return result;
    }

    public IID getIID() {
        return connectionPointIid;
    }

    /**
     * Returns null if the copy constructor throws ComException, because the exception is
     * swallowed.
     */
    public Object clone() {
        IConnectionPointImpl impl = null;
        try {
            impl = new IConnectionPointImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
