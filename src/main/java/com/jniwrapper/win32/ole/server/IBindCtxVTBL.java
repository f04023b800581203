/*
 * Builds the callback table for a bind context. After the base table is set up, ten
 * HResult-returning entries are registered for tracking bound objects, bind options, the running
 * object table and named object parameters.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IRunningObjectTableImpl;
import com.jniwrapper.win32.ole.types.BindOptions;

public class IBindCtxVTBL extends IUnknownVTBL
{

    public IBindCtxVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // Entries stay in the interface's method order, since COM callers reach methods by slot. A
        // trailing number equals the zero-based position of the entry's OutOnly pointer:
        // getObjectParam has the string at 0 and the OutOnly pointer at 1, so it passes 1.
        // setBindOptions reads through a Const pointer, while getBindOptions uses a plain pointer
        // that the callee fills.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("registerObjectBound", new HResult(), new Parameter[]{new IUnknownImpl()}),
            new VirtualMethodCallback("revokeObjectBound", new HResult(), new Parameter[]{new IUnknownImpl()}),
            new VirtualMethodCallback("releaseBoundObjects", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("setBindOptions", new HResult(), new Parameter[]{new Pointer.Const(new BindOptions())}),
            new VirtualMethodCallback("getBindOptions", new HResult(), new Parameter[]{new Pointer(new BindOptions())}),
            new VirtualMethodCallback("getRunningObjectTable", new HResult(), new Parameter[]{new Pointer.OutOnly(new IRunningObjectTableImpl())}, 0),
            new VirtualMethodCallback("registerObjectParam", new HResult(), new Parameter[]{new OleStr(), new IUnknownImpl()}),
            new VirtualMethodCallback("getObjectParam", new HResult(), new Parameter[]{new OleStr(), new Pointer.OutOnly(new IUnknownImpl())}, 1),
            new VirtualMethodCallback("enumObjectParam", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumStringImpl())}, 0),
            new VirtualMethodCallback("revokeObjectParam", new HResult(), new Parameter[]{new OleStr()}),
        });
    }

}
