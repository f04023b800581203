package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.Int;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.ITypeComp;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.ITypeLib;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TLibAttr;
import com.jniwrapper.win32.automation.types.TypeKind;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

/**
 * This class relates to the ITypeLib interface
 */
public class ITypeLibImpl extends IUnknownImpl implements ITypeLib
{
    public static final String INTERFACE_IDENTIFIER = "{00020402-0000-0000-C000-000000000046}";
    /**
     * Created once per class and returned by getIID for every instance.
     */
    private final static IID typeLibIid = IID.create(INTERFACE_IDENTIFIER);


    public ITypeLibImpl()
    {
    }

    /**
     * Initializes this object with the interface of another object.
     *
     * @param another the object to copy the interface from.
     * @throws com.jniwrapper.win32.com.ComException if error occures in COM subsystem
     */
    protected ITypeLibImpl(IUnknownImpl another)
        throws ComException
    {
        super(another);
    }

    public ITypeLibImpl(IUnknown pointer)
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
    public ITypeLibImpl(CLSID clsid, ClsCtx context)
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
    public ITypeLibImpl(CLSID clsid, IUnknown unknown, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, unknown, clsCtx);
    }

    public final UInt getTypeInfoCount()
    {
        UInt count = new UInt();
        // The count is the method's direct return value, not an HRESULT, so the plain invoke is
        // used and no ComException is thrown.
        invokeVirtualMethod(3, (byte)2, count);
        return count;
    }

    public final ITypeInfo getTypeInfo(UInt index)
        throws ComException
    {
        ITypeInfoImpl typeInfo = new ITypeInfoImpl();
        
        // Valid indexes run from 0 to getTypeInfoCount() - 1.
        invokeStandardVirtualMethod(4, (byte)2, new Parameter[]{index, new Pointer.OutOnly(typeInfo)});
        return typeInfo;
    }

    public final TypeKind getTypeInfoType(UInt index)
        throws ComException
    {
        TypeKind typeKind = new TypeKind();
        invokeStandardVirtualMethod(5, (byte)2, new Parameter[]{index, new Pointer.OutOnly(typeKind)});
        return typeKind;
    }

    public final ITypeInfo getTypeInfoOfGuid(GUID guid)
        throws ComException
    {
        ITypeInfoImpl typeInfo = new ITypeInfoImpl();
        // The GUID is passed as a constant pointer. The matching type info is written into the
        // empty wrapper.
        invokeStandardVirtualMethod(6, (byte)2, new Parameter[]{new Pointer.Const(guid), new Pointer.OutOnly(typeInfo)});
        return typeInfo;
    }

    /**
     * The returned Pointer must be handed back to releaseTLibAttr when done.
     */
    public final Pointer getLibAttr()
        throws ComException
    {
        Pointer pointer = new Pointer(new TLibAttr());
        invokeStandardVirtualMethod(7, (byte)2, new Pointer.OutOnly(pointer));
        return pointer;
    }

    public final ITypeComp getTypeComp()
        throws ComException
    {
        ITypeCompImpl typeComp = new ITypeCompImpl();
        invokeStandardVirtualMethod(8, (byte)2, new Pointer.OutOnly(typeComp));
        return typeComp;
    }

    public final void getDocumentation(Int index, BStr name, BStr docString,
                                       UInt32 longHelpContext, BStr helpFile)
        throws ComException
    {
        // An index of -1 asks for the library's own documentation. Null output arguments are sent
        // as null pointers.
        invokeStandardVirtualMethod(9, (byte)2, new Parameter[]{
                index,
                name == null ? PTR_NULL : new Pointer.OutOnly(name),
                docString == null ? PTR_NULL : new Pointer.OutOnly(docString),
                longHelpContext == null ? PTR_NULL : new Pointer.OutOnly(longHelpContext),
                helpFile == null ? PTR_NULL : new Pointer.OutOnly(helpFile)
            });
    }

    public final VariantBool isName(BStr szNameBuf, ULongInt lHashVal)
        throws ComException
    {
        IntBool pfName = new IntBool();
        invokeStandardVirtualMethod(10, (byte)2, new Parameter[]{szNameBuf, lHashVal, new Pointer.OutOnly(pfName)});
        // The native BOOL is converted so that any nonzero value becomes true.
        return new VariantBool(pfName.getValue() != 0);
    }

    public final void findName(BStr szNameBuf, ULongInt lHashVal, ITypeInfo ppTInfo, MemberID memberId, UInt16 cFound)
        throws ComException
    {
        // Unlike the other outputs, cFound is passed in both directions. The callee reads the
        // value set before the call and overwrites it with the number found, so it must be set
        // first.
        invokeStandardVirtualMethod(11, (byte)2, new Parameter[]{
            szNameBuf,
            lHashVal,
            ppTInfo == null ? PTR_NULL : new Pointer.OutOnly((Parameter) ppTInfo),
            memberId == null ? PTR_NULL : new Pointer.OutOnly(memberId),
            cFound == null ? PTR_NULL : new Pointer(cFound)
        });
    }

    public final void releaseTLibAttr(Pointer pointer)
    {
        // Pass only a pointer obtained from getLibAttr, and only once. No ComException is raised
        // here.
        invokeVirtualMethod(12, (byte)2, null, pointer);
    }

    public IID getIID()
    {
        return typeLibIid;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a new object being a copy of this object.
     */
    public Object clone()
    {
        ITypeLibImpl newObject = null;

        try
        {
            // If the copy constructor throws ComException, null is returned instead.
            newObject = new ITypeLibImpl(this);
        }
        catch (ComException e)
        {
        }
        return newObject;
    }

}
