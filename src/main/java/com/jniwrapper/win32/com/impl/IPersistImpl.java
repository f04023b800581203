/*
 * Wraps the COM IPersist interface, whose one extra method, GetClassID in vtable slot 3, follows
 * the three IUnknown slots. The file and stream persistence wrappers extend this class and add
 * their own slots after it. The constructors only delegate to IUnknownImpl.
 */
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IPersist;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Implementation of the IPersist COM interface.
 */
public class IPersistImpl extends IUnknownImpl implements IPersist
{
    public static final String INTERFACE_IDENTIFIER = "{0000010C-0000-0000-C000-000000000046}";
    private static final IID persistIid = IID.create(INTERFACE_IDENTIFIER);

    public IPersistImpl()
    {
    }

    protected IPersistImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IPersistImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IPersistImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPersistImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IPersistImpl result = null;
        try {
            // The result is returned as null if this copy constructor throws ComException.
            result = new IPersistImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return persistIid;
    }

    public void getClassID(CLSID cid) throws ComException
    {
        // Passes a pointer to the caller's CLSID so the native method can write the class
        // identifier into it; a null cid is sent as a null pointer.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{
                    cid == null ? (Parameter)PTR_NULL : new Pointer(cid),
                });
    }

}
