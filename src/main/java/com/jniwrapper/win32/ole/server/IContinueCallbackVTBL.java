/*
 * Registers two HResult-returning continuation queries after the base table is built.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IContinueCallbackVTBL extends IUnknownVTBL
{
    public IContinueCallbackVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // fContinue takes no arguments. fContinuePrinting receives two Int32 values followed by a
        // BStr, and that order is the native argument layout, so it must not be rearranged.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("fContinue", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("fContinuePrinting", new HResult(), new Parameter[]{new Int32(), new Int32(), new BStr()}),
        });
    }
}
