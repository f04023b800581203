package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.ITypeComp;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.BindPtr;
import com.jniwrapper.win32.automation.types.DescKind;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * This class relates to the ITypeComp interface
 */
public class ITypeCompImpl extends IUnknownImpl implements ITypeComp
{
    public static final String INTERFACE_IDENTIFIER = "{00020403-0000-0000-C000-000000000046}";
    /**
     * Created once per class and returned by getIID for every instance.
     */
    private final static IID typeCompIid = IID.create(INTERFACE_IDENTIFIER);


    public ITypeCompImpl()
    {
    }

    /**
     * Initializes this object with the interface of another object.
     *
     * @param another the object to copy the interface from.
     * @throws com.jniwrapper.win32.com.ComException if error occures in COM subsystem
     */
    protected ITypeCompImpl(IUnknownImpl another)
        throws ComException
    {
        super(another);
    }

    public ITypeCompImpl(IUnknown pointer)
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
    public ITypeCompImpl(CLSID clsid, ClsCtx context)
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
    public ITypeCompImpl(CLSID clsid, IUnknown unknown, ClsCtx clsCtx)
        throws ComException
    {
        super(clsid, unknown, clsCtx);
    }

    public final void bind(OleStr name, ULongInt lHashVal, UInt16 wFlags, ITypeInfo iTypeInfo, DescKind descKind, BindPtr bindPtr)
        throws ComException
    {
        // Slot 3 is the first slot after the three IUnknown methods. The last three arguments are
        // empty wrappers that the call fills in. iTypeInfo must also be a Parameter, or the cast
        // throws ClassCastException.
        invokeStandardVirtualMethod(3, (byte)2, new Parameter[]{name, lHashVal, wFlags, new Pointer.OutOnly((Parameter) iTypeInfo), new Pointer.OutOnly(descKind), new Pointer.OutOnly(bindPtr)});
    }

    public final void bindType(OleStr name, ULongInt lHashVal, ITypeInfo iTypeInfo, ITypeComp iTypeComp)
        throws ComException
    {
        // Slot 4 follows bind. Both output wrappers must be Parameter implementations. They are
        // marked output-only, so the callee writes them and does not read them.
        invokeStandardVirtualMethod(4, (byte)2, new Parameter[]{name, lHashVal, new Pointer.OutOnly((Parameter) iTypeInfo), new Pointer.OutOnly((Parameter) iTypeComp)});
    }

    public IID getIID()
    {
        return typeCompIid;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a new object being a copy of this object.
     */
    public Object clone()
    {
        // If the copy constructor throws ComException, the exception is dropped and null is
        // returned, so callers must check the result.
        ITypeCompImpl newObject = null;

        try
        {
            newObject = new ITypeCompImpl(this);
        }
        catch (ComException e)
        {
        }
        return newObject;
    }

}
