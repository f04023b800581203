/*
 * Declares the ten ITypeLib methods for a server object acting as a type library, appended to the
 * IUnknown entries. Type infos are looked up by index through getTypeInfo and getTypeInfoType, or
 * by GUID through getTypeInfoOfGuid. The attributes from getLibAttr come back through a pointer
 * that releaseTLibAttr later takes back. getTypeInfoCount returns its UInt directly and
 * releaseTLibAttr has a null return prototype; the other eight return HResult.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.impl.ITypeCompImpl;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TLibAttr;
import com.jniwrapper.win32.automation.types.TypeKind;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

/**
 * Implementation of ITypeLib
 */
public class ITypeLibVTBL extends IUnknownVTBL
{
    /**
     * classMetaInfo is only forwarded to IUnknownVTBL.
     */
    public ITypeLibVTBL(CoClassMetaInfo classMetaInfo)
    {
        // The IUnknown entries come first, since ITypeLib's methods follow them in the vtable.
        super(classMetaInfo);
        // getDocumentation takes a signed Int index, so the COM value -1 can ask for the library's
        // own documentation rather than a type's. findName's last parameter is a plain Pointer to
        // UInt16 because in COM the found count is both the capacity going in and the number found
        // coming out. isName's trailing 2 is the position of its VariantBool out-pointer.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "getTypeInfoCount",            new UInt(),  new Parameter[]
                {
                }
            ),
            new VirtualMethodCallback(   "getTypeInfo",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new ITypeInfoImpl())
                }, 1
            ),
            new VirtualMethodCallback(   "getTypeInfoType",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new TypeKind())
                }, 1
            ),
            new VirtualMethodCallback(   "getTypeInfoOfGuid",            new HResult(), new Parameter[]
                {
                    new Pointer.Const(new GUID()), new Pointer.OutOnly(new ITypeInfoImpl())
                }, 1
            ),
            new VirtualMethodCallback(   "getLibAttr",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new Pointer(new TLibAttr()))
                }, 0
            ),
            new VirtualMethodCallback(   "getTypeComp",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new ITypeCompImpl())
                }, 0
            ),
            new VirtualMethodCallback(   "getDocumentation",            new HResult(), new Parameter[]
                {
                    new Int(), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new UInt32()), new Pointer.OutOnly(new BStr())
                }
            ),
            new VirtualMethodCallback(   "isName",            new HResult(), new Parameter[]
                {
                    new BStr(), new ULongInt(), new Pointer.OutOnly(new VariantBool())
                }, 2
            ),
            new VirtualMethodCallback(   "findName",            new HResult(), new Parameter[]
                {
                    new BStr(), new ULongInt(), new Pointer.OutOnly(new ITypeInfoImpl()), new Pointer.OutOnly(new MemberID()), new Pointer(new UInt16())
                }
            ),
            new VirtualMethodCallback(   "releaseTLibAttr",            null,  new Parameter[]
                {
                    new Pointer(new TLibAttr())
                }
            )
        };
          
        // Adds the type library entries after the inherited ones.
        addMembers(callbacks);
    }
}
