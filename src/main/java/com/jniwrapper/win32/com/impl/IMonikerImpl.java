package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumMoniker;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IBindCtx;

/**
 * Implementation of the IMoniker COM interface.
 */
public class IMonikerImpl extends IPersistStreamImpl implements IMoniker
{
    public static final String INTERFACE_IDENTIFIER = "{0000000F-0000-0000-C000-000000000046}";
    private static final IID monikerIid = IID.create(INTERFACE_IDENTIFIER);

    public IMonikerImpl()
    {
    }

    protected IMonikerImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IMonikerImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IMonikerImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IMonikerImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IMonikerImpl result = null;
        try {
            result = new IMonikerImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return monikerIid;
    }

    /**
     * Retrieves the IUnknown interface pointer of the specified object.
     *
     * @param pbc      Pointer to the IBindCtx interface of the bind context object used in this binding operation.
     * @param moniker  Moniker whose object is to be activated.
     * @param riid     Reference to the identifier of the interface to retrieve.
     */
    public IUnknown bindToObject(IBindCtx pbc, IMoniker moniker, IID riid) throws ComException
    {
        IUnknownImpl ppvResult = new IUnknownImpl();
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    moniker == null ? (Parameter)PTR_NULL : new Const((Parameter)moniker),
                    riid == null ? PTR_NULL : new Pointer.Const(riid),
                    new Pointer.OutOnly(ppvResult),
                });
        return ppvResult;
    }

    /**
     * Binds to the storage of the specified object.
     *
     * @param pbc     Pointer to the IBindCtx interface of the bind context object used in this binding operation.
     * @param moniker Moniker whose object is to be activated.
     * @param riid    Reference to the identifier of the interface to retrieve.
     */
    public IUnknown bindToStorage(IBindCtx pbc, IMoniker moniker, IID riid) throws ComException
    {
        IUnknownImpl ppvObj = new IUnknownImpl();
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : (Parameter)pbc,
                    moniker == null ? (Parameter)PTR_NULL : (Parameter)moniker,
                    riid == null ? PTR_NULL : new Pointer.Const(riid),
                    new Pointer.OutOnly(ppvObj)
                });
        return ppvObj;
    }

    /**
     * Reduces this moniker to the equivalent simplest moniker possible.
     *
     * @param pbc          Pointer to the IBindCtx interface of the bind context object used in this binding operation.
     * @param moniker      Value passed to the native method before the moniker to the left.
     * @param rppmkReduced Moniker passed by pointer to the native method.
     * @return The reduced moniker.
     */
    public IMoniker reduce(IBindCtx pbc, Int32 moniker, IMoniker rppmkReduced) throws ComException
    {
        IMonikerImpl monikerImpl = new IMonikerImpl();
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    moniker,
                    rppmkReduced == null ? PTR_NULL : new Pointer((Parameter)rppmkReduced),
                    monikerImpl == null ? PTR_NULL : new Pointer.OutOnly(monikerImpl),
                });
        return monikerImpl;
    }

    /**
     * Creates a generic composite moniker from the current moniker and moniker.
     *
     * @param pmkRight Pointer to the moniker that is to be composed onto the right of the current moniker.
     * @param fOnlyIfNotGeneric Boolean value that indicates whether to create a composite only if it is not generic.
     */
    public IMoniker composeWith(IMoniker pmkRight, VariantBool fOnlyIfNotGeneric) throws ComException
    {
        IMonikerImpl monikerImpl = new IMonikerImpl();
        invokeStandardVirtualMethod(11, (byte) 2, new Parameter[]{
                    pmkRight == null ? (Parameter)PTR_NULL : new Const((Parameter)pmkRight),
                    fOnlyIfNotGeneric,
                    monikerImpl == null ? PTR_NULL : new Pointer.OutOnly(monikerImpl),
                });
        return monikerImpl;

    }

    /**
     * Enumerates the components of this moniker; this method is typically only useful for composite monikers.
     *
     * @param fForward Value specifying the order to return the components in.
     */
    public IEnumMoniker enumerate(VariantBool fForward) throws ComException
    {
        IEnumMonikerImpl result = new IEnumMonikerImpl();
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{
                    fForward,
                    result == null ? PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Compares the current moniker to another moniker being passed via the otherMoniker parameter.
     *
     * @param otherMoniker Pointer to the IMoniker interface of the moniker to be compared to this one.
     * @return Value of type Int32 returned by the native method.
     */
    public Int32 isEqual(IMoniker otherMoniker)
    {
        Int32 result = new Int32();
        invokeVirtualMethod(13, (byte) 2, result, new Parameter[]{
                    otherMoniker == null ? (Parameter)PTR_NULL : new Const((Parameter)otherMoniker),
                });
        return result;
    }

    /**
     * Computes the hash value of an object moniker.
     *
     * @return Variable that receives the 4-byte hash value for this moniker.
     */
    public Int32 hash() throws ComException
    {
        Int32 result = new Int32();
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{
                    result == null ? PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Determines whether the object identified by this moniker is currently loaded and running.
     *
     * @param pbc       Pointer to an IBindCtx interface on the bind context object to be used in this binding operation.
     * @param pmkToLeft Pointer to the IMoniker interface on the moniker to the left of this one in a composite moniker, or a null value if this moniker has nothing to its left.
     * @param pmkNewlyRunning Pointer to the IMoniker interface on the moniker that identifies an object that has recently entered the running state.
     * @return Value of type Int32 returned by the native method.
     */
    public Int32 isRunning(IBindCtx pbc, IMoniker pmkToLeft, IMoniker pmkNewlyRunning)
    {
        Int32 result = new Int32();
        invokeVirtualMethod(15, (byte) 2, result, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    pmkToLeft == null ? (Parameter)PTR_NULL : new Const((Parameter)pmkToLeft),
                    pmkNewlyRunning == null ? (Parameter)PTR_NULL : new Const((Parameter)pmkNewlyRunning),
                });
        return result;
    }

    /**
     * Retrieves the time of the last change made to the object identified by this moniker.
     *
     * @param pbc     Pointer to the IBindCtx interface of the bind context object used in this binding operation.
     * @param moniker The moniker to the left of this one.
     */
    public CY getTimeOfLastChange(IBindCtx pbc, IMoniker moniker) throws ComException
    {
        CY result = new CY();
        invokeStandardVirtualMethod(16, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    moniker == null ? (Parameter)PTR_NULL : new Const((Parameter)moniker),
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Retrieves the inverse of this moniker.
     *
     * @return The inverse moniker.
     */
    public IMoniker inverse() throws ComException
    {
        IMonikerImpl result = new IMonikerImpl();
        invokeStandardVirtualMethod(17, (byte) 2, new Parameter[]{
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Determines the common prefix of this and the specified moniker.
     *
     * @param otherMoniker The moniker which shares this moniker's common prefix.
     * @return The moniker for the common prefix.
     */
    public IMoniker commonPrefixWith(IMoniker otherMoniker) throws ComException
    {
        IMonikerImpl result = new IMonikerImpl();
        invokeStandardVirtualMethod(18, (byte) 2, new Parameter[]{
                    otherMoniker == null ? (Parameter)PTR_NULL : new Const((Parameter)otherMoniker),
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Returns a moniker that, when composed onto the tail end of this moniker, creates the specified otherMoniker.
     *
     * @param otherMoniker The moniker to which a path from this moniker is desired.
     * @return The relative path moniker.
     */
    public IMoniker relativePathTo(IMoniker otherMoniker) throws ComException
    {
        IMonikerImpl result = new IMonikerImpl();
        invokeStandardVirtualMethod(19, (byte) 2, new Parameter[]{
                    otherMoniker == null ? (Parameter)PTR_NULL : new Const((Parameter)otherMoniker),
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Retrieves this moniker's display name.
     *
     * @param pbc Pointer to the IBindCtx interface for the bind context object to be used in this binding operation.
     * @param moniker The moniker to the left of this moniker in a composite moniker, or null.
     * @return OleStr that receives this moniker's display name.
     */
    public OleStr getDisplayName(IBindCtx pbc, IMoniker moniker) throws ComException
    {
        OleStr result = new OleStr();
        invokeStandardVirtualMethod(20, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    moniker == null ? (Parameter)PTR_NULL : new Const((Parameter)moniker),
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Parses a display name into a moniker.
     *
     * @param displayName OleStr variable that contains a string that identifies the object.
     * @param eatenCharacters Int32 variable that, on return, contains the number of characters of displayName that were parsed.
     * @return The moniker built from the parsed display name.
     */
    public IMoniker parseDisplayName(IBindCtx pbc, IMoniker moniker, OleStr displayName, Int32 eatenCharacters) throws ComException
    {
        IMonikerImpl result = new IMonikerImpl();
        invokeStandardVirtualMethod(21, (byte) 2, new Parameter[]{
                    pbc == null ? (Parameter)PTR_NULL : new Const((Parameter)pbc),
                    moniker == null ? (Parameter)PTR_NULL : new Const((Parameter)moniker),
                    displayName == null ? (Parameter)PTR_NULL : displayName,
                    eatenCharacters == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(eatenCharacters),
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    /**
     * Determines whether the specified moniker is a system moniker.
     *
     * @return Variable that contains the value of the MKSYS enumeration.
     */
    public Int32 isSystemMoniker() throws ComException
    {
        Int32 result = new Int32();
        invokeStandardVirtualMethod(22, (byte) 2, new Parameter[]{
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }


}
