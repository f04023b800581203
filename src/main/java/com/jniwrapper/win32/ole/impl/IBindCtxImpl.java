/*
 * Wraps a native COM bind-context interface pointer so Java code can call its methods. Each method
 * packs its arguments into a Parameter array in native order, sends null arguments as PTR_NULL,
 * and calls invokeStandardVirtualMethod with the method's vtable slot. The slots run from 3 to 12
 * in declaration order, after the three IUnknown slots. Values come back through fresh wrapper
 * objects that the native call fills as out-parameters.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IBindCtx;
import com.jniwrapper.win32.ole.IRunningObjectTable;
import com.jniwrapper.win32.ole.types.BindOptions;

public class IBindCtxImpl extends IUnknownImpl implements IBindCtx {
    public static final String INTERFACE_IDENTIFIER = "{0000000E-0000-0000-C000-000000000046}";
    /**
     * Built once when the class loads, from INTERFACE_IDENTIFIER, and shared by every instance
     * through getIID, so no identifier is parsed per call.
     */
    private static final IID bindCtxIid = IID.create(INTERFACE_IDENTIFIER);

    public IBindCtxImpl() {
    }

    /**
     * Copy constructor used by clone; it may throw ComException, which clone absorbs.
     */
    protected IBindCtxImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IBindCtxImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IBindCtxImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IBindCtxImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public void registerObjectBound(IUnknown punk) throws com.jniwrapper.win32.com.ComException {
        // A non-null punk must also be a Parameter, or the cast throws ClassCastException before
        // any native call is made.
        Parameter args[] = {((punk == null) ? PTR_NULL : new com.jniwrapper.Const((Parameter) punk))};
        invokeStandardVirtualMethod(3, (byte) 2, args);
    }

    public void revokeObjectBound(IUnknown punk) throws com.jniwrapper.win32.com.ComException {
        Parameter args[] = {((punk == null) ? PTR_NULL : new com.jniwrapper.Const((Parameter) punk))};
        // Builds its argument exactly as registerObjectBound does; only the slot differs, 4
        // instead of 3.
        invokeStandardVirtualMethod(4, (byte) 2, args);
    }

    public void releaseBoundObjects() throws com.jniwrapper.win32.com.ComException {
        // Slot 5 gets an empty argument array.
        Parameter args[] = {};
        invokeStandardVirtualMethod(5, (byte) 2, args);
    }

    public void setBindOptions(BindOptions pbindopts) throws com.jniwrapper.win32.com.ComException {
        // The options go in through Pointer.Const as input, while getBindOptions below uses a
        // plain Pointer to the caller's structure.
        Parameter args[] = {((pbindopts == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pbindopts))};
        invokeStandardVirtualMethod(6, (byte) 2, args);
    }

    public void getBindOptions(BindOptions pbindopts) throws com.jniwrapper.win32.com.ComException {
        // Returns nothing: the caller supplies the BindOptions, and the same instance serves as
        // both argument and result holder.
        Parameter args[] = {((pbindopts == null) ? PTR_NULL : new com.jniwrapper.Pointer(pbindopts))};
        invokeStandardVirtualMethod(7, (byte) 2, args);
    }

    public IRunningObjectTable getRunningObjectTable() throws com.jniwrapper.win32.com.ComException {
        // An empty wrapper is created first, handed over through Pointer.OutOnly so the native
        // call stores the interface pointer in it, and then returned.
        IRunningObjectTableImpl result = new IRunningObjectTableImpl();
        Parameter args[] = {((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(8, (byte) 2, args);
        return result;
    }

    public void registerObjectParam(OleStr pszKey, IUnknown punk) throws com.jniwrapper.win32.com.ComException {
        // The key comes first and is passed as the OleStr itself, not wrapped in a pointer; the
        // object follows, and either one may be null and is then sent as PTR_NULL.
        Parameter args[] = {((pszKey == null) ? PTR_NULL : pszKey), ((punk == null) ? PTR_NULL : new com.jniwrapper.Const((Parameter) punk))};
        invokeStandardVirtualMethod(9, (byte) 2, args);
    }

    public IUnknown getObjectParam(OleStr pszKey) throws com.jniwrapper.win32.com.ComException {
        // The object comes back as a plain IUnknownImpl, not as a more specific wrapper.
        IUnknownImpl result = new IUnknownImpl();
        Parameter args[] = {((pszKey == null) ? PTR_NULL : pszKey), ((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(10, (byte) 2, args);
        return result;
    }

    public IEnumString enumObjectParam() throws com.jniwrapper.win32.com.ComException {
        IEnumStringImpl result = new IEnumStringImpl();
        // Same out-parameter pattern as getRunningObjectTable, at slot 11, filling an
        // IEnumStringImpl.
        Parameter args[] = {((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(11, (byte) 2, args);
        return result;
    }

    public void revokeObjectParam(OleStr pszKey) throws com.jniwrapper.win32.com.ComException {
        // The key is handled as in registerObjectParam: the OleStr itself, or PTR_NULL when it is
        // null.
        Parameter args[] = {((pszKey == null) ? PTR_NULL : pszKey)};
        invokeStandardVirtualMethod(12, (byte) 2, args);
    }

    public IID getIID() {
        return bindCtxIid;
    }

    /**
     * If the copy constructor throws ComException, the exception is dropped and null is returned,
     * so callers of clone must check for null.
     */
    public Object clone() {
        IBindCtxImpl impl = null;
        try {
            impl = new IBindCtxImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
