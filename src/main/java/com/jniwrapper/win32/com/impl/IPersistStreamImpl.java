package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersistStream;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.stg.IStream;

/**
 * Implementation of the IPersistStream COM interface.
 */
public class IPersistStreamImpl extends IPersistImpl implements IPersistStream
{
    public static final String INTERFACE_IDENTIFIER = "{00000109-0000-0000-C000-000000000046}";
    private static final IID persistStreamIid = IID.create(INTERFACE_IDENTIFIER);

    public IPersistStreamImpl()
    {
    }

    protected IPersistStreamImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IPersistStreamImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IPersistStreamImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPersistStreamImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IPersistStreamImpl result = null;
        try {
            result = new IPersistStreamImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return persistStreamIid;
    }

    /**
     * Establishes whether an object has changed since it was last saved to its stream.
     *
     * @return The result code returned by the native method.
     */
    public Int32 isDirty()
    {
        Int32 result = new Int32();
        invokeVirtualMethod(4, (byte) 2, result);
        return result;
    }

    /**
     * Initializes an object by reading its persistent state from the specified stream.
     *
     * @param stream The stream object from which the object loads itself. Passed as Const( IStream ).
     */
    public void load(IStream stream) throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                    stream == null ? (Parameter)PTR_NULL : new Const((Parameter)stream),
                });
    }

    /**
     * Saves an object's state to a stream.
     *
     * @param stream The stream object that the object is to save itself to. Passed as Const( IStream ).
     * @param clearDirty Whether to reset the dirty flag.
     */
    public void save(IStream stream, VariantBool clearDirty) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
                    stream == null ? (Parameter)PTR_NULL : new Const((Parameter)stream),
                    clearDirty,
                });
    }

    /**
     * Returns the size, in bytes, of the stream needed to save the object.
     *
     * @return Variable that receives the size of the stream needed to save the object.
     */
    public CY getSizeMax() throws ComException
    {
        CY result = new CY();
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                    result == null ? (Parameter)PTR_NULL : new Pointer.OutOnly(result),
                });
        return result;
    }

}
