package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleInPlaceObject;

/**
 * Client-side implementation of the <code>IOleInPlaceObject</code> interface: activates,
 * deactivates and positions an in-place object's window.
 */
public class IOleInPlaceObjectImpl extends IOleWindowImpl implements IOleInPlaceObject
{

    /** The interface identifier of <code>IOleInPlaceObject</code>. */
    public static final String INTERFACE_IDENTIFIER = "{00000113-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized (NULL) interface pointer.
     */
    public IOleInPlaceObjectImpl()
    {
        super();
    }

    /**
     * Creates a copy of the given interface pointer.
     *
     * @param iUnknownImpl the interface pointer to copy.
     * @throws ComException
     */
    protected IOleInPlaceObjectImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    /**
     * Queries the given object for the <code>IOleInPlaceObject</code> interface.
     *
     * @param iUnknown an interface pointer of the object.
     */
    public IOleInPlaceObjectImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates an object of the given COM class and gets its <code>IOleInPlaceObject</code> interface.
     *
     * @param clsid class identifier.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceObjectImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    /**
     * Creates an object of the given COM class, aggregated by the given object, and gets its
     * <code>IOleInPlaceObject</code> interface.
     *
     * @param clsid class identifier.
     * @param iUnknown controlling <code>IUnknown</code> for aggregation.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceObjectImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Deactivates the in-place active object, back to the loaded state.
     *
     * @throws ComException
     */
    public void inPlaceDeactivate() throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Deactivates and removes the user interface of the active object.
     *
     * @throws ComException
     */
    public void UIDeactivate() throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2);
    }

    /**
     * Tells the object how much of it is visible.
     *
     * @param prcPosRect the position of the in-place object, in client coordinates of its parent window.
     * @param prcClipRect the outer rectangle of the container's clipping region.
     * @throws ComException
     */
    public void setObjectRects(Rect prcPosRect, Rect prcClipRect) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{
                    (prcPosRect == null) ? PTR_NULL : new Pointer.Const(prcPosRect),
                    (prcClipRect == null) ? PTR_NULL : new Pointer.Const(prcClipRect)
                });
    }

    /**
     * Reactivates a previously deactivated object, undoing the last state of the object.
     *
     * @throws ComException
     */
    public void reactivateAndUndo() throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2);
    }

    /**
     * @return the identifier of the <code>IOleInPlaceObject</code> interface.
     */
    public IID getIID()
    {
        return interfaceId;
    }

    /**
     * Makes a copy of this interface pointer.
     *
     * @return clone of IOleInPlaceObjectImpl instance.
     */
    public Object clone()
    {
        IOleInPlaceObjectImpl cloned = null;
        try
        {
            cloned = new IOleInPlaceObjectImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
