/*
 * Builds the virtual method table through which native callers reach a moniker's methods: it
 * extends the persist-stream table and appends fifteen moniker methods as VirtualMethodCallback
 * entries, each giving the Java method name, its native return type and its parameter types. COM
 * calls through a vtable by slot position, so these entries must stay in the interface's declared
 * order after the base table's entries.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IEnumMonikerImpl;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.impl.IBindCtxImpl;

/**
 * Virtual function table for <code>IMoniker</code>.
 */
public class IMonikerVTBL extends IPersistStreamVTBL
{
    /**
     * metaInfo is passed unchanged to the base constructor, and this class keeps no state of its
     * own.
     */
    public IMonikerVTBL(CoClassMetaInfo metaInfo)
    {
        // Java requires this call to run before addMembers, so anything the base tables register
        // comes first and the moniker slots follow it.
        super(metaInfo);

        // The trailing number on an entry equals the zero-based position of its last
        // Pointer.OutOnly parameter. For example, it is 3 for bindToObject's fourth argument and 4
        // for parseDisplayName, whose fifth argument is its second out pointer. isEqual and
        // isRunning have no out pointer and no number, and reduce's third argument is a plain
        // Pointer rather than an out-only one.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("bindToObject",       new HResult(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new Pointer.Const(new IID()), new Pointer.OutOnly(new IUnknownImpl())}, 3),
            new VirtualMethodCallback("bindToStorage",      new HResult(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new Pointer.Const(new IID()), new Pointer.OutOnly(new IUnknownImpl())}, 3),
            new VirtualMethodCallback("reduce",             new HResult(), new Parameter[]{new IBindCtxImpl(), new com.jniwrapper.Int32(), new com.jniwrapper.Pointer(new IMonikerImpl()), new Pointer.OutOnly(new IMonikerImpl())}, 3),
            new VirtualMethodCallback("composeWith",        new HResult(), new Parameter[]{new IMonikerImpl(), new com.jniwrapper.win32.automation.types.VariantBool(), new Pointer.OutOnly(new IMonikerImpl())}, 2),
            new VirtualMethodCallback("enumerate",          new HResult(), new Parameter[]{new com.jniwrapper.win32.automation.types.VariantBool(), new Pointer.OutOnly(new IEnumMonikerImpl())}, 1),
            new VirtualMethodCallback("isEqual",            new com.jniwrapper.Int32(), new Parameter[]{new IMonikerImpl()}),
            new VirtualMethodCallback("hash",               new HResult(), new Parameter[]{new Pointer.OutOnly(new com.jniwrapper.Int32())}, 0),
            new VirtualMethodCallback("isRunning",          new com.jniwrapper.Int32(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new IMonikerImpl()}),
            new VirtualMethodCallback("getTimeOfLastChange", new HResult(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new Pointer.OutOnly(new com.jniwrapper.win32.com.types.CY())}, 2),
            new VirtualMethodCallback("inverse",            new HResult(), new Parameter[]{new Pointer.OutOnly(new IMonikerImpl())}, 0),
            new VirtualMethodCallback("commonPrefixWith",   new HResult(), new Parameter[]{new IMonikerImpl(), new Pointer.OutOnly(new IMonikerImpl())}, 1),
            new VirtualMethodCallback("relativePathTo",     new HResult(), new Parameter[]{new IMonikerImpl(), new Pointer.OutOnly(new IMonikerImpl())}, 1),
            new VirtualMethodCallback("getDisplayName",     new HResult(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new Pointer.OutOnly(new com.jniwrapper.win32.automation.OleStr())}, 2),
            new VirtualMethodCallback("parseDisplayName",   new HResult(), new Parameter[]{new IBindCtxImpl(), new IMonikerImpl(), new com.jniwrapper.win32.automation.OleStr(), new Pointer.OutOnly(new com.jniwrapper.Int32()), new Pointer.OutOnly(new IMonikerImpl())}, 4),
            new VirtualMethodCallback("isSystemMoniker",    new HResult(), new Parameter[]{new Pointer.OutOnly(new com.jniwrapper.Int32())}, 0),
        });
    }
}
