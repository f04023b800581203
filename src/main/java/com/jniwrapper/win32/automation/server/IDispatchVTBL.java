/*
 * Supplies the four IDispatch method signatures on top of the IUnknown entries that IUnknownVTBL's
 * constructor sets up, so late-bound automation calls can reach a server object. IDispatchExVTBL
 * extends this class and adds its own entries after these, so the order and count here shift every
 * slot that follows.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * Implementation of IDispatch
 */
public class IDispatchVTBL extends IUnknownVTBL
{
    /**
     * classMetaInfo is only forwarded to IUnknownVTBL.
     */
    public IDispatchVTBL(CoClassMetaInfo classMetaInfo)
    {
        // Lets IUnknownVTBL register its entries first, because COM places the three IUnknown
        // methods in the first vtable slots of every interface.
        super(classMetaInfo);
        // The ComplexArray prototypes in getIDsOfNames are built with length 1. The real number of
        // names arrives in the UInt that follows the name array, the cNames argument of
        // IDispatch::GetIDsOfNames. getTypeInfoCount and getTypeInfo carry trailing indexes 0 and
        // 2, which match the positions of their single out-pointers.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "getTypeInfoCount",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new UInt())
                }, 0
            ),
            new VirtualMethodCallback(   "getTypeInfo",            new HResult(), new Parameter[]
                {
                    new UInt(), new LocaleID(), new Pointer.OutOnly(new ITypeInfoImpl())
                }, 2
            ),
            new VirtualMethodCallback(   "getIDsOfNames",            new HResult(), new Parameter[]
                {
                    new Pointer.Const(new IID()), new Pointer.Const(new ComplexArray(new OleStr(), 1)), new UInt(), new LocaleID(), new Pointer.OutOnly(new ComplexArray(new DispID(), 1))
                }
            ),
            new VirtualMethodCallback(   "invoke",            new HResult(), new Parameter[]
                {
                    new DispID(), new Pointer.Const(new IID()), new LocaleID(), new UInt16(), new Pointer(new DispParams()), new Pointer(new Variant()), new Pointer.OutOnly(new ExcepInfo()), new Pointer.OutOnly(new UInt())
                }
            )
        };
          
        // Adds the IDispatch entries after the inherited IUnknown ones.
        addMembers(callbacks);
    }
}
