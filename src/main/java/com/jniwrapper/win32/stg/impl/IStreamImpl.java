/*
 * Wraps the full stream COM interface on top of ISequentialStreamImpl, which keeps read and write
 * at slots 3 and 4; the methods here continue from slot 5 to 13. Positions, sizes and byte counts
 * travel as Int64, and results come back in wrapper objects filled through out pointers. getIID is
 * overridden so that this wrapper reports the stream interface id rather than the sequential one.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.Int64;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IStream;
import com.jniwrapper.win32.stg.types.LockType;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StreamSeek;

/**
 * Wrapper class for the IStream interface.
 */
public class IStreamImpl extends ISequentialStreamImpl implements IStream {
    public static final String INTERFACE_IDENTIFIER = "{0000000C-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IStreamImpl() {
        super();
    }

    protected IStreamImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public IStreamImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public IStreamImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IStreamImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId, outer, clsCtx);
    }

    /**
     * Returns a fresh Int64 into which the native call writes the resulting position after moving
     * by dlibMove relative to dwOrigin.
     */
    public Int64 seek(Int64 dlibMove, StreamSeek dwOrigin) throws ComException {
        Int64 result = new Int64();
        invokeStandardVirtualMethod(5, (byte) 2, dlibMove, dwOrigin, new Pointer.OutOnly(result));
        return result;
    }

    public void setSize(Int64 libNewSize) throws ComException {
        invokeStandardVirtualMethod(6, (byte) 2, libNewSize);
    }

    /**
     * Either count holder may be null, in which case it is sent as a null pointer; pstm is cast to
     * Parameter.
     */
    public void copyTo(IStream pstm, Int64 cb, Int64 pcbRead, Int64 pcbWritten) throws ComException {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
            (Parameter) pstm, cb, pcbRead == null ? PTR_NULL : new Pointer.OutOnly(pcbRead), pcbWritten == null ? PTR_NULL : new Pointer.OutOnly(pcbWritten)
        });
    }

    public void commit(StgCommit grfCommitFlags) throws ComException {
        invokeStandardVirtualMethod(8, (byte) 2, grfCommitFlags);
    }

    public void revert() throws ComException {
        invokeStandardVirtualMethod(9, (byte) 2);
    }

    /**
     * Offset, length and lock type are passed by value in that order; unlockRegion at slot 11
     * takes the same three.
     */
    public void lockRegion(Int64 libOffset, Int64 cb, LockType dwLockType) throws ComException {
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{
            libOffset, cb, dwLockType
        });
    }

    public void unlockRegion(Int64 libOffset, Int64 cb, LockType dwLockType) throws ComException {
        invokeStandardVirtualMethod(11, (byte) 2, new Parameter[]{
            libOffset, cb, dwLockType
        });
    }

    public StatStg stat(StatFlag grfStatFlag) throws ComException {
        StatStg pstatstg = new StatStg();
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{
                new Pointer.OutOnly(pstatstg), grfStatFlag
        });
        return pstatstg;
    }

    /**
     * Fills a fresh wrapper with the interface pointer returned by slot 13, whereas clone below
     * only makes another Java wrapper from this one without calling slot 13.
     */
    public IStream invokeClone() throws ComException {
        IStreamImpl result = new IStreamImpl();
        invokeStandardVirtualMethod(13, (byte) 2, new Pointer.OutOnly(result));
        return result;
    }

    public Object clone() {
        IStreamImpl result = null;
        try {
            result = new IStreamImpl(this);
        } catch (ComException e) {
            // ignored, null is returned
        }
        return result;
    }

    public IID getIID() {
        return interfaceId;
    }
}
