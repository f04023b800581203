/*
 * Calls the COM running object table through a native interface pointer managed by IUnknownImpl.
 * Each method builds a Parameter array in native argument order and invokes a fixed vtable slot,
 * numbered from 3 after the IUnknown methods. Results come back in fresh Java objects wrapped as
 * out-only pointers, which the native call fills and the method then returns. The Int32 that
 * register returns is the value that revoke and noteChangeTime take back.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumMoniker;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IEnumMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IRunningObjectTable;
import com.jniwrapper.win32.ole.types.RotFlags;

public class IRunningObjectTableImpl extends IUnknownImpl implements IRunningObjectTable {

    public static final String INTERFACE_IDENTIFIER = "{00000010-0000-0000-C000-000000000046}";
    private static final IID runningObjectTableInterfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IRunningObjectTableImpl() {
    }

    protected IRunningObjectTableImpl(IUnknownImpl template) throws ComException {
        super(template);
    }

    public IRunningObjectTableImpl(IUnknown template) {
        super(template);
    }

    public IRunningObjectTableImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IRunningObjectTableImpl(CLSID clsid, IUnknown controllingObj, ClsCtx clsCtx) throws ComException {
        super(clsid, controllingObj, clsCtx);
    }

    /**
     * The object and moniker are each wrapped in Const, and a null for either becomes a null
     * pointer; the registration value written by the call comes back as a new Int32.
     */
    public Int32 register(RotFlags rotFlags, IUnknown iUnknown, IMoniker iMoniker) throws ComException {
        Int32 pdwRegister = new Int32();
        invokeStandardVirtualMethod(
                3,
                (byte) 2,
                new Parameter[]{
                        rotFlags,
                        iUnknown == null ? PTR_NULL : new Const((Parameter) iUnknown),
                        iMoniker == null ? PTR_NULL : new Const((Parameter) iMoniker),
                        pdwRegister == null ? PTR_NULL : new Pointer.OutOnly(pdwRegister)
                });
        return pdwRegister;
    }

    public void revoke(Int32 dwRegister) throws ComException {
        invokeStandardVirtualMethod(
                4,
                (byte) 2,
                new Parameter[]{
                        dwRegister
                });
    }

    public void isRunning(IMoniker iMoniker) throws ComException {
        invokeStandardVirtualMethod(
                5,
                (byte) 2,
                new Parameter[]{
                        iMoniker == null ? PTR_NULL : new Const((Parameter) iMoniker)
                });
    }

    public IUnknown getObject(IMoniker iMoniker) throws ComException {
        // An empty IUnknownImpl is created first so the native call has an object to write the
        // found interface pointer into through the out-only wrapper.
        IUnknownImpl ppunkObject = new IUnknownImpl();
        invokeStandardVirtualMethod(
                6,
                (byte) 2,
                new Parameter[]{
                        iMoniker == null ? PTR_NULL : new Const((Parameter) iMoniker),
                        ppunkObject == null ? PTR_NULL : new Pointer.OutOnly(ppunkObject)
                });
        return ppunkObject;
    }

    /**
     * Takes the value from register; the CY time goes by const pointer, and a null time becomes a
     * null pointer.
     */
    public void noteChangeTime(Int32 dwRegister, CY cySystemTime) throws ComException {
        invokeStandardVirtualMethod(
                7,
                (byte) 2,
                new Parameter[]{
                        dwRegister,
                        cySystemTime == null ? PTR_NULL : new Pointer.Const(cySystemTime)
                });
    }

    public CY getTimeOfLastChange(IMoniker iMoniker) throws ComException {
        // A fresh CY is filled by the call through an out-only pointer and returned as the
        // last-change time.
        CY cyLastChangedTime = new CY();
        invokeStandardVirtualMethod(
                8,
                (byte) 2,
                new Parameter[]{
                        iMoniker == null ? PTR_NULL : new Const((Parameter) iMoniker),
                        cyLastChangedTime == null ? PTR_NULL : new Pointer.OutOnly(cyLastChangedTime)
                });
        return cyLastChangedTime;
    }

    public IEnumMoniker enumRunning() throws ComException {
        // The enumerator wrapper starts empty and receives the native interface pointer from the
        // call, then reaches the caller typed as IEnumMoniker.
        IEnumMonikerImpl ppenumMoniker = new IEnumMonikerImpl();
        invokeStandardVirtualMethod(
                9,
                (byte) 2,
                new Parameter[]{
                        ppenumMoniker == null ? PTR_NULL : new Pointer.OutOnly(ppenumMoniker)
                });
        return ppenumMoniker;
    }

    public IID getIID() {
        return runningObjectTableInterfaceId;
    }

    public Object clone() {
        // Returns null rather than a copy if the template constructor throws ComException.
        IRunningObjectTableImpl rc = null;
        try {
            rc = new IRunningObjectTableImpl(this);
        } catch (ComException e) {
        }
        return rc;
    }

}
