/*
 * Wraps a COM object's IPersistFile interface so that Java code can call its file persistence
 * methods through the native vtable. Each method builds a Parameter array and passes it, with a
 * fixed vtable slot, to the inherited invoke helpers. Slots 4 to 8 follow IPersist's GetClassID in
 * slot 3, matching the COM interface order. A null filename is sent as a null pointer, and
 * getCurFile gets its string back through an out-only pointer.
 */
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersistFile;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.types.StgMode;

/**
 * Implementation of the IPersistFile COM interface.
 */
public class IPersistFileImpl extends IPersistImpl implements IPersistFile
{
    public static final String INTERFACE_IDENTIFIER = "{0000010B-0000-0000-C000-000000000046}";
    /**
     * Built once from the identifier string and shared by every instance; getIID returns it.
     */
    private static final IID persistFileIid = IID.create(INTERFACE_IDENTIFIER);

    public IPersistFileImpl()
    {
    }

    protected IPersistFileImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IPersistFileImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IPersistFileImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPersistFileImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        // Stays null, and is returned as null, if the copy constructor throws ComException.
        IPersistFileImpl result = null;
        try {
            result = new IPersistFileImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return persistFileIid;
    }

    public Int32 isDirty()
    {
        Int32 result = new Int32();
        // Calls invokeVirtualMethod with the result object instead of the standard helper, so the
        // raw 32-bit return value reaches the caller unchecked; under the COM standard this value
        // tells S_OK apart from S_FALSE.
        invokeVirtualMethod(4, (byte) 2, result, new Parameter[0]);
        return result;
    }

    public void load(OleStr filename, StgMode mode) throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                    filename == null ? (Parameter)PTR_NULL : filename,
                    mode,
                });
    }

    public HResult save(OleStr filename, VariantBool remember) throws ComException
    {
        HResult result = invokeStandardVirtualMethod(6,
                                                     (byte) 2, new Parameter[]{
                                                         filename == null ? (Parameter)PTR_NULL : filename,
                                                         remember,
                                                     });
        return result;
    }

    public void saveCompleted(OleStr filename) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                    filename == null ? (Parameter)PTR_NULL : filename,
                });
    }

    public OleStr getCurFile() throws ComException
    {
        OleStr result = new OleStr();
        // The out-only pointer lets the native method write the current file name into the new
        // OleStr, which is then returned.
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

}
