/*
 * Wraps a native continue-callback interface whose two methods are dispatched to virtual slots 3
 * and 4 through invokeVirtualMethod. Neither method returns a value to the Java caller. Instances
 * can wrap an existing IUnknown, be created from a CLSID, or be copied with clone.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IContinueCallback;

public class IContinueCallbackImpl extends IUnknownImpl implements IContinueCallback {
    public static final String INTERFACE_IDENTIFIER = "{B722BCCA-4E68-101B-A2BC-00AA00404770}";
    private static final IID continueCallbackIid = IID.create(INTERFACE_IDENTIFIER);

    public IContinueCallbackImpl() {
    }

    protected IContinueCallbackImpl(IUnknownImpl src) throws com.jniwrapper.win32.com.ComException {
        super(src);
    }

    public IContinueCallbackImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IContinueCallbackImpl(CLSID clsId, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, clsCtx);
    }

    public IContinueCallbackImpl(CLSID clsId, IUnknown iUnknown, ClsCtx clsCtx) throws com.jniwrapper.win32.com.ComException {
        super(clsId, iUnknown, clsCtx);
    }

    public void fContinue() {
        Parameter args[] = {};
        // No arguments are passed. Slot 3 is the first method after the three IUnknown slots.
        invokeVirtualMethod(3, (byte) 2, null, args);
    }

    public void fContinuePrinting(Int32 nCntPrinted, Int32 nCurPage, BStr pwszPrintStatus) {
        // Arguments go in declaration order: the printed count, the current page, then the status
        // string as a BStr.
        Parameter args[] = {nCntPrinted, nCurPage, pwszPrintStatus};
        invokeVirtualMethod(4, (byte) 2, null, args);
    }

    public IID getIID() {
        return continueCallbackIid;
    }

    /**
     * Returns null if the copy constructor fails with ComException.
     */
    public Object clone() {
        IContinueCallbackImpl impl = null;
        try {
            impl = new IContinueCallbackImpl(this);
        } catch (com.jniwrapper.win32.com.ComException e) {
        }
        return impl;
    }
}
