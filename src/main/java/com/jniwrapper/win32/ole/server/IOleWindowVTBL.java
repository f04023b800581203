/*
 * Describes the callback table for a window-owning OLE object, adding two entries after the
 * IUnknown entries. The in-place object, site and UI window tables extend it, so its entries come
 * before theirs.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOleWindowVTBL extends IUnknownVTBL
{
    public IOleWindowVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // getWindow returns an Int32 through its out-only pointer at position 0, hence the
        // trailing 0. contextSensitiveHelp only receives a VariantBool.
        addMembers(
            new VirtualMethodCallback("getWindow", new HResult(), new Parameter[]{new Pointer.OutOnly(new Int32())}, 0),
            new VirtualMethodCallback("contextSensitiveHelp", new HResult(), new Parameter[]{new VariantBool()})
        );
    }
}
