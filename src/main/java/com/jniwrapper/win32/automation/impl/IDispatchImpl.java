package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * This class is an implementation of the IDispatch interface.
 */
public class IDispatchImpl extends IUnknownImpl implements IDispatch {
    public static final String INTERFACE_IDENTIFIER = "{00020400-0000-0000-C000-000000000046}";

    private static final IID dispatchIid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Specifies that the member is invoked as a normal function or property function.
     */
    public static final int DISPATCH_METHOD = 1;
    /**
     * Specifies that the member is invoked as a property get function.
     */
    public static final int DISPATCH_PROPERTYGET = 2;
    /**
     * Specifies that the member is invoked as a property put function.
     */
    public static final int DISPATCH_PROPERTYPUT = 4;
    /**
     * Specifies that the member is invoked as a property put reference function.
     */
    public static final int DISPATCH_PROPERTYPUTREF = 8;

    public IDispatchImpl() {
        super();
    }

    protected IDispatchImpl(IUnknownImpl unknown) throws ComException {
        super(unknown);
    }

    public IDispatchImpl(IUnknown iUnknown) throws ComException {
        super(iUnknown);
    }

    public IDispatchImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IDispatchImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Retrieves the number of type information interfaces that an object
     * provides, either 0 or 1 respectively.
     *
     * @return  type info interface count
     */
    public final UInt getTypeInfoCount() throws ComException {
        final UInt result = new UInt();

        invokeStandardVirtualMethod(3, (byte) 2,
                new Pointer.OutOnly(result));

        return result;
    }

    /**
     * Retrieves the type information for an object, which can then be used
     * to get the type information for an interface.
     *
     * @param iTypeInfo A zero-based index called iTInfo that indicates
     *                 whether to receive type information for the IDispatch
     *                 itself similar to Class compared to Object in OOP, or
     *                 for the default dispatch interface.
     *
     * @param lcid Locale ID.
     *
     * @return the requested type information.
     */
    public final ITypeInfo getTypeInfo(UInt iTypeInfo, LocaleID lcid) throws ComException {
        final ITypeInfoImpl result = new ITypeInfoImpl();

        invokeStandardVirtualMethod(4, (byte) 2,
                new Parameter[] {
                    iTypeInfo,
                    lcid,
                    new Pointer.OutOnly(result)});

        return result;
    }

    /**
     * Maps a single member and an optional set of argument names to a corresponding
     * set of integer DISPIDs, which can be used on subsequent calls to Invoke.
     *
     * @param riid Reserved for future use. Must be IID_NULL.
     *
     * @param rgsNames An array of the member name to map.
     *
     * @param cNames The count of the names to be mapped.
     *
     * @param lcid Locale ID.
     *
     * @param rgDispID An array of rgDispId.
     */
    public final void getIDsOfNames(IID riid, ComplexArray rgsNames,
            UInt cNames, LocaleID lcid, ComplexArray rgDispID) throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2,
                new Parameter[] {
                    new Pointer.Const(riid),
                    new Pointer.Const(rgsNames),
                    cNames,
                    lcid,
                    new Pointer.OutOnly(rgDispID)});
    }

    /**
     * Maps a single member and an optional set of argument names to a corresponding
     * set of integer DISPIDs, which can be used on subsequent calls to Invoke.
     *
     * @param riid Reserved for future use. Must be IID_NULL.
     *
     * @param rgsNames An array of the member name to map.
     *
     * @param lcid Locale ID.
     *
     * @param rgDispID An array of rgDispId.
     */
    public final void getIDsOfNames(IID riid, ComplexArray rgsNames,
            LocaleID lcid, ComplexArray rgDispID) throws ComException {
        getIDsOfNames(riid, rgsNames, new UInt(rgsNames.getElementCount()), lcid, rgDispID);
    }

    /**
     *
     * Provides access to properties and methods exposed by an object.
     *
     * @param dispIdMember Identifies the object member.
     *
     * @param riid Must be IID_NULL.
     *
     * @param lcid Locale ID.
     *
     * @param wFlags Flags describing the context of the Invoke call.
     * Depending, the flags could be DISPATCH_METHOD,
     * DISPATCH_PROPERTYGET, DISPATCH_PROPERTYPUT,
     * DISPATCH_PROPERTYPUTREF.
     *
     * @param pDispParams A pointer to a structure containing an array of
     * arguments, an array of argument DISPIDs for
     * named arguments, and counts for the number of
     * elements in the arrays.
     *
     * @param pVarResult A pointer to the location where the result is to
     * be stored, or a null reference if the caller
     * expects no result.
     *
     * @param pExcepInfo A pointer to a structure that contains exception
     * information.
     *
     * @param puArgErr The index of the first argument that has an
     * error.
     */
    public final void invoke(DispID dispIdMember, IID riid, LocaleID lcid,
            UInt16 wFlags, DispParams pDispParams, Variant pVarResult,
            ExcepInfo pExcepInfo, UInt puArgErr) throws ComException {

        invokeStandardVirtualMethod(6, (byte) 2,
                new Parameter[] {
                    dispIdMember,
                    new Pointer(riid),
                    lcid,
                    wFlags,
                    new Pointer(pDispParams),
                    new Pointer(pVarResult, pVarResult == null),
                    new Pointer(pExcepInfo, pExcepInfo == null),
                    new Pointer((puArgErr == null ? new UInt() : puArgErr), puArgErr == null)});
    }

    public IID getIID() {
        return dispatchIid;
    }

    /**
     * Clones this instance of <code>IDispatchImpl</code>.
     *
     * @return new <code>IDispatchImpl</code> instance.
     */
    public Object clone() {
        IDispatchImpl clone = null;
        try {
            clone = new IDispatchImpl(this);
        } catch (ComException e) {
            // never must occur
        }
        return clone;
    }
}
