/*
 * Wraps a COM ITypeInfo interface pointer and forwards each method to one slot of its virtual
 * table, counting from slot 3 because slots 0 to 2 belong to the inherited IUnknown methods.
 * Results come back through Pointer.OutOnly wrappers around fresh Java objects that the native
 * call fills in and the method then returns. The descriptor getters hand back pointers to
 * structures allocated on the native side, and each is paired with a release method in slots 19 to
 * 21. Optional out arguments passed as null become PTR_NULL, so the native side skips them.
 */
package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.ITypeComp;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.ITypeLib;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.FuncDesc;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TypeAttr;
import com.jniwrapper.win32.automation.types.VarDesc;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.HRefType;
import com.jniwrapper.win32.com.types.IID;

/**
 * This class relates to the ITypeInfo interface
 */
public class ITypeInfoImpl extends IUnknownImpl implements ITypeInfo
{
    /**
     * Interface identifier of ITypeInfo, parsed once into typeInfoIid and returned by getIID.
     */
    public static final String INTERFACE_IDENTIFIER = "{00020401-0000-0000-C000-000000000046}";
    private final static IID typeInfoIid = IID.create(INTERFACE_IDENTIFIER);


    /**
     * Creates an empty wrapper; getRefTypeInfo uses one as the target that the native call fills
     * with an interface pointer.
     */
    public ITypeInfoImpl()
    {
    }

    /**
     * Initializes this object with the interface of another object.
     *
     * @param another the object to copy the interface from.
     * @throws com.jniwrapper.win32.com.ComException if error occures in COM subsystem
     */
    protected ITypeInfoImpl(IUnknownImpl another)
        throws ComException
    {
        // Used by clone to build a second wrapper around the same interface as another object.
        super(another);
    }

    public ITypeInfoImpl(IUnknown pointer)
    {
        super(pointer);
    }

    /**
     * Constructs new object of the given class.
     *
     * @param clsid   class id to create a class object
     * @param context method of interaction with other processes
     *
     * @throws com.jniwrapper.win32.com.ComException
     *          if error occures in COM subsystem
     */
    public ITypeInfoImpl(CLSID clsid, ClsCtx context)
        throws ComException
    {
        super(clsid, context);
    }

