package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IInPlacePrintPreview;
import com.jniwrapper.win32.ole.IPreviewCallback;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

/**
 * Helper class which implements bindings to the
 * IInPlacePrintPreview COM Interface.
 *
 * @see com.jniwrapper.win32.ole.IInPlacePrintPreview
 */
public class IInPlacePrintPreviewImpl extends IUnknownImpl implements IInPlacePrintPreview {
    /**
     * IID of the IInPlacePrintPreview interface. getIID reports it, and it is created once for all
     * instances.
     */
    public static final String INTERFACE_IDENTIFIER = "{B722BCD4-4E68-101B-A2BC-00AA00404770}";
    private static final IID inPlacePrintPreviewIid = IID.create(INTERFACE_IDENTIFIER);

    public IInPlacePrintPreviewImpl() {
        super();
    }

    protected IInPlacePrintPreviewImpl(IUnknownImpl iUnknownImpl) throws ComException {
        super(iUnknownImpl);
    }

    public IInPlacePrintPreviewImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IInPlacePrintPreviewImpl(CLSID clsid, ClsCtx classCtx) throws ComException {
        super(clsid, classCtx);
    }

    public IInPlacePrintPreviewImpl(CLSID clsid, IUnknown iUnknown, ClsCtx classCtx) throws ComException {
        super(clsid, iUnknown, classCtx);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IInPlacePrintPreview
     *
     * @see IInPlacePrintPreview#startPrintPreview(Int32, DvTargetDevice, IPreviewCallback, Int32)
     */
    public void startPrintPreview(Int32 dwFlags, DvTargetDevice pTargetDevice, IPreviewCallback iPreviewCallback, Int32 dwPreviewFromPg) {
        // Slot 3 comes after the three IUnknown slots (QueryInterface, AddRef, Release). The
        // target device goes as a constant pointer, so the call only reads it. The callback object
        // is itself the parameter. A null device or callback is sent as a null pointer.
        invokeStandardVirtualMethod(3, (byte) 2, 
                new Parameter[] {
                    dwFlags,
                    (pTargetDevice == null) ? PTR_NULL : new Pointer.Const(pTargetDevice),
                    (iPreviewCallback == null) ? PTR_NULL : (Parameter)iPreviewCallback,
                    dwPreviewFromPg
                }
            );
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IInPlacePrintPreview
     *
     * @see IInPlacePrintPreview#endPrintPreview(VariantBool)
     */
    public void endPrintPreview(VariantBool fEnd) {
        // Slot 4 takes the single flag by value.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] { fEnd });
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.ole.IInPlacePrintPreview
     *
     * @see IInPlacePrintPreview#queryStatus()
     */
    public void queryStatus() {
        // Slot 5 takes no arguments, so an empty parameter array is passed.
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[0]);
    }

    /**
     * Method description copied from interface: com.jniwrapper.win32.com.IUnknown
     *
     * @see IUnknown#getIID()
     */
    public IID getIID() {
        return inPlacePrintPreviewIid;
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
        // The copy wraps the same native interface as this object. Null is returned if that
        // construction throws.
        IInPlacePrintPreviewImpl impl = null;
        try {
            impl = new IInPlacePrintPreviewImpl(this);
        } catch (ComException e) {
            // couldn't be happen
        }
        return impl;
    }
}
