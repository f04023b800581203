/*
 * Describes a one-entry callback table whose Notify method follows the IUnknown entries. Notify
 * receives two Int32 values and a read-only pointer to a wide string, and returns an HResult.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IPreviewCallbackVTBL extends IUnknownVTBL
{
    public IPreviewCallbackVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        addMembers(
            new VirtualMethodCallback("Notify", new HResult(), new Parameter[]
                {
                    new Int32(),
                    new Int32(),
                    new Pointer.Const(new WideString())
                })
        );
    }
}
