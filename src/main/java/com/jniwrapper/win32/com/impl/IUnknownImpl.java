package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Implementation of the IUnknown COM interface: a pointer to a COM interface and the base
 * of every interface proxy. Its native value is the interface pointer itself.
 */
public class IUnknownImpl extends Parameter implements IUnknown
{
    private static final IID unknownIid = IID.create(IUnknown.INTERFACE_IDENTIFIER);

    private static final int E_POINTER = 0x80004003;

    /**
     * The NULL pointer argument.
     */
    protected static final Pointer.Void PTR_NULL = new Pointer.Void();

    private boolean autoDelete = true;

    /**
     * References added through this proxy beyond the one it holds.
     */
    private int addedReferences;

    /**
     * Constructs a NULL interface pointer.
     */
    public IUnknownImpl()
    {
    }

    /**
     * Constructs a copy of the given interface pointer, adding a reference to the object.
     *
     * @param other the interface pointer to copy
     * @throws ComException if an error occurs
     */
    protected IUnknownImpl(IUnknownImpl other) throws ComException
    {
        setValue(other.getValue());
        if (!isNull())
        {
            addRef();
            addedReferences = 0;
        }
    }

    /**
     * Queries the given object for the interface of this class.
     *
     * @param other the object to query
     */
    public IUnknownImpl(IUnknown other)
    {
        if (other != null && !other.isNull())
        {
            other.queryInterface(getIID(), this);
        }
    }

    /**
     * Creates an instance of the given class and takes its interface of this class.
     *
     * @param clsid the class to create
     * @param clsCtx the context to run the object in
     * @throws ComException if the object cannot be created
     */
    public IUnknownImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        ComFunctions.coCreateInstance(clsid, null, clsCtx, this);
    }

    /**
     * Creates an instance of the given class as part of an aggregate.
     *
     * @param clsid the class to create
     * @param outer the controlling unknown of the aggregate
     * @param clsCtx the context to run the object in
     * @throws ComException if the object cannot be created
     */
    public IUnknownImpl(CLSID clsid, IUnknown outer, ClsCtx clsCtx) throws ComException
    {
        ComFunctions.coCreateInstance(clsid, outer, clsCtx, this);
    }

    /**
     * Wraps a raw interface pointer without adding a reference.
     *
     * @param pointer the interface pointer
     */
    public IUnknownImpl(Pointer.Void pointer)
    {
        setValue(pointer.getValue());
    }

    /**
     * Returns the identifier of the interface this class represents.
     *
     * @return the interface identifier
     */
    public IID getIID()
    {
        return unknownIid;
    }

    public Object clone()
    {
        try
        {
            return new IUnknownImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }
    }

    public int getLength()
    {
        return 8;
    }

    private long getValue()
    {
        return ByteBuffer.wrap(toByteArray(this)).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }

    private void setValue(long value)
    {
        read(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array(), 0);
    }

    private Pointer.Void slot(int vtblIndex)
    {
        if (isNull())
        {
            throw new ComException(E_POINTER);
        }
        Pointer.Void vtbl = new Pointer.Void();
        new Pointer.Void(getValue()).castTo(new Pointer(vtbl));
        Pointer.Void function = new Pointer.Void();
        new Pointer.Void(vtbl.getValue() + 8L * vtblIndex).castTo(new Pointer(function));
        return function;
    }

    private Parameter[] withThis(Parameter[] args)
    {
        Parameter[] result = new Parameter[args.length + 1];
        result[0] = new Pointer.Void(getValue());
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }

    /**
     * Calls a method of this interface that returns an HRESULT.
     *
     * @param vtblIndex the index of the method in the virtual table
     * @param callingConvention the calling convention
     * @param args the arguments after the interface pointer
     * @return the HRESULT of a successful call
     * @throws ComException if the call fails
     */
    protected HResult invokeStandardVirtualMethod(int vtblIndex, byte callingConvention, Parameter... args) throws ComException
    {
        HResult result = new HResult();
        slot(vtblIndex).asFunction().invoke(result, withThis(args));
        ComException.checkResult(result);
        return result;
    }

    /**
     * Calls a method of this interface that does not return an HRESULT.
     *
     * @param vtblIndex the index of the method in the virtual table
     * @param callingConvention the calling convention
     * @param returnValue receives the return value, or null
     * @param args the arguments after the interface pointer
     */
    protected void invokeVirtualMethod(int vtblIndex, byte callingConvention, Parameter returnValue, Parameter... args)
    {
        slot(vtblIndex).asFunction().invoke(returnValue, withThis(args));
    }

    public boolean isNull()
    {
        return getValue() == 0;
    }

    public void setNull()
    {
        setValue(0);
    }

    public void queryInterface(IID iid, IUnknown unknown) throws ComException
    {
        invokeStandardVirtualMethod(0, (byte) 2, new Parameter[]{
                new Pointer.Const(iid),
                new Pointer.OutOnly((Parameter) unknown),
        });
    }

    /**
     * Retrieves the interface of the given proxy's class into that proxy.
     *
     * @param unknown receives the interface pointer
     * @throws ComException if the object does not support the interface
     */
    public void queryInterface(IUnknownImpl unknown) throws ComException
    {
        queryInterface(unknown.getIID(), unknown);
    }

    public ULongInt addRef()
    {
        ULongInt result = new ULongInt();
        invokeVirtualMethod(1, (byte) 2, result);
        addedReferences++;
        return result;
    }

    public ULongInt release()
    {
        ULongInt result = new ULongInt();
        invokeVirtualMethod(2, (byte) 2, result);
        if (addedReferences > 0)
        {
            addedReferences--;
        }
        else
        {
            autoDelete = false; // the reference this proxy held is released
        }
        return result;
    }

    public void setAutoDelete(boolean autoDelete)
    {
        this.autoDelete = autoDelete;
    }

    public boolean isAutoDelete()
    {
        return autoDelete;
    }

    /**
     * Copies this interface pointer into a <code>void*</code> holder.
     *
     * @param pointer receives the interface pointer
     */
    public void asVoidPointer(Pointer.Void pointer)
    {
        pointer.setValue(getValue());
    }

    /**
     * Takes the interface pointer from a <code>void*</code> holder.
     *
     * @param pointer holds the interface pointer
     */
    public void fromVoidPointer(Pointer.Void pointer)
    {
        setValue(pointer.getValue());
    }

    protected void finalize() throws Throwable
    {
        try
        {
            if (autoDelete && !isNull())
            {
                release();
            }
        }
        catch (RuntimeException e)
        {
            // the object is gone already
        }
        super.finalize();
    }
}
