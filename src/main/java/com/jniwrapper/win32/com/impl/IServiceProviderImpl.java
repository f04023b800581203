package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IServiceProvider;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

/**
 * Implementation of com.jniwrapper.win32.com.IServiceProvider
 */
public class IServiceProviderImpl extends IUnknownImpl implements IServiceProvider
{
    public static final String INTERFACE_IDENTIFIER = "{6d5140c1-7436-11ce-8034-00aa006009fa}";
    private static final IID serviceProviderIid = IID.create(INTERFACE_IDENTIFIER);

    public IServiceProviderImpl()
    {
    }

    protected IServiceProviderImpl(IUnknownImpl rawInterface) throws ComException
    {
        super(rawInterface);
    }

    public IServiceProviderImpl(IUnknown rawInterface)
    {
        super(rawInterface);
    }

    public IServiceProviderImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IServiceProviderImpl(CLSID clsid, IUnknown rawInterface, ClsCtx clsCtx) throws ComException
    {
        super(clsid, rawInterface, clsCtx);
    }

    public Object clone()
    {
        IServiceProviderImpl result = null;
        try {
            result = new IServiceProviderImpl(this);
        } catch (ComException e) {
        }
        return result;
    }

    public IID getIID()
    {
        return serviceProviderIid;
    }

    /**
     * Asks the object for an interface of the service identified by guidService.
     *
     * @param guidService GUID of the requested service.
     * @param riid IID of the specific interface requested for use to communicate with the service.
     * @param result Receives the interface pointer; must be an IUnknownImpl.
     */
    public final void queryService(GUID guidService, IID riid, IUnknown result) throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]
                {
                    new Pointer.Const(guidService),
                    new Pointer.Const(riid),
                    new Pointer.OutOnly((IUnknownImpl)result)
                });
    }

    /**
     * Asks the object supporting this interface for the appropriate interface for communication with the service
     * identified by guidService
     *
     * @param serviceType The service.
     * @param service The interface pointer.
     */
    public final void queryService(GUID serviceType, IUnknownImpl service) throws ComException
    {
        queryService(serviceType, service.getIID(), service);
    }
}
