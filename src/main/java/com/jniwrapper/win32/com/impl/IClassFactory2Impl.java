package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IClassFactory2;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.LicInfo;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IClassFactory2Impl extends IClassFactoryImpl implements IClassFactory2
{
    /**
     * Interface identifier corresponding to this class.
     */
    public static final String INTERFACE_IDENTIFIER = "{B196B28F-BAB4-101A-B69C-00AA00341D07}";

    private static final IID iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * @see IUnknownImpl#IUnknownImpl()
     */
    public IClassFactory2Impl()
    {
    }

    /**
     * @param parent Other <code>IUnknown</code> object acquired elsewhere.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     */
    protected IClassFactory2Impl(IUnknownImpl parent) throws ComException
    {
        super(parent);
    }

    /**
     * @param pInterface address of interface to wrap
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.IUnknown)
     */
    public IClassFactory2Impl(IUnknown pInterface)
    {
        super(pInterface);
    }

    /**
     * @param clsid        CLSID of the required COM object type.
     * @param classContext Execution class context, i.e. local/remote/inproc etc.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.types.CLSID, com.jniwrapper.win32.com.types.ClsCtx)
     */
    public IClassFactory2Impl(CLSID clsid, ClsCtx classContext) throws ComException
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
    public IClassFactory2Impl(CLSID clsid, IUnknown controllingUnknown, ClsCtx classContext) throws ComException
    {
        super(clsid, controllingUnknown, classContext);
    }

    /**
     * @see IClassFactory2#getLicInfo(LicInfo)
     */
    public void getLicInfo(LicInfo licInfo) throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Pointer(licInfo));
    }

    /**
     * @see IClassFactory2#requestLicKey(com.jniwrapper.UInt32, com.jniwrapper.win32.automation.types.BStr)
     */
    public void requestLicKey(UInt32 dwReserved, BStr bstrKey) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, dwReserved, new Pointer(bstrKey));
    }

    /**
     * @see IClassFactory2#createInstanceLic(IUnknown, IUnknown, IID, com.jniwrapper.win32.automation.types.BStr, IUnknown)
     */
    public void createInstanceLic(IUnknown outerUnknown, IUnknown reserved, IID interfaceIdentifier, BStr licenceKey, IUnknown unknown) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
            outerUnknown == null ? PTR_NULL : new Const((Parameter) outerUnknown),
            PTR_NULL,
            new Pointer(interfaceIdentifier),
            licenceKey,
            new Pointer((Parameter) unknown)
        });
    }

    public IID getIID()
    {
        return iid;
    }

    public Object clone()
    {
        try
        {
            return new IClassFactory2Impl(this);
        } catch(ComException e)
        {
        }
        return null;
    }
}
