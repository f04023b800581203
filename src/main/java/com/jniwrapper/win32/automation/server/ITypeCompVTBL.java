/*
 * Declares the two ITypeComp methods, bind and bindType, which resolve a name to type information,
 * as entries following the inherited IUnknown ones. Both report several results through
 * out-pointers and carry no trailing index integer.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.ITypeCompImpl;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.types.BindPtr;
import com.jniwrapper.win32.automation.types.DescKind;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * Implementation of ITypeComp
 */
public class ITypeCompVTBL extends IUnknownVTBL
{
    /**
     * classMetaInfo is only forwarded to IUnknownVTBL.
     */
    public ITypeCompVTBL(CoClassMetaInfo classMetaInfo)
    {
        // The IUnknown entries are set up before the two binding methods, which follow them in the
        // vtable.
        super(classMetaInfo);
        // The ULongInt after each name matches the hash value argument of ITypeComp::Bind and
        // BindType. bind's UInt16 matches the flags that select which member kinds to match.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "bind",            new HResult(), new Parameter[]
                {
                    new OleStr(), new ULongInt(), new UInt16(), new Pointer.OutOnly(new ITypeInfoImpl()), new Pointer.OutOnly(new DescKind()), new Pointer.OutOnly(new BindPtr())
                }
            ),
            new VirtualMethodCallback(   "bindType",            new HResult(), new Parameter[]
                {
                    new OleStr(), new ULongInt(), new Pointer.OutOnly(new ITypeInfoImpl()), new Pointer.OutOnly(new ITypeCompImpl())
                }
            )
        };
          
        // Adds bind and bindType after the inherited entries.
        addMembers(callbacks);
    }
}
