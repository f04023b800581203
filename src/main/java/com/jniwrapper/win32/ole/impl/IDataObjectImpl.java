/*
 * Wraps a native data-object interface pointer for reading, writing and enumerating data formats,
 * and for registering advise sinks. Each method maps to a vtable slot from 3 to 11, packs its
 * arguments in native order, and sends a null structure or interface as PTR_NULL. Out-values come
 * back through freshly created wrappers. DAdvise returns a UInt32 connection value that DUnadvise
 * later takes back.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IEnumFormatEtc;
import com.jniwrapper.win32.ole.IEnumStatData;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DataDir;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IDataObjectImpl extends IUnknownImpl implements IDataObject {
    public static final String INTERFACE_IDENTIFIER = "{0000010E-0000-0000-C000-000000000046}";
    /**
     * Parsed once at class load and shared by all instances through getIID.
     */
    private static final IID dataObjectIid = IID.create(INTERFACE_IDENTIFIER);

    public IDataObjectImpl() {
    }

    protected IDataObjectImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IDataObjectImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IDataObjectImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IDataObjectImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public StgMedium getData(FormatEtc pformatetcIn) throws com.jniwrapper.win32.com.ComException {
        StgMedium result = new StgMedium();
        // The result medium is always passed, with no null branch, through Pointer.OutOnly, and is
        // returned after the native call fills it; a null format request becomes a null pointer.
        Parameter args[] = {((pformatetcIn == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatetcIn)), new com.jniwrapper.Pointer.OutOnly(result)};
        invokeStandardVirtualMethod(3, (byte) 2, args);
        return result;
    }

    public void getDataHere(FormatEtc pformatetc, StgMedium pmedium) throws com.jniwrapper.win32.com.ComException {
        // Unlike getData, the caller supplies the medium, and it goes through a plain Pointer so
        // the callee works with the caller's own structure.
        Parameter args[] = {((pformatetc == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatetc)), ((pmedium == null) ? PTR_NULL : new com.jniwrapper.Pointer(pmedium))};
        invokeStandardVirtualMethod(4, (byte) 2, args);
    }

    public void queryGetData(FormatEtc pformatetc) throws com.jniwrapper.win32.com.ComException {
        Parameter args[] = {((pformatetc == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatetc))};
        invokeStandardVirtualMethod(5, (byte) 2, args);
    }

    public FormatEtc getCanonicalFormatEtc(FormatEtc pformatectIn) throws com.jniwrapper.win32.com.ComException {
        FormatEtc result = new FormatEtc();
        // The fresh FormatEtc goes through a plain Pointer rather than the Pointer.OutOnly that
        // getData uses; whatever the callee writes into it is what gets returned.
        Parameter args[] = {((pformatectIn == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatectIn)), new com.jniwrapper.Pointer(result)};
        invokeStandardVirtualMethod(6, (byte) 2, args);
        return result;
    }

    public void setData(FormatEtc pformatetc, StgMedium pmedium, VariantBool fRelease) throws com.jniwrapper.win32.com.ComException {
        // fRelease is passed by value as the third argument, after the const pointers for the
        // format and the medium.
        Parameter args[] = {((pformatetc == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatetc)), ((pmedium == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pmedium)), fRelease};
        invokeStandardVirtualMethod(7, (byte) 2, args);
    }

    public IEnumFormatEtc enumFormatEtc(DataDir dwDirection) throws com.jniwrapper.win32.com.ComException {
        IEnumFormatEtcImpl result = new IEnumFormatEtcImpl();
        // The direction goes first, by value, and the enumerator wrapper is filled through the
        // second argument.
        Parameter args[] = {dwDirection, ((result == null) ? PTR_NULL : new com.jniwrapper.Pointer.OutOnly(result))};
        invokeStandardVirtualMethod(8, (byte) 2, args);
        return result;
    }

    public UInt32 DAdvise(FormatEtc pformatetc, AdviceFlags advf, IAdviseSink adviseSink) throws com.jniwrapper.win32.com.ComException {
        UInt32 result = new UInt32();
        // Argument order is the format as a const pointer, advf by value, the sink (which must be
        // a Parameter, or the cast throws ClassCastException), and a pointer through which the
        // connection value is returned.
        Parameter args[] = {((pformatetc == null) ? PTR_NULL : new com.jniwrapper.Pointer.Const(pformatetc)), advf, ((adviseSink == null) ? PTR_NULL : new com.jniwrapper.Const((Parameter) adviseSink)), new com.jniwrapper.Pointer(result)};
        // The slots after enumFormatEtc's slot 8 are written as offsets from it, so 8 + 1 is slot
        // 9, and DUnadvise and enumDAdvise use 10 and 11.
        invokeStandardVirtualMethod(8 + 1, (byte) 2, args);
        return result;
    }

    public void DUnadvise(UInt32 dwConnection) throws com.jniwrapper.win32.com.ComException {
        // The connection value from DAdvise goes in by value to slot 10.
        Parameter args[] = {dwConnection};
        invokeStandardVirtualMethod(8 + 2, (byte) 2, args);
    }

    public IEnumStatData enumDAdvise() throws com.jniwrapper.win32.com.ComException {
        IEnumStatDataImpl result = new IEnumStatDataImpl();
        // The enumerator wrapper goes through a plain Pointer with no null branch, unlike the
        // Pointer.OutOnly that enumFormatEtc uses.
        Parameter args[] = {new com.jniwrapper.Pointer(result)};
        invokeStandardVirtualMethod(8 + 3, (byte) 2, args);
        return result;
    }

    public IID getIID() {
        return dataObjectIid;
    }

    /**
     * Returns null if the copy constructor throws ComException, because the exception is
     * swallowed.
     */
    public Object clone() {
        IDataObjectImpl impl = null;
        try {
            impl = new IDataObjectImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
