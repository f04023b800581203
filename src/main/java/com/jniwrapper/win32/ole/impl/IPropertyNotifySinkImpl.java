/*
 * Wraps a COM property-change notification interface so Java code can call it through the native
 * interface pointer held by the IUnknownImpl base. Each call method passes its single DISPID
 * argument to a fixed vtable slot through invokeStandardVirtualMethod. The interface ID string is
 * parsed once into a static IID that getIID returns.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IPropertyNotifySink;

public class IPropertyNotifySinkImpl extends IUnknownImpl implements IPropertyNotifySink {

    public static final String INTERFACE_IDENTIFIER = "{9BFBBC02-EFF1-101A-84ED-00AA00341D07}";
    private static final IID propertyNotifySinkInterfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IPropertyNotifySinkImpl() {
    }

    protected IPropertyNotifySinkImpl(IUnknownImpl template) throws ComException {
        super(template);
    }

    public IPropertyNotifySinkImpl(IUnknown template) {
        super(template);
    }

    public IPropertyNotifySinkImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IPropertyNotifySinkImpl(CLSID clsid, IUnknown controllingObj, ClsCtx clsCtx) throws ComException {
        super(clsid, controllingObj, clsCtx);
    }

    /**
     * @see IPropertyNotifySink
     */
    public void onChanged(Int32 dispId) throws ComException {
        // Slot 3 is the first one after the three IUnknown methods (QueryInterface, AddRef,
        // Release), so onChanged and onRequestEdit sit at 3 and 4; swapping the numbers would call
        // the other native method.
        invokeStandardVirtualMethod(
                3,
                (byte) 2,
                new Parameter[]{
                        dispId
                });
    }

    public void onRequestEdit(Int32 dispId) throws ComException {
        invokeStandardVirtualMethod(
                4,
                (byte) 2,
                new Parameter[]{
                        dispId
                });
    }

    public IID getIID() {
        return propertyNotifySinkInterfaceId;
    }

    public Object clone() {
        // Copies through the protected template constructor; if that throws ComException, the
        // exception is swallowed and null is returned instead of a copy.
        IPropertyNotifySinkImpl rc = null;
        try {
            rc = new IPropertyNotifySinkImpl(this);
        } catch (ComException e) {
        }
        return rc;
    }
}
