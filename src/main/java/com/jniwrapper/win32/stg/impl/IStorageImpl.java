/*
 * Wraps the structured-storage COM interface, whose methods occupy slots 3 to 17 in the order they
 * appear here. Methods that produce child streams, storages or enumerators first create an empty
 * IStreamImpl, IStorageImpl or IEnumStatStgImpl. They pass it as an out pointer, so the native
 * call fills that wrapper with the new interface pointer before it is returned. Optional arguments
 * given as null become null pointers, and input structures such as CLSID and FileTime go by const
 * pointer.
 */
package com.jniwrapper.win32.stg.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.io.FileTime;
import com.jniwrapper.win32.stg.IEnumStatStg;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.IStream;
import com.jniwrapper.win32.stg.types.SNB;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;

/**
 * Wrapper class for the IStorage interface.
 */
public class IStorageImpl extends IUnknownImpl implements IStorage {
    public static final String INTERFACE_IDENTIFIER = "{0000000B-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IStorageImpl() {
    }

    protected IStorageImpl(IUnknownImpl first) throws ComException {
        super(first);
    }

    public IStorageImpl(IUnknown rawObject) {
        super(rawObject);
    }

    public IStorageImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IStorageImpl(CLSID clsId, IUnknown outer, ClsCtx clsCtx) throws ComException {
        super(clsId, outer, clsCtx);
    }

    /**
     * The returned stream wrapper is meaningful only after the call succeeds, because it starts
     * empty and is filled through the out pointer in the last argument.
     */
    public IStream createStream(OleStr pwcsName, StgMode grfMode, UInt32 reserved1, UInt32 reserved2) throws ComException {
        IStreamImpl result = new IStreamImpl();
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{
            pwcsName, grfMode, reserved1, reserved2, new Pointer.OutOnly(result)
        });
        return result;
    }

    /**
     * The argument order differs from createStream: reserved1 comes before grfMode, matching slot
     * 4.
     */
    public IStream openStream(OleStr pwcsName, Pointer.Void reserved1, StgMode grfMode, UInt32 reserved2) throws ComException {
        IStreamImpl result = new IStreamImpl();
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{
            pwcsName, reserved1, grfMode, reserved2, new Pointer.OutOnly(result)
        });
        return result;
    }

    public IStorage createStorage(OleStr pwcsName, StgMode grfMode, UInt32 reserved1, UInt32 reserved2) throws ComException {
        IStorageImpl result = new IStorageImpl();
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                pwcsName, grfMode, reserved1, reserved2, new Pointer.OutOnly(result)
        });
            return result;
    }

    /**
     * pstgPriority is cast to Parameter, so a non-null IStorage passed here must also be a
     * Parameter or a ClassCastException follows. A null priority storage or exclusion list becomes
     * a null pointer.
     */
    public IStorage openStorage(OleStr pwcsName, IStorage pstgPriority, StgMode grfMode, SNB snbExclude, UInt32 reserved) throws ComException {
        IStorageImpl result = new IStorageImpl();
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
                pwcsName, pstgPriority == null ? PTR_NULL : (Parameter) pstgPriority, grfMode, snbExclude == null ? PTR_NULL : snbExclude, reserved, new Pointer.OutOnly(result)
        });
        return result;
    }

    /**
     * rgiidExclude goes by const pointer, or as a null pointer when null. pstgDest is cast to
     * Parameter, like the priority storage in openStorage.
     */
    public void copyTo(UInt32 ciidExclude, ComplexArray rgiidExclude, SNB snbExclude, IStorage pstgDest) throws ComException {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                ciidExclude, rgiidExclude == null ? PTR_NULL : new Pointer.Const(rgiidExclude), snbExclude == null ? PTR_NULL : snbExclude, (Parameter) pstgDest
        });
    }

    /**
     * Null names become null pointers, while pstgDest goes through a Parameter cast.
     */
    public void moveElementTo(OleStr pwcsName, IStorage pstgDest, OleStr pwcsNewName, StgMode grfFlags) throws ComException {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                pwcsName == null ? PTR_NULL : pwcsName, (Parameter) pstgDest, pwcsNewName == null ? PTR_NULL : pwcsNewName, grfFlags
        });
    }

    public void commit(StgCommit grfCommitFlags) throws ComException {
        invokeStandardVirtualMethod(9, (byte) 2, grfCommitFlags);
    }

    public void revert() throws ComException {
        invokeStandardVirtualMethod(10, (byte) 2);
    }

    /**
     * The three reserved values pass through unchanged, and slot 11 fills the enumerator wrapper.
     */
    public IEnumStatStg enumElements(UInt32 reserved1, Pointer.Void reserved2, UInt32 reserved3) throws ComException {
        IEnumStatStgImpl result = new IEnumStatStgImpl();
        invokeStandardVirtualMethod(11, (byte) 2, reserved1, reserved2, reserved3, new Pointer.OutOnly(result));
        return result;
    }

    public void destroyElement(OleStr pwcsName) throws ComException {
        invokeStandardVirtualMethod(12, (byte) 2, pwcsName);
    }

    public void renameElement(OleStr pwcsOldName, OleStr pwcsNewName) throws ComException {
        invokeStandardVirtualMethod(13, (byte) 2, pwcsOldName, pwcsNewName);
    }

    /**
     * Each of the three times is optional: a null FileTime becomes a null pointer, and otherwise
     * the structure goes by const pointer.
     */
    public void setElementTimes(OleStr pwcsName, FileTime pctime, FileTime patime, FileTime pmtime) throws ComException {
        invokeStandardVirtualMethod(14, (byte) 2, pwcsName, pctime == null ? PTR_NULL : new Pointer.Const(pctime), patime == null ? PTR_NULL : new Pointer.Const(patime), pmtime == null ? PTR_NULL : new Pointer.Const(pmtime));
    }

    /**
     * The class id goes by const pointer, not by value.
     */
    public void setClass(CLSID clsid) throws ComException {
        invokeStandardVirtualMethod(15, (byte) 2, new Pointer.Const(clsid));
    }

    public void setStateBits(UInt32 grfStateBits, UInt32 grfMask) throws ComException {
        invokeStandardVirtualMethod(16, (byte) 2, grfStateBits, grfMask);
    }

    /**
     * The out pointer comes first and grfStatFlag second, as in the other stat wrappers.
     */
    public StatStg stat(StatFlag grfStatFlag) throws ComException {
        StatStg result = new StatStg();
        invokeStandardVirtualMethod(17, (byte) 2, new Pointer.OutOnly(result), grfStatFlag);
        return result;
    }

    public IID getIID() {
        return interfaceId;
    }

    /**
     * Produces another wrapper through the protected copy constructor rather than copying any
     * stored element.
     */
    public Object clone() {
        IStorageImpl result = null;
        try {
            result = new IStorageImpl(this);
        } catch (ComException e) {
            // ignored, null is returned
        }
        return result;
    }
}
