/*
 * Sets up the connection-point callback table. The base table is built first, then five
 * HResult-returning entries are added for querying the interface and container, linking and
 * unlinking sinks by an Int32 cookie, and enumerating connections.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.impl.IConnectionPointContainerImpl;
import com.jniwrapper.win32.ole.impl.IEnumConnectionsImpl;

public class IConnectionPointVTBL extends IUnknownVTBL
{
    public IConnectionPointVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // advise receives the sink at 0 and writes the cookie through the OutOnly pointer at 1,
        // matching its trailing 1, and unadvise takes that Int32 back by value.
        // getConnectionInterface fills an IID through a plain pointer and carries no trailing
        // index, unlike the OutOnly entries.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("getConnectionInterface", new HResult(), new Parameter[]{new Pointer(new IID())}),
            new VirtualMethodCallback("getConnectionPointContainer", new HResult(), new Parameter[]{new Pointer.OutOnly(new IConnectionPointContainerImpl())}, 0),
            new VirtualMethodCallback("advise", new HResult(), new Parameter[]{new IUnknownImpl(), new Pointer.OutOnly(new Int32())}, 1),
            new VirtualMethodCallback("unadvise", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("enumConnections", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumConnectionsImpl())}, 0),
        });
    }
}
