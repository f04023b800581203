/*
 * Wraps a COM interface pointer so Java code can call the in-place UI window methods. Each public
 * method packs its arguments into native parameters and calls invokeStandardVirtualMethod with a
 * fixed virtual-table slot. Slots 5 to 8 come after IUnknown's three and the two methods inherited
 * through IOleWindowImpl. The class keeps no instance fields of its own; getIID hands out one
 * shared, pre-parsed IID.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;

/**
 * @exclude
 */
public class IOleInPlaceUIWindowImpl extends IOleWindowImpl implements IOleInPlaceUIWindow
{

    public static final String INTERFACE_IDENTIFIER = "{00000115-0000-0000-C000-000000000046}";

    /**
     * Parsed once when the class loads and shared by every instance; getIID returns this same
     * object.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IOleInPlaceUIWindowImpl()
    {
        super();

    }

    protected IOleInPlaceUIWindowImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IOleInPlaceUIWindowImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    public IOleInPlaceUIWindowImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IOleInPlaceUIWindowImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public Rect getBorder() throws ComException
    {
        // The Rect starts empty and is passed through an out-only pointer, so after the call its
        // contents are whatever the callee wrote.
        Rect border = new Rect();
        invokeStandardVirtualMethod(5, (byte) 2, new Pointer.OutOnly(border));

        return border;
    }

    public void requestBorderSpace(Rect borderWidths) throws ComException
    {
        // A null Rect is sent as a null pointer rather than a Const wrapped around null; a
        // non-null Rect is passed by address as read-only input.
        invokeStandardVirtualMethod(6, (byte) 2,
                                    (borderWidths == null) ? PTR_NULL : new Pointer.Const(borderWidths));

    }

    public void setBorderSpace(Rect borderWidths) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2,
                                    (borderWidths == null) ? PTR_NULL : new Pointer.Const(borderWidths));
    }

    public void setActiveObject(IOleInPlaceActiveObject activeObject, OleStr activeObjectName) throws ComException
    {
        // The cast requires the active-object implementation to also be a Parameter, or a
        // ClassCastException is thrown before any native call. Either argument may be null and is
        // then sent as a null pointer.
        invokeStandardVirtualMethod(8, (byte) 2,
                                    (activeObject == null) ? PTR_NULL : new Const((Parameter) activeObject),
                                    (activeObjectName == null) ? PTR_NULL : activeObjectName);
    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        // Copies through the protected constructor; if that throws ComException, the exception is
        // dropped and null is returned.
        IOleInPlaceUIWindowImpl cloned = null;
        try
        {
            cloned = new IOleInPlaceUIWindowImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }

}
