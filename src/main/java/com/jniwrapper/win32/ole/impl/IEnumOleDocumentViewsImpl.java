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
import com.jniwrapper.win32.ole.IEnumOleDocumentViews;

/**
 * Helper class which implements bindings to the
 * IEnumOleDocumentViews COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IEnumOleDocumentViews
 */
public class IEnumOleDocumentViewsImpl extends IUnknownImpl implements IEnumOleDocumentViews {
    public static final String INTERFACE_IDENTIFIER = "{B722BCC8-4E68-101B-A2BC-00AA00404770}";
    private static final IID enumOleDocumentViewsIid = IID.create(INTERFACE_IDENTIFIER);

    public IEnumOleDocumentViewsImpl() {
        super();
    }

    protected IEnumOleDocumentViewsImpl(IUnknownImpl impl) throws ComException {
        super(impl);
    }

    public IEnumOleDocumentViewsImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IEnumOleDocumentViewsImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IEnumOleDocumentViewsImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleDocumentViews
     *
     * @see IEnumOleDocumentViews#next(Int32, ComplexArray, Int32)
     */
    public Int32 next(Int32 cViews, ComplexArray rgpView, Int32 pcFetched) {
        Int32 result = new Int32();
        invokeVirtualMethod(3, (byte) 2, result,
                new Parameter[] {
                    cViews,
                    (rgpView == null) ? PTR_NULL : new Pointer.OutOnly(rgpView),
                    (pcFetched == null) ? PTR_NULL : new Pointer.OutOnly(pcFetched)
                });
        return result;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleDocumentViews
     *
     * @see IEnumOleDocumentViews#skip(Int32)
     */
    public void skip(Int32 skip) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2,
                new Parameter[] {
                    skip
                }
            );
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleDocumentViews
     *
     * @see IEnumOleDocumentViews#reset()
     */
    public void reset() throws ComException {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IEnumOleDocumentViews
     *
     * @see IEnumOleDocumentViews#invokeClone()
     */
    public IEnumOleDocumentViews invokeClone() throws ComException {
        IEnumOleDocumentViewsImpl docViews = new IEnumOleDocumentViewsImpl();
        invokeStandardVirtualMethod(6, (byte) 2,
                new Parameter[] {
                    (docViews == null) ? PTR_NULL : new Pointer.OutOnly(docViews)
                });
        return docViews;
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return enumOleDocumentViewsIid;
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
        IEnumOleDocumentViewsImpl docViews = null;
        try {
            docViews = new IEnumOleDocumentViewsImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return docViews;
    }
}
