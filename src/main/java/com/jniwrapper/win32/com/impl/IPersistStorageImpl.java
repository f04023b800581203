package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersistStorage;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IStorage;

/**
 * Implementation of the IPersistStorage COM interface.
 */
public class IPersistStorageImpl extends IPersistImpl implements IPersistStorage
{
    public static final String INTERFACE_IDENTIFIER = "{0000010A-0000-0000-C000-000000000046}";
    private static final IID persistStorageIid = IID.create(INTERFACE_IDENTIFIER);

    public IPersistStorageImpl()
    {
    }

    protected IPersistStorageImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IPersistStorageImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IPersistStorageImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPersistStorageImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IPersistStorageImpl result = null;
        try {
            result = new IPersistStorageImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return persistStorageIid;
    }

    /**
     * Establishes whether an object needs to be saved back to its storage.
     *
     * @return The result code returned by the native method.
     */
    public Int32 isDirty()
    {
        Int32 result = new Int32();
        invokeVirtualMethod(4, (byte) 2, result, new Parameter[0]);
        return result;
    }

    /**
     * Initializes a new object with the given storage.
     *
     * @param storage The new storage for the object. Passed as Const( IStorage ).
     */
    public void initNew(IStorage storage) throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                    storage == null ? (Parameter)PTR_NULL : new Const((Parameter)storage),
                });
    }

    /**
     * Loads an object from the passed storage which contains the object's data.
     *
     * @param storage The storage from which the object loads its data. Passed as Const( IStorage ).
     */
    public void load(IStorage storage) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
                    storage == null ? (Parameter)PTR_NULL : new Const((Parameter)storage),
                });
    }

    /**
     * Instructs an object to save itself into the given storage.
     *
     * @param storage The storage in which this object needs to save itself. Passed as Const( IStorage ).
     * @param fSameAsLoad Whether the storage is the same storage that was provided to the call to load.
     */
    public void save(IStorage storage, VariantBool fSameAsLoad) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                    storage == null ? (Parameter)PTR_NULL : new Const((Parameter)storage),
                    fSameAsLoad,
                });
    }

    /**
     * Notifies an object that it can write to its storage again.
     *
     * @param storage The storage that the object can now write to. Passed as Const( IStorage ).
     */
    public void saveCompleted(IStorage storage) throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    storage == null ? (Parameter)PTR_NULL : new Const((Parameter)storage),
                });
    }

    /**
     * Tells an object that it should release the currently-held IStorage pointer.
     */
    public void handsOffStorage() throws ComException
    {
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[0]);
    }

}
