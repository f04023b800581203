/*
 * Wraps an enumerator of storage element statistics so that Java calls go through its COM virtual
 * table. Each method forwards to a fixed slot starting at 3, right after the three IUnknown slots.
 * Interface pointers the enumerator hands back land in fresh wrapper objects that the native call
 * fills as out parameters.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IEnumStatStg;

/**
 * Wrapper class for the IEnumStatStg interface.
 */
public class IEnumStatStgImpl extends IUnknownImpl implements IEnumStatStg {
    public static final String INTERFACE_IDENTIFIER = "{0000000D-0000-0000-C000-000000000046}";

    /**
     * Parsed once from the identifier string and then returned by getIID.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IEnumStatStgImpl() {
    }

    /**
     * Copy constructor used by clone; when it throws ComException, clone's result stays null.
     */
    protected IEnumStatStgImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public IEnumStatStgImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public IEnumStatStgImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IEnumStatStgImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId, outer, clsCtx);
    }

    /**
     * Unlike the other methods, this one goes through invokeVirtualMethod and does not declare
     * ComException. It hands back the call's return value in result, which the caller has to
     * check. A null rgelt or pceltFetched is sent as a null pointer.
     */
    public Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched) {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result, new Parameter[]{
                celt, rgelt == null ? PTR_NULL : new Pointer.OutOnly(rgelt), pceltFetched == null ? PTR_NULL : new Pointer.OutOnly(pceltFetched)
        });
        return result;
    }

    public void skip(Int32 celt) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2, celt);
    }

    public void reset() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Fills a new wrapper with the interface pointer produced by slot 6. clone below, by contrast,
     * only builds a second Java wrapper from this one and does not call the interface.
     */
    public IEnumStatStg invokeClone() throws ComException {
        IEnumStatStgImpl result = new IEnumStatStgImpl();
        invokeStandardVirtualMethod(6, (byte) 2, new Pointer.OutOnly(result));
        return result;
    }

    public IID getIID() {
        return interfaceId;
    }

    public Object clone() {
        IEnumStatStgImpl result = null;
        try {
            result = new IEnumStatStgImpl(this);
        } catch (ComException e) {
            // ignored, null is returned
        }
        return result;
    }

}
