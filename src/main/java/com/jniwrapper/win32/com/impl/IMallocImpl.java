package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMalloc;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IMallocImpl extends IUnknownImpl implements IMalloc
{
    /**
     * Interface identifier corresponding to this class.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000002-0000-0000-C000-000000000046}";

    private static final IID iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * @see IUnknownImpl#IUnknownImpl()
     */
    public IMallocImpl()
    {
    }

    /**
     * @param parent Other <code>IUnknown</code> object acquired elsewhere.
     * @throws com.jniwrapper.win32.com.ComException
     *          Invocation operation error.
     */
    protected IMallocImpl(IUnknownImpl parent) throws ComException
    {
        super(parent);
    }

    /**
     * @param pInterface address of interface to wrap
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.IUnknown)
     */
    public IMallocImpl(IUnknown pInterface)
    {
        super(pInterface);
    }

    /**
     * @param clsid        CLSID of the required COM object type.
     * @param classContext Execution class context, i.e. local/remote/inproc etc.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.types.CLSID, com.jniwrapper.win32.com.types.ClsCtx)
     */
    public IMallocImpl(CLSID clsid, ClsCtx classContext) throws ComException
    {
        super(clsid, classContext);
    }

    /**
     * @param clsid             CLSID of the required COM object type.
     * @param controllingUnknown Enclosing object.
     * @param classContext       Execution class context, i.e. local/remote/inproc etc.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.types.CLSID, com.jniwrapper.win32.com.IUnknown, com.jniwrapper.win32.com.types.ClsCtx)
     */
    public IMallocImpl(CLSID clsid, IUnknown controllingUnknown, ClsCtx classContext) throws ComException
    {
        super(clsid, controllingUnknown, classContext);
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#alloc(com.jniwrapper.ULongInt)
     */
    public Pointer.Void alloc(ULongInt numberOfBytes)
    {
        Pointer.Void result = new Pointer.Void();
        invokeVirtualMethod(3, (byte) 2, result, numberOfBytes);
        return result;
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#realloc(com.jniwrapper.Pointer.Void, com.jniwrapper.ULongInt)
     */
    public Pointer.Void realloc(Pointer.Void memoryBlock, ULongInt numberOfBytes)
    {
        Pointer.Void result = new Pointer.Void();
        invokeVirtualMethod(4, (byte) 2, result, memoryBlock, numberOfBytes);
        return result;
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#free(com.jniwrapper.Pointer.Void)
     */
    public void free(Pointer.Void memoryBlock)
    {
        invokeVirtualMethod(5, (byte) 2, null, memoryBlock);
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#getSize(com.jniwrapper.Pointer.Void)
     */
    public ULongInt getSize(Pointer.Void memoryBlock)
    {
        ULongInt result = new ULongInt();
        invokeVirtualMethod(6, (byte) 2, result, memoryBlock);
        return result;
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#didAlloc(com.jniwrapper.Pointer.Void)
     */
    public Int didAlloc(Pointer.Void memoryBlock)
    {
        Int result = new Int();
        invokeVirtualMethod(7, (byte) 2, result, memoryBlock);
        return result;
    }

    /**
     * @see com.jniwrapper.win32.com.IMalloc#heapMinimize()
     */
    public void heapMinimize()
    {
        invokeVirtualMethod(8, (byte) 2, null);
    }

    public IID getIID()
    {
        return iid;
    }

    public Object clone()
    {
        try
        {
            return new IMallocImpl(this);
        } catch(ComException e)
        {
        }
        return null;
    }
}
