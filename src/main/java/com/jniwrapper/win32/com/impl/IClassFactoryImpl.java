package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IClassFactory;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IClassFactoryImpl extends IUnknownImpl implements IClassFactory
{
    /**
     * Interface identifier corresponding to this class.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000001-0000-0000-C000-000000000046}";

    private static final IID iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * @see IUnknownImpl#IUnknownImpl()
     */
    public IClassFactoryImpl()
    {
    }

    /**
     * @param parent Other <code>IUnknown</code> object acquired elsewhere.
     * @throws com.jniwrapper.win32.com.ComException
     *          Invocation operation error.
     */
    protected IClassFactoryImpl(IUnknownImpl parent) throws ComException
    {
        super(parent);
    }

    /**
     * @param pInterface address of interface to wrap
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.IUnknown)
     */
    public IClassFactoryImpl(IUnknown pInterface)
    {
        super(pInterface);
    }

    /**
     * @param clsid        CLSID of the required COM object type.
     * @param classContext Execution class context, i.e. local/remote/inproc etc.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.types.CLSID, com.jniwrapper.win32.com.types.ClsCtx)
     */
    public IClassFactoryImpl(CLSID clsid, ClsCtx classContext) throws ComException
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
    public IClassFactoryImpl(CLSID clsid, IUnknown controllingUnknown, ClsCtx classContext) throws ComException
    {
        super(clsid, controllingUnknown, classContext);
    }

    /**
     * @see IClassFactory#createInstance(IUnknown, IID, IUnknown)
     */
    public void createInstance(IUnknown outerUnknow, IID iid, IUnknown obtainedInterface) throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                new Parameter[]{
                    outerUnknow == null ? PTR_NULL : new Const((Parameter) outerUnknow),
                    new Pointer.Const(iid),
                    new Pointer.OutOnly((Parameter) obtainedInterface)
                });
    }

    /**
     * @see IClassFactory#createInstance(IUnknown, String, IUnknown)
     */
    public void createInstance(IUnknown outerUnknow, String id, IUnknown obtainedInterface) throws ComException
    {
        createInstance(outerUnknow, IID.create(id), obtainedInterface);
    }

    /**
     * @see IClassFactory#lockServer(com.jniwrapper.win32.automation.types.VariantBool)
     */
    public void lockServer(VariantBool doLock) throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2, doLock);
    }

    public IID getIID()
    {
        return iid;
    }

    public Object clone()
    {
        try
        {
            return new IClassFactoryImpl(this);
        } catch(ComException e)
        {
        }
        return null;
    }
}
