/*
 * Turns a failed COM call into an automation error that holds the call's EXCEPINFO, and runs that
 * structure's deferred fill-in callback during construction so its fields are complete before
 * anyone reads them.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.com.ComException;

public class AutomationException extends ComException {
    private ExcepInfo excepInfo;
    public AutomationException(ComException cause, ExcepInfo exInfo) {
        super(cause.getHResult());
        // Reuses the cause's trace so it points at the failing call, not at this wrapper.
        setStackTrace(cause.getStackTrace());
        excepInfo = exInfo;
        invokeDeferredFillIn();
    }

    private void invokeDeferredFillIn() {
        if(excepInfo != null) {
            Pointer.Void pfnDeferredFillIn = excepInfo.getPfnDeferredFillIn();
            // A null callback means the structure is already filled.
            if(! pfnDeferredFillIn.isNull()) {
                pfnDeferredFillIn.asFunction().invoke(null, new Pointer(excepInfo));
            }
        }
    }

    public ExcepInfo getExcepInfo() {
       return getExceptionInformation();
    }

    public ExcepInfo getExceptionInformation() {
        return excepInfo;
    }
}
