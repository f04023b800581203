/*
 * Wraps the COM IPersistStreamInit interface, so that Java code can load, save and initialise an
 * object's state through an IStream. Like the other IPersist wrappers, each method passes a fixed
 * vtable slot (4 to 8, after GetClassID) and a Parameter array to the inherited invoke helpers. A
 * stream is wrapped as a Const parameter, or sent as a null pointer when absent. getSizeMax reads
 * its CY value back through an out-only pointer.
 */
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersistStreamInit;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IStream;

/**
 * Implementation of the IPersistStreamInit COM interface.
 */
public class IPersistStreamInitImpl extends IPersistImpl implements IPersistStreamInit
{
    public static final String INTERFACE_IDENTIFIER = "{7FD52380-4E07-101B-AE2D-08002B2EC713}";
    private static final IID persistStreamInitIid = IID.create(INTERFACE_IDENTIFIER);

    public IPersistStreamInitImpl()
    {
    }

    protected IPersistStreamInitImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IPersistStreamInitImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IPersistStreamInitImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPersistStreamInitImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IPersistStreamInitImpl result = null;
        try {
            result = new IPersistStreamInitImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return persistStreamInitIid;
    }

    public Int32 isDirty()
    {
        Int32 result = new Int32();
        // Unlike the file variant, this calls the overload that takes only the result object; the
        // raw 32-bit return value is handed back to the caller unchecked.
        invokeVirtualMethod(4, (byte) 2, result);
        return result;
    }

    public void load(IStream stream) throws ComException
    {
        // A null stream is sent as a null pointer; otherwise the stream is wrapped in Const before
        // the call.
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                    stream == null ? (Parameter)PTR_NULL : new Const((Parameter)stream),
                });
    }

    public void save(IStream stream, VariantBool clearDirty) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
                    stream == null ? (Parameter)PTR_NULL : new Const((Parameter)stream),
                    clearDirty,
                });
    }

    public CY getSizeMax() throws ComException
    {
        CY result = new CY();
        // The out-only pointer lets the native method fill the new CY with the maximum size, which
        // is then returned.
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

    public void initNew() throws ComException
    {
        // The method takes no arguments, so an empty Parameter array is passed.
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[0]);
    }

}