    /**
     * Constructs new object of the given class.
     *
     * @param clsid       class id to create a class object
     * @param unknown     mechanism for connecting to interface
     * @param clsCtx method of interaction with other processes
     *
     * @throws com.jniwrapper.win32.com.ComException
     *          if error occures in COM subsystem
     */
    public ITypeInfoImpl(CLSID clsid, IUnknown unknown, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, unknown, clsCtx);
    }

    /**
     * The Pointer starts out referencing a blank TypeAttr, and the native call writes the
     * descriptor's address into it. Pass the returned pointer to releaseTypeAttr when done.
     */
    public Pointer getTypeAttr()
        throws ComException
    {
        Pointer pointer = new Pointer(new TypeAttr());
        invokeStandardVirtualMethod(3, (byte)2, new Pointer.OutOnly(pointer));
        return pointer;
    }

    public ITypeComp getTypeComp()
        throws ComException
    {
        ITypeCompImpl impl = new ITypeCompImpl();
        invokeStandardVirtualMethod(4, (byte)2, new Pointer.OutOnly(impl));
        return impl;
    }

    /**
     * Fetches the function descriptor at the given index, then loads the arrays it refers to into
     * Java memory so their elements can be read. Release the result with releaseFuncDesc.
     */
    public Pointer getFuncDesc(UInt index)
        throws ComException
    {
        Pointer pointer = new Pointer(new FuncDesc());
        invokeStandardVirtualMethod(5, (byte)2, new Parameter[]{index, new Pointer.OutOnly(pointer)});
        FuncDesc funcDesc = (FuncDesc) pointer.getReferencedObject();
        
        // explicit reading of the arrays referenced by the descriptor
        ExternalArrayPointer lprgscode = funcDesc.getLprgscode();
        // The array pointers are read only when non-null; the element counts come from the
        // descriptor, so cScodes bounds the read of lprgscode.
        if (!lprgscode.isNull())
        {
            lprgscode.readArray(funcDesc.getCScodes());
        }

        ExternalArrayPointer  lprgelemdescParam = funcDesc.getLprgelemdescParam();
        if (!lprgelemdescParam.isNull())
        {
            // For a function with, say, 2 parameters, cParams is 2 and two element descriptors are
            // read.
            lprgelemdescParam.readArray(funcDesc.getCParams());
        }
        
        return pointer;
    }
    public Pointer getVarDesc(UInt index)
        throws ComException
    {
        // Same pattern as getTypeAttr; release the result with releaseVarDesc.
        Pointer pointer = new Pointer(new VarDesc());
        invokeStandardVirtualMethod(6, (byte)2, new Parameter[]{index, new Pointer.OutOnly(pointer)});
        return pointer;
    }


    /**
     * cMaxNames caps how many names the native side may write into rgBstrNames, which should hold
     * at least that many elements. cNames is optional: when null, the count of names written is
     * not returned.
     */
    public void getNames(MemberID memberID, ComplexArray rgBstrNames, UInt cMaxNames, UInt cNames)
        throws ComException
    {
        // the names array is passed as a Pointer, not PTR_NULL
        invokeStandardVirtualMethod(7, (byte)2, new Parameter[]{memberID, new Pointer(rgBstrNames), cMaxNames, cNames == null ? PTR_NULL : new Pointer.OutOnly(cNames)});
    }

    public HRefType getRefTypeOfImplType(UInt index)
        throws ComException
    {
        // The handle written here can be passed to getRefTypeInfo to reach the referenced type.
        HRefType reftype = new HRefType();
        invokeStandardVirtualMethod(8, (byte)2, new Parameter[]{index, new Pointer.OutOnly(reftype)});
        return reftype;
    }

    public Int getImplTypeFlags(UInt index)
        throws ComException
    {
        Int flags = new Int();
        invokeStandardVirtualMethod(9, (byte)2, new Parameter[]{index, new Pointer.OutOnly(flags)});
        return flags;
    }

    public void getIDsOfNames(ComplexArray rgszNames, UInt cNames, ComplexArray pMemId)
        throws ComException
    {
        // Sizes the output array to match the input count before the call, so the native side has
        // one MemberID slot per name; for 3 names, pMemId gets 3 elements.
        pMemId.setElementCount((int)cNames.getValue());
        invokeStandardVirtualMethod(10, (byte)2, new Parameter[]{new Pointer.Const(rgszNames), cNames, new Pointer.OutOnly(pMemId)});
    }

    /**
     * Builds a MemberID array of the same length as names and fills it through the overload above,
     * so the caller does not size anything.
     */
    public ComplexArray getIDsOfNames(ComplexArray names)
        throws ComException
    {
        ComplexArray memberIds = new ComplexArray(new MemberID(), names.getElementCount());
        getIDsOfNames(names, new UInt(names.getElementCount()), memberIds);
        return memberIds;
    }

    public void invoke(IDispatch dispatch, MemberID memberID, UInt16 wFlags, DispParams dispParams, Variant result, ExcepInfo excepInfo, UInt puArgErr)
        throws ComException
    {
        // dispParams is passed as a plain pointer because the native side reads it. result,
        // excepInfo and puArgErr are out-only and receive the return value, error details and the
        // index of a bad argument.
        invokeStandardVirtualMethod(11, (byte)2, new Parameter[]{(Parameter) dispatch, memberID, wFlags, new Pointer(dispParams), new Pointer.OutOnly(result), new Pointer.OutOnly(excepInfo), new Pointer.OutOnly(puArgErr)});
    }

    public void getDocumentation(MemberID memberID, BStr name,
                                       BStr strDocString, UInt32 longHelpContext, BStr helpFile)
        throws ComException
    {
        // Each null argument becomes PTR_NULL, so a caller can ask for only the parts it needs,
        // for example just the name by passing null for the other three.
        invokeStandardVirtualMethod(12, (byte)2, new Parameter[]{
                memberID,
                name == null ? PTR_NULL : new Pointer.OutOnly(name),
                strDocString == null ? PTR_NULL : new Pointer.OutOnly(strDocString),
                longHelpContext == null ? PTR_NULL : new Pointer.OutOnly(longHelpContext),
                helpFile == null ? PTR_NULL : new Pointer.OutOnly(helpFile)
            });
    }

    public void getDllEntry(MemberID memberID, InvokeKind invokeKind, BStr libNameBStr, BStr entryNameBStr, UInt16 ordinal)
        throws ComException
    {
        // Same optional-output scheme as getDocumentation; invokeKind picks which accessor of the
        // member is looked up.
        invokeStandardVirtualMethod(13, (byte)2, new Parameter[]{
                memberID,
                invokeKind,
                libNameBStr == null ? PTR_NULL : new Pointer.OutOnly(libNameBStr),
                entryNameBStr == null ? PTR_NULL : new Pointer.OutOnly(entryNameBStr),
                ordinal == null ? PTR_NULL : new Pointer.OutOnly(ordinal)
            });
    }

    public ITypeInfo getRefTypeInfo(HRefType hreftype)
        throws ComException
    {
        // A fresh wrapper is filled by the call, so each call returns a new ITypeInfo object.
        ITypeInfoImpl typeInfo = new ITypeInfoImpl();
        invokeStandardVirtualMethod(14, (byte)2, new Parameter[]{hreftype, new Pointer.OutOnly(typeInfo)});
        return typeInfo;
    }

    public Pointer.Void addressOfMember(MemberID memberID, InvokeKind invokeKind)
        throws ComException
    {
        // Receives the address of the member's implementation as an untyped pointer.
        Pointer.Void address = new Pointer.Void();
        invokeStandardVirtualMethod(15, (byte)2, new Parameter[]{memberID, invokeKind, new Pointer.OutOnly(address)});
        return address;
    }

    public void createInstance(IUnknown unknown, IID riid, IDispatch dispatch)
        throws ComException
    {
        // riid is passed by const pointer as the identifier of the interface requested, and
        // dispatch receives the resulting interface pointer.
        invokeStandardVirtualMethod(16, (byte)2, new Parameter[]{(Parameter) unknown, new Pointer.Const(riid), new Pointer.OutOnly((Parameter) dispatch)});
    }

    public void createInstance(IUnknownImpl unknown, IDispatchImpl iDispatch)
        throws ComException
    {
        // Uses iDispatch's own IID as the requested interface, so the new object arrives in the
        // same wrapper that names the type.
        createInstance(unknown, iDispatch.getIID(), iDispatch);
    }

    public BStr getMops(MemberID memberID)
        throws ComException
    {
        BStr bstr = new BStr();
        invokeStandardVirtualMethod(17, (byte)2, new Parameter[]{memberID, new Pointer.OutOnly(bstr)});
        return bstr;
    }

    public void getContainingTypeLib(ITypeLib out, UInt index)
        throws ComException
    {
        // Both outputs are optional: out receives the type library and index receives this type's
        // position within it.
        this.invokeStandardVirtualMethod(18, (byte)2, new Parameter[]{
            out == null ? PTR_NULL : new Pointer.OutOnly((Parameter) out),
            index == null ? PTR_NULL : new Pointer.OutOnly(index)
        });
    }

    public void releaseTypeAttr(Pointer pointer)
    {
        // The release methods go through invokeVirtualMethod with no result and declare no
        // ComException; pass only pointers obtained from the matching getter.
        invokeVirtualMethod(19, (byte)2, null, pointer);
    }

    public void releaseFuncDesc(Pointer pointer)
    {
        invokeVirtualMethod(20, (byte)2, null, pointer);
    }

    public void releaseVarDesc(Pointer pointer)
    {
        invokeVirtualMethod(21, (byte)2, null, pointer);
    }

    public IID getIID()
    {
        return typeInfoIid;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a new object being a copy of this object.
     */
    public Object clone()
    {
        // Returns null if the copy constructor throws ComException.
        ITypeInfoImpl newObject = null;

        try
        {
            newObject = new ITypeInfoImpl(this);
        }
        catch (ComException e)
        {
        }
        return newObject;
    }

}
