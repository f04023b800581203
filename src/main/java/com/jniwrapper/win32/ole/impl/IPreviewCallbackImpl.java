/*
 * Wraps a COM callback interface with a single method, Notify, at vtable slot 3. Notify forwards
 * an event code, a status value and an optional wide-character error message. The other members
 * supply the interface identity from a shared IID and make copies through the protected
 * constructor.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IPreviewCallback;

/**
 * @exclude
 */
public class IPreviewCallbackImpl extends IUnknownImpl implements IPreviewCallback
{

    public static final String INTERFACE_IDENTIFIER = "{B722BCD5-4E68-101B-A2BC-00AA00404770}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IPreviewCallbackImpl()
    {
        super();
    }

    protected IPreviewCallbackImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IPreviewCallbackImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    public IPreviewCallbackImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IPreviewCallbackImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public void Notify(Int32 event, Int32 epStatus, WideString pwszError)
    {
        // Calls invokeVirtualMethod with null as its third argument instead of
        // invokeStandardVirtualMethod, and Notify declares no ComException. The message is sent
        // after event and epStatus, as PTR_NULL when absent.
        invokeVirtualMethod(3, (byte) 2, null,
                            new Parameter[] {
                                event,
                                epStatus,
                                (pwszError == null) ? PTR_NULL : pwszError,
                            });

    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        IPreviewCallbackImpl cloned = null;
        try
        {
            // Returns null when the copy constructor throws ComException, because the empty catch
            // leaves cloned unset.
            cloned = new IPreviewCallbackImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }

}
