/*
 * Describes the native call signatures of the IDispatchEx COM interface so that a server object
 * can expose it through a virtual method table. The constructor first lets IDispatchVTBL register
 * the IDispatch entries; that constructor in turn runs IUnknownVTBL's. It then adds eight
 * IDispatchEx entries. Each entry pairs a method name with an HResult return prototype and a list
 * of parameter prototypes built from jniwrapper types.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.impl.IServiceProviderImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * Implementation of IDispatchEx
 */
public class IDispatchExVTBL extends IDispatchVTBL
{
    /**
     * classMetaInfo is passed unchanged up the constructor chain; nothing in this constructor
     * reads it.
     */
    public IDispatchExVTBL(CoClassMetaInfo classMetaInfo)
    {
        // Runs first, which Java requires anyway, so the inherited IUnknown and IDispatch entries
        // come before the IDispatchEx ones, as the COM vtable layout of a derived interface needs.
        super(classMetaInfo);
        // Entries follow IDispatchEx's declared method order; do not reorder or drop them. Where
        // an entry has a trailing integer, it equals the zero-based position of its last
        // parameter, an out-only pointer. For example, getDispID has 2 for its DispID out-pointer
        // after the BStr name and UInt32 flags. invokeEx has two out-pointers and carries no such
        // integer.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "getDispID",            new HResult(), new Parameter[]
                {
                    new BStr(), new UInt32(), new Pointer.OutOnly(new DispID())
                }, 2
            ),
            new VirtualMethodCallback(   "invokeEx",            new HResult(), new Parameter[]
                {
                    new DispID(), new LocaleID(), new UInt16(), new Pointer(new DispParams()), new Pointer.OutOnly(new Variant()), new Pointer.OutOnly(new ExcepInfo()), new IServiceProviderImpl()
                }
            ),
            new VirtualMethodCallback(   "deleteMemberByName",            new HResult(), new Parameter[]
                {
                    new BStr(), new UInt32()
                }
            ),
            new VirtualMethodCallback(   "deleteMemberByDispID",            new HResult(), new Parameter[]
                {
                    new DispID()
                }
            ),
            new VirtualMethodCallback(   "getMemberPropeties",            new HResult(), new Parameter[]
                {
                    new DispID(), new UInt32(), new Pointer.OutOnly(new UInt32())
                }, 2
            ),
            new VirtualMethodCallback(   "getMemberName",            new HResult(), new Parameter[]
                {
                    new DispID(), new Pointer.OutOnly(new BStr())
                }, 1
            ),
            new VirtualMethodCallback(   "getNextrDispID",            new HResult(), new Parameter[]
                {
                    new UInt32(), new DispID(), new Pointer.OutOnly(new DispID())
                }, 2
            ),
            new VirtualMethodCallback(   "getNameSpaceParent",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new IUnknownImpl())
                }, 0
            )
        };
          
        // Hands these entries to the inherited table builder after the superclass constructors
        // have already added theirs.
        addMembers(callbacks);
    }
}
