/*
 * Declares the nineteen ITypeInfo methods for a server object that describes types to COM callers,
 * added after the IUnknown entries from IUnknownVTBL. getTypeAttr, getFuncDesc and getVarDesc hand
 * out descriptions through out-pointers to pointers. The matching releaseTypeAttr, releaseFuncDesc
 * and releaseVarDesc entries take those pointers back, so a caller pairs each get with its
 * release. The three release entries pass null as the return prototype because those COM methods
 * return void; every other entry returns HResult.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.impl.ITypeCompImpl;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.impl.ITypeLibImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.FuncDesc;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TypeAttr;
import com.jniwrapper.win32.automation.types.VarDesc;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.HRefType;
import com.jniwrapper.win32.com.types.IID;

/**
 * Implementation of ITypeInfo
 */
public class ITypeInfoVTBL extends IUnknownVTBL
{
    /**
     * classMetaInfo is only forwarded to IUnknownVTBL.
     */
    public ITypeInfoVTBL(CoClassMetaInfo classMetaInfo)
    {
        // Must come before the entries below: ITypeInfo derives from IUnknown, so its methods
        // start after the three IUnknown slots.
        super(classMetaInfo);
        // getTypeAttr, getFuncDesc and getVarDesc wrap the description in Pointer inside
        // Pointer.OutOnly because COM hands back the address of a structure, not the structure
        // itself. Their trailing indexes, 0, 1 and 1, are the positions of those out-pointers.
        // getNames and getIDsOfNames use one-element ComplexArray prototypes whose real length is
        // given by the following UInt, for example the maximum name count in getNames.
        // addressOfMember's trailing 2 likewise marks its Pointer.Void out-pointer.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "getTypeAttr",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new Pointer(new TypeAttr()))
                }, 0
            ),
            new VirtualMethodCallback(   "getTypeComp",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new ITypeCompImpl())
                }, 0
            ),
            new VirtualMethodCallback(   "getFuncDesc",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new Pointer(new FuncDesc()))
                }, 1
            ),
            new VirtualMethodCallback(   "getVarDesc",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new Pointer(new VarDesc()))
                }, 1
            ),
            new VirtualMethodCallback(   "getNames",            new HResult(), new Parameter[]
                {
                    new MemberID(), new Pointer(new ComplexArray(new BStr(), 1)), new UInt(), new Pointer.OutOnly(new UInt())
                }
            ),
            new VirtualMethodCallback(   "getRefTypeOfImplType",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new HRefType())
                }, 1
            ),
            new VirtualMethodCallback(   "getImplTypeFlags",            new HResult(), new Parameter[]
                {
                    new UInt(), new Pointer.OutOnly(new Int())
                }, 1
            ),
            new VirtualMethodCallback(   "getIDsOfNames",            new HResult(), new Parameter[]
                {
                    new Pointer.Const(new ComplexArray(new BStr(), 1)), new UInt(), new Pointer(new ComplexArray(new MemberID(), 1))
                }
            ),
            new VirtualMethodCallback(   "invoke",            new HResult(), new Parameter[]
                {
                    new IDispatchImpl(), new MemberID(), new UInt16(), new Pointer(new DispParams()), new Pointer.OutOnly(new Variant()), new Pointer.OutOnly(new ExcepInfo()), new Pointer.OutOnly(new UInt())
                }
            ),
            new VirtualMethodCallback(   "getDocumentation",            new HResult(), new Parameter[]
                {
                    new MemberID(), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new UInt32()), new Pointer.OutOnly(new BStr())
                }
            ),
            new VirtualMethodCallback(   "getDllEntry",            new HResult(), new Parameter[]
                {
                    new MemberID(), new InvokeKind(), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new BStr()), new Pointer.OutOnly(new UInt16())
                }
            ),
            new VirtualMethodCallback(   "getRefTypeInfo",            new HResult(), new Parameter[]
                {
                    new HRefType(), new Pointer.OutOnly(new ITypeInfoImpl())
                }, 1
            ),
            new VirtualMethodCallback(   "addressOfMember",            new HResult(), new Parameter[]
                {
                    new MemberID(), new InvokeKind(), new Pointer.OutOnly(new Pointer.Void())
                }, 2
            ),
            new VirtualMethodCallback(   "createInstance",            new HResult(), new Parameter[]
                {
                    new IUnknownImpl(), new Pointer.Const(new IID()), new Pointer.OutOnly(new IDispatchImpl())
                }
            ),
            new VirtualMethodCallback(   "getMops",            new HResult(), new Parameter[]
                {
                    new MemberID(), new Pointer.OutOnly(new BStr())
                }, 1
            ),
            new VirtualMethodCallback(   "getContainingTypeLib",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new ITypeLibImpl()), new Pointer.OutOnly(new UInt())
                }
            ),
            new VirtualMethodCallback(   "releaseTypeAttr",            null,  new Parameter[]
                {
                    new Pointer(new TypeAttr())
                }
            ),
            new VirtualMethodCallback(   "releaseFuncDesc",            null,  new Parameter[]
                {
                    new Pointer(new FuncDesc())
                }
            ),
            new VirtualMethodCallback(   "releaseVarDesc",            null,  new Parameter[]
                {
                    new Pointer(new VarDesc())
                }
            )
        };
          
        // Registers the ITypeInfo entries. The three release entries stay last, as in the COM
        // interface.
        addMembers(callbacks);
    }
}
