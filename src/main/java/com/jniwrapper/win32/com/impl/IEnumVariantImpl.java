package com.jniwrapper.win32.com.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumVariant;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IEnumVariantImpl extends IUnknownImpl implements IEnumVariant
{
    /**
     * Interface identifier corresponding to this class.
     */
    public static final String INTERFACE_IDENTIFIER = "{00020404-0000-0000-C000-000000000046}";

    private static final IID iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * @see IUnknownImpl#IUnknownImpl()
     */
    public IEnumVariantImpl()
    {
    }

    /**
     * @param parent Other <code>IUnknown</code> object acquired elsewhere.
     * @throws com.jniwrapper.win32.com.ComException
     *          Invocation operation error.
     */
    protected IEnumVariantImpl(IUnknownImpl parent) throws ComException
    {
        super(parent);
    }

    /**
     * @param pInterface address of interface to wrap
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.IUnknown)
     */
    public IEnumVariantImpl(IUnknown pInterface)
    {
        super(pInterface);
    }

    /**
     * @param clsid        CLSID of the required COM object type.
     * @param classContext Execution class context, i.e. local/remote/inproc etc.
     * @throws com.jniwrapper.win32.com.ComException Invocation operation error.
     * @see IUnknownImpl#IUnknownImpl(com.jniwrapper.win32.com.types.CLSID, com.jniwrapper.win32.com.types.ClsCtx)
     */
    public IEnumVariantImpl(CLSID clsid, ClsCtx classContext) throws ComException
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
    public IEnumVariantImpl(CLSID clsid, IUnknown controllingUnknown, ClsCtx classContext) throws ComException
    {
        super(clsid, controllingUnknown, classContext);
    }

    /**
     * @see com.jniwrapper.win32.com.IEnumVariant#next(com.jniwrapper.Int32, ComplexArray, com.jniwrapper.Int32)
     */
    public Int32 next(Int32 count, ComplexArray array, Int32 actualCount) throws ComException
    {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result,
                new Parameter[]{
                    count,
                    array == null ? PTR_NULL : new Pointer.OutOnly(array),
                    actualCount == null ? PTR_NULL : new Pointer.OutOnly(actualCount)
                });
        return result;
    }

    /**
     * @see com.jniwrapper.win32.com.IEnumVariant#skip(com.jniwrapper.Int32)
     */
    public void skip(Int32 number) throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{number});
    }

    /**
     * @see com.jniwrapper.win32.com.IEnumVariant#reset()
     */
    public void reset() throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{});
    }

    /**
     * @see com.jniwrapper.win32.com.IEnumVariant#invokeClone()
     */
    public IEnumVariant invokeClone() throws ComException
    {

        IEnumVariantImpl clone = new IEnumVariantImpl();
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
            clone == null ? PTR_NULL : new Pointer.OutOnly(clone)
        });
        return clone;
    }

    public IID getIID()
    {
        return iid;
    }

    public Object clone()
    {
        try
        {
            return new IEnumVariantImpl(this);
        } catch(ComException e)
        {
        }
        return null;
    }
}
