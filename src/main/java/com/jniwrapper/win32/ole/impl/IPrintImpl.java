package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IContinueCallback;
import com.jniwrapper.win32.ole.IPrint;
import com.jniwrapper.win32.ole.types.StgMedium;

/**
 * Implementation of IPrint interface
 */
public class IPrintImpl extends IUnknownImpl implements IPrint {
    /**
     *  String representation of interface ID 
     */
    public static final String INTERFACE_IDENTIFIER = "{B722BCC9-4E68-101B-A2BC-00AA00404770}";

    /**
     * Parsed once when the class loads and shared by every instance through getIID.
     */
    private static final IID printInterfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Default constructor.
     */
    public IPrintImpl() {
    }

    /**
     * Creates instance linked to IPrint interface of the same COM object as
     * <code>template</code>.
     *
     * @param template Exemplar of IUnknownImpl implementor
     * @throws ComException when <code>template</code> doesn't point to COM object.
     */
    protected IPrintImpl(IUnknownImpl template) throws ComException {
        super(template);
    }

    /**
     * Creates instance linked to the same COM object as <code>template</code>.
     *
     * @param template object that is the COM exemplar of reviewed object.
     */
    public IPrintImpl(IUnknown template) {
        super(template);
    }

    /**
     * Creates instance that is associated with a new instance of the COM object
     * specified by <code>clsid</code> and interface specified by interface identifier
     * associated with this class.
     *
     * @param clsid   the class interface id of the COM object.
     * @param clsCtx  a CLSCTX value that indicates the execution context
     * @throws ComException when COM object cannot be created
     */
    public IPrintImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    /**
     * Creates instance that is associated with a new instance of the COM object
     * specified by <code>clsid</code> and interface specified by interface identifier
     * associated with this class.
     *
     * @param clsid          the class interface id of the COM object.
     * @param controllingObj the controlling object
     * @param clsCtx  a CLSCTX value that indicates the execution context
     * @throws ComException when COM object cannot be created
     */
    public IPrintImpl(CLSID clsid, IUnknown controllingObj, ClsCtx clsCtx) throws ComException {
        super(clsid, controllingObj, clsCtx);
    }

    public void setInitialPageNum(LongInt nFirstPage) {
        // Slot 3 is the first IPrint method because IUnknown's QueryInterface, AddRef and Release
        // fill vtable slots 0 to 2, so 3, 4 and 5 must follow the interface's declared method
        // order.
        invokeVirtualMethod(3, (byte) 2, null, new Parameter[]{nFirstPage});
    }

    public void getPageInfo(Int32 pnFirstPage, Int32 pcPages) {
        // Both values are passed by pointer so the COM method writes the first page number and the
        // page count back into the caller's Int32 objects.
        invokeStandardVirtualMethod(4, (byte) 2,
                new Parameter[]{
                        new Pointer(pnFirstPage),
                        new Pointer(pcPages)
                });
    }

    public void print(Int32 fFlags, Handle phTargetDevice, Handle phPageSet, StgMedium pStgMedium, IContinueCallback iContinueCallback,
                      Int32 nFirstPage, Int32 pcPagesPrinted, Int32 pnLastPage) {
        // A null medium or callback becomes PTR_NULL so the native side gets a null pointer.
        invokeVirtualMethod(5, (byte) 2, null,
                new Parameter[]{
                        fFlags,
                        new Pointer(phTargetDevice),
                        new Pointer(phPageSet),
                        pStgMedium != null ? pStgMedium : PTR_NULL,
                        iContinueCallback != null ? (Parameter) iContinueCallback : PTR_NULL,
                        nFirstPage,
                        new Pointer(pcPagesPrinted),
                        new Pointer(pnLastPage)
                }
        );
    }

    public IID getIID() {
        return printInterfaceId;
    }

    public Object clone() {
        // Callers get null, not an exception, when the copy cannot be linked to the COM object.
        IPrintImpl rc = null;
        try {
            rc = new IPrintImpl(this);
        } catch (ComException e) {
        }
        return rc;
    }
}
