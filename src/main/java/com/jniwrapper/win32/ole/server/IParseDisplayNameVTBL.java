/*
 * Describes a one-entry callback table, parseDisplayName, added after the IUnknown entries of its
 * parent table.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IBindCtxImpl;

public class IParseDisplayNameVTBL extends IUnknownVTBL
{
    public IParseDisplayNameVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // Both the Int32 and the moniker parameters are out-only, but the trailing 3 matches only
        // the moniker, the fourth parameter. The bind context wrapper and the OleStr name come in
        // directly.
        addMembers(
            new VirtualMethodCallback("parseDisplayName", new HResult(), new Parameter[]
            {
                new IBindCtxImpl(),
                new OleStr(),
                new Pointer.OutOnly(new Int32()),
                new Pointer.OutOnly(new IMonikerImpl())
            }, 3)
        );
    }
}
