/*
 * Describes the callback table for a Java link object, registering eleven entries directly after
 * its parent's IUnknown entries. Setters take their values directly or through read-only pointers.
 * Each getter returns through a single out-only pointer at the first position and carries a
 * matching trailing 0. These getters are getUpdateOptions, getSourceMoniker, getSourceDisplayName
 * and getBoundSource.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.ole.impl.IBindCtxImpl;
import com.jniwrapper.win32.ole.types.OleLinkBind;
import com.jniwrapper.win32.ole.types.OleUpdate;

public class IOleLinkVTBL extends IUnknownVTBL
{
    public IOleLinkVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // setSourceMoniker takes a moniker wrapper plus a read-only CLSID pointer. bindToSource
        // and update both take a bind context wrapper, and bindIfRunning and unbindSource take no
        // arguments. getBoundSource hands back a plain IUnknown wrapper rather than a more
        // specific interface type.
        addMembers(
            new VirtualMethodCallback("setUpdateOptions", new HResult(), new Parameter[]{new OleUpdate()}),
            new VirtualMethodCallback("getUpdateOptions", new HResult(), new Parameter[]{new Pointer.OutOnly(new OleUpdate())}, 0),
            new VirtualMethodCallback("setSourceMoniker", new HResult(), new Parameter[]{new IMonikerImpl(), new Pointer.Const(new CLSID())}),
            new VirtualMethodCallback("getSourceMoniker", new HResult(), new Parameter[]{new Pointer.OutOnly(new IMonikerImpl())}, 0),
            new VirtualMethodCallback("setSourceDisplayName", new HResult(), new Parameter[]{new OleStr()}),
            new VirtualMethodCallback("getSourceDisplayName", new HResult(), new Parameter[]{new Pointer.OutOnly(new OleStr())}, 0),
            new VirtualMethodCallback("bindToSource", new HResult(), new Parameter[]{new OleLinkBind(), new IBindCtxImpl()}),
            new VirtualMethodCallback("bindIfRunning", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("getBoundSource", new HResult(), new Parameter[]{new Pointer.OutOnly(new IUnknownImpl())}, 0),
            new VirtualMethodCallback("unbindSource", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("update", new HResult(), new Parameter[]{new IBindCtxImpl()})
        );
    }
}
