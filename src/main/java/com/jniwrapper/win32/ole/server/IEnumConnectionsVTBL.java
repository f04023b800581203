/*
 * Registers the four enumerator callbacks for connections on top of the base table.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IEnumConnectionsImpl;
import com.jniwrapper.win32.ole.types.ConnectData;

public class IEnumConnectionsVTBL extends IUnknownVTBL
{
    public IEnumConnectionsVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // next returns a raw Int32 rather than an HResult. It takes the requested count, a plain
        // pointer to one ConnectData and a pointer for the fetched count. Only invokeClone hands
        // back a new enumerator, through an OutOnly pointer at position 0.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("next", new Int32(), new Parameter[]{new Int32(), new Pointer(new ConnectData()), new Pointer(new Int32())}),
            new VirtualMethodCallback("skip", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("reset", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("invokeClone", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumConnectionsImpl())}, 0),
        });
    }
}
