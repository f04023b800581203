/*
 * Exposes the link-object COM interface to Java by mapping each method to a fixed virtual-table
 * slot, 3 through 13, right after IUnknown's three. Setters pass their arguments as input, and
 * null objects become null pointers. Getters allocate a fresh empty wrapper, hand it over through
 * an out-only pointer, and return it once the native call has written into it. The Java class has
 * no instance fields of its own, so any link or binding state lives only on the native side.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IBindCtx;
import com.jniwrapper.win32.ole.IOleLink;
import com.jniwrapper.win32.ole.types.OleLinkBind;
import com.jniwrapper.win32.ole.types.OleUpdate;

/**
 * @exclude
 */
public class IOleLinkImpl extends IUnknownImpl implements IOleLink
{

    public static final String INTERFACE_IDENTIFIER = "{0000011D-0000-0000-C000-000000000046}";

    /**
     * Built once from INTERFACE_IDENTIFIER and shared by all instances through getIID.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IOleLinkImpl()
    {
    }

    protected IOleLinkImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IOleLinkImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    public IOleLinkImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IOleLinkImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public void setUpdateOptions(OleUpdate oleUpdate) throws ComException
    {
        // The OleUpdate is passed by value as given, not through a pointer, unlike the matching
        // getter.
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[] {
                                        oleUpdate,
                                    });
    }

    public OleUpdate getUpdateOptions() throws ComException
    {
        OleUpdate oleUpdate = new OleUpdate();
        // Slot 4 writes the current options into the new OleUpdate through an out-only pointer;
        // the returned object holds only what the callee wrote.
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[] {
                                        (oleUpdate == null) ? PTR_NULL : new Pointer.OutOnly(oleUpdate),
                                    });
        return oleUpdate;
    }

    public void setSourceMoniker(IMoniker moniker, CLSID classID) throws ComException
    {
        // Both arguments are optional on the Java side, and a null moniker or class ID is sent as
        // a null pointer. The moniker goes in as a read-only interface value, and the CLSID goes
        // by address.
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[] {
                                        (moniker == null) ? PTR_NULL : new Const((Parameter) moniker),
                                        (classID == null) ? PTR_NULL : new Pointer.Const(classID),
                                    });
    }

    public IMoniker getSourceMoniker() throws ComException
    {
        IMonikerImpl moniker = new IMonikerImpl();
        // The empty IMonikerImpl serves as the receiving slot; after the call it holds the value
        // the callee wrote and is returned as is.
        invokeStandardVirtualMethod(6, (byte) 2,
                                    new Parameter[] {
                                        (moniker == null) ? PTR_NULL : new Pointer.OutOnly(moniker),
                                    });
        return moniker;
    }

    public void setSourceDisplayName(OleStr name) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2,
                                    new Parameter[] {
                                        (name == null) ? PTR_NULL : name,
                                    });
    }

    public OleStr getSourceDisplayName() throws ComException
    {
        OleStr name = new OleStr();
        // setSourceDisplayName sends the OleStr itself, but this getter passes a pointer to a new
        // OleStr so the callee can write the name into it.
        invokeStandardVirtualMethod(8, (byte) 2,
                                    new Parameter[] {
                                        new Pointer.OutOnly(name),
                                    });
        return name;
    }

    public void bindToSource(OleLinkBind bindInformation, IBindCtx bindContext) throws ComException
    {
        // Only bindContext gets a null-pointer substitute; bindInformation is placed in the array
        // exactly as given.
        invokeStandardVirtualMethod(9, (byte) 2,
                                    new Parameter[] {
                                        bindInformation,
                                        (bindContext == null) ? PTR_NULL : new Const((Parameter) bindContext),
                                    });
    }

    public void bindIfRunning() throws ComException
    {
        invokeStandardVirtualMethod(10, (byte) 2);
    }

    public IUnknown getBoundSource() throws ComException
    {
        IUnknownImpl unknown = new IUnknownImpl();
        // The result comes back as a plain IUnknownImpl because this call names no more specific
        // interface for the bound source.
        invokeStandardVirtualMethod(11, (byte) 2,
                                    new Parameter[] {
                                        (unknown == null) ? PTR_NULL : new Pointer.OutOnly(unknown),
                                    });
        return unknown;
    }

    public void unbindSource() throws ComException
    {
        invokeStandardVirtualMethod(12, (byte) 2);

    }

    public void update(IBindCtx bindContext) throws ComException
    {
        invokeStandardVirtualMethod(13, (byte) 2,
                                    new Parameter[] {
                                        (bindContext == null) ? PTR_NULL : new Const((Parameter) bindContext) ,
                                    });
    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        // Returns a copy made by the protected constructor, or null if that constructor throws
        // ComException.
        IOleLinkImpl cloned = null;
        try
        {
            cloned = new IOleLinkImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }

}
