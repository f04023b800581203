/*
 * Builds the method table for the standard COM IClassFactory interface on top of the IUnknown
 * table, adding createInstance and lockServer callbacks that return HResult.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

public class IClassFactoryVTBL extends IUnknownVTBL
{
    public IClassFactoryVTBL(CoClassMetaInfo metaInfo) {
        super(metaInfo);
        // Entries keep the IClassFactory slot order of CreateInstance, then LockServer; riid is a
        // constant pointer and ppvObject output-only, matching their in and out roles, and
        // VariantBool carries the lock flag.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
            new CoInterfaceVTBL.VirtualMethodCallback("createInstance", new HResult(), new Parameter[]{
                new IUnknownImpl(), // pUnkOuter
                new Pointer.Const(new IID()), // riid
                new Pointer.OutOnly(new IUnknownImpl()) // ppvObject
            }),
            new CoInterfaceVTBL.VirtualMethodCallback("lockServer", new HResult(), new Parameter[]{
                new VariantBool()
            })
        });
    }
}
