/*
 * Wraps the sequential stream COM interface, forwarding read and write to slots 3 and 4.
 * IStreamImpl extends this class, so its own methods start at slot 5 and inherit these two
 * unchanged.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.ISequentialStream;

/**
 * Wrapper class for the ISequentialStream interface
 */
public class ISequentialStreamImpl extends IUnknownImpl implements ISequentialStream {

    public static final String INTERFACE_IDENTIFIER = "{0c733a30-2a1c-11ce-ade5-00aa0044773d}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public ISequentialStreamImpl() {
    }

    protected ISequentialStreamImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public ISequentialStreamImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public ISequentialStreamImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public ISequentialStreamImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId,  outer, clsCtx);
    }

    /**
     * Wraps an existing raw interface pointer; among the storage wrappers shown, only this class
     * offers such a constructor.
     */
    public ISequentialStreamImpl(Pointer.Void ptr) {
        super(ptr);
    }

    /**
     * The caller provides pcbRead, and the native call fills it with the byte count through an out
     * pointer; pv must reference at least cb bytes.
     */
    public void read(Pointer.Void pv, ULongInt cb, ULongInt pcbRead) throws ComException {
        invokeStandardVirtualMethod(3, (byte) 2, pv, cb, new Pointer.OutOnly(pcbRead));
    }

    /**
     * Mirrors read: cb bytes from pv are handed to slot 4, and the count written comes back in
     * pcbWritten.
     */
    public void write(Pointer.Void pv, ULongInt cb, ULongInt pcbWritten) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2, pv, cb, new Pointer.OutOnly(pcbWritten));
    }

    public Object clone() {
        ISequentialStreamImpl result = null;
        try {
            result = new ISequentialStreamImpl(this);
        } catch (ComException ce) {
            // ignored, null is returned
        }
        return result;

    }

    public IID getIID() {
        return interfaceId;
    }

}
