package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IEnumFormatEtc;

/**
 * Helper class which implements bindings to the
 * IEnumFormatEtc COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IEnumFormatEtc
 */
public class IEnumFormatEtcImpl extends IUnknownImpl implements IEnumFormatEtc {
    public static final String INTERFACE_IDENTIFIER = "{00000103-0000-0000-C000-000000000046}";
    private static final IID enumFormatEtcIid = IID.create(INTERFACE_IDENTIFIER);

    public IEnumFormatEtcImpl() {
        super();
    }

    protected IEnumFormatEtcImpl(IUnknownImpl iUnknownImpl) throws ComException {
        super(iUnknownImpl);
    }

    public IEnumFormatEtcImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IEnumFormatEtcImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IEnumFormatEtcImpl(CLSID clsid, IUnknown iUnknown,
                              ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumFormatEtc
     *
     * @see IEnumFormatEtc#next(Int32, ComplexArray, Int32)
     */
    public Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched) {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result,
                new Parameter[] {
                    celt,
                    (rgelt == null) ? PTR_NULL : new Pointer.OutOnly(rgelt),
                    (pceltFetched == null) ? PTR_NULL : new Pointer.OutOnly(pceltFetched)
                });
        return result;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumFormatEtc
     *
     * @see IEnumFormatEtc#skip(Int32)
     */
    public void skip(Int32 celt) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2, 
                new Parameter[] {
                    celt
                }
            );
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumFormatEtc
     *
     * @see IEnumFormatEtc#reset()
     */
    public void reset() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumFormatEtc
     *
     * @see IEnumFormatEtc#invokeClone()
     */
    public IEnumFormatEtc invokeClone() throws ComException {
        IEnumFormatEtcImpl impl = new IEnumFormatEtcImpl();
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] { (impl == null) ? PTR_NULL : new Pointer.OutOnly(impl) });
        return impl;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return enumFormatEtcIid;
    }

    /**
     * This method returns a clone of this object.
     * <p>The returned object will promise to the same interface as this object.
     * The state of the returned object (Windows vtbl pointer)
     * is equivalent to the state of this object.
     * </p>
     * <b>Note:</b> This object doesn't take into account the origin of the creating
     * so if the methods of this object have call policy,
     * this call policy doesn't armed for methods of the new one.
     *
     * @return the clone of this object or <code>null</code> if the new one couldn't be created.
     */
    public Object clone() {
        IEnumFormatEtcImpl impl = null;
        try {
            impl = new IEnumFormatEtcImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return impl;
    }
}
