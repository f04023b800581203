/*
 * Wraps a byte-array store through COM interface slots 3 to 9, covering reads and writes at
 * offsets, flushing, resizing, region locking and status queries. Offsets and sizes are passed as
 * CY values. Byte counts come back in Int32 objects that the native call fills through out
 * pointers. Each method declares ComException.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.ILockBytes;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;

/**
 * Wrapper class for the ILockBytes interface.
 */
public class ILockBytesImpl extends IUnknownImpl implements ILockBytes {
    public static final String INTERFACE_IDENTIFIER = "{0000000A-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public ILockBytesImpl() {
    }

    /**
     * Copy constructor behind clone.
     */
    protected ILockBytesImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public ILockBytesImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public ILockBytesImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public ILockBytesImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId, outer, clsCtx);
    }

    /**
     * Creates the count holder itself and returns it once the native call has filled it, through
     * an out pointer, with the number of bytes read into pv; pv must reference at least cb bytes.
     */
    public Int32 readAt(CY ulOffset, Pointer.Void pv, Int32 cb) throws ComException {
        Int32 pcbRead = new Int32();
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{
                ulOffset, pv, cb, pcbRead == null ? PTR_NULL : new Pointer.OutOnly(pcbRead)
        });
        return pcbRead;
    }

    /**
     * Same pattern as readAt: the returned Int32 carries the count the native side reports as
     * written from pv.
     */
    public Int32 writeAt(CY ulOffset, Pointer.Void pv, Int32 cb) throws ComException {
        Int32 pcbWritten = new Int32();
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{
                ulOffset, pv, cb, pcbWritten == null ? PTR_NULL : new Pointer.OutOnly(pcbWritten)
        });
        return pcbWritten;
    }

    public void flush() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter [0]);
    }

    public void setSize(CY cb) throws ComException {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
            cb
        });
    }

    /**
     * Offset and length are CY values passed by value, followed by the lock type as an Int32;
     * unlockRegion takes the same three in the same order.
     */
    public void lockRegion(CY libOffset, CY cb, Int32 dwLockType) throws ComException {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                libOffset, cb, dwLockType
        });
    }

    public void unlockRegion(CY libOffset, CY cb, Int32 dwLockType) throws ComException {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[] {
                libOffset, cb, dwLockType
        });
    }

    /**
     * Returns a new StatStg filled by the native call; the out pointer comes before grfStatFlag
     * because that is the order slot 9 takes.
     */
    public StatStg stat(StatFlag grfStatFlag) throws ComException {
        StatStg pstatstg = new StatStg();
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{
                pstatstg == null ? PTR_NULL : new Pointer.OutOnly(pstatstg), grfStatFlag
        });
        return pstatstg;
    }

    public IID getIID() {
        return interfaceId;
    }

    public Object clone() {
        ILockBytesImpl result = null;
        try {
            result = new ILockBytesImpl(this);
        } catch (ComException e) {
            // ignored, null is returned
        }
        return result;
    }
}
