package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceSite;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;

/**
 * Client-side implementation of the <code>IOleInPlaceSite</code> interface: the container's site
 * of an in-place object.
 */
public class IOleInPlaceSiteImpl extends IOleWindowImpl implements IOleInPlaceSite
{

    /** The interface identifier of <code>IOleInPlaceSite</code>. */
    public static final String INTERFACE_IDENTIFIER = "{00000119-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized (NULL) interface pointer.
     */
    public IOleInPlaceSiteImpl()
    {
        super();
    }

    /**
     * Creates a copy of the given interface pointer.
     *
     * @param iUnknownImpl the interface pointer to copy.
     * @throws ComException
     */
    protected IOleInPlaceSiteImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    /**
     * Queries the given object for the <code>IOleInPlaceSite</code> interface.
     *
     * @param iUnknown an interface pointer of the object.
     */
    public IOleInPlaceSiteImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates an object of the given COM class and gets its <code>IOleInPlaceSite</code> interface.
     *
     * @param clsid class identifier.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceSiteImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    /**
     * Creates an object of the given COM class, aggregated by the given object, and gets its
     * <code>IOleInPlaceSite</code> interface.
     *
     * @param clsid class identifier.
     * @param iUnknown controlling <code>IUnknown</code> for aggregation.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceSiteImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Asks whether the container lets the object activate in place (S_FALSE does not throw).
     *
     * @throws ComException
     */
    public void canInPlaceActivate() throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2);
    }

    /**
     * Tells the container that the object is being activated in place.
     *
     * @throws ComException
     */
    public void onInPlaceActivate() throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2);
    }

    /**
     * Tells the container that the object will activate its user interface in place.
     *
     * @throws ComException
     */
    public void onUIActivate() throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2);
    }

    /**
     * Gets the windows and positions the in-place object lives in.
     *
     * @param ppFrame receives the container's frame.
     * @param ppDoc receives the document window, NULL when it is the frame.
     * @param lprcPosRect receives the position of the object.
     * @param lprcClipRect receives the clipping rectangle of the object.
     * @param lpFrameInfo receives information about accelerators of the frame.
     * @throws ComException
     */
    public void getWindowContext(IOleInPlaceFrame ppFrame, IOleInPlaceUIWindow ppDoc, Rect lprcPosRect, Rect lprcClipRect, OleInplaceFrameInfo lpFrameInfo) throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    (ppFrame == null) ? PTR_NULL : new Pointer.OutOnly((Parameter) ppFrame),
                    (ppDoc == null) ? PTR_NULL : new Pointer.OutOnly((Parameter) ppDoc),
                    (lprcPosRect == null) ? PTR_NULL : new Pointer.OutOnly(lprcPosRect),
                    (lprcClipRect == null) ? PTR_NULL : new Pointer.OutOnly(lprcClipRect),
                    (lpFrameInfo == null) ? PTR_NULL : new Pointer.OutOnly(lpFrameInfo)
                });
    }

    /**
     * Tells the container to scroll the object's view by the given amount (a <code>SIZE</code>).
     *
     * @param scrollExtantX pixels to scroll in X direction.
     * @param scrollExtantY pixels to scroll in Y direction.
     * @throws ComException
     */
    public void scroll(Int32 scrollExtantX, Int32 scrollExtantY) throws ComException
    {
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{scrollExtantX, scrollExtantY});
    }

    /**
     * Tells the container to reinstall its user interface, the object's being removed.
     *
     * @param fUndoable true when the object can undo its changes.
     * @throws ComException
     */
    public void onUIDeactivate(VariantBool fUndoable) throws ComException
    {
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{fUndoable});
    }

    /**
     * Tells the container that the object is no longer active in place.
     *
     * @throws ComException
     */
    public void onInPlaceDeactivate() throws ComException
    {
        invokeStandardVirtualMethod(11, (byte) 2);
    }

    /**
     * Tells the container that the object cannot undo its changes any more.
     *
     * @throws ComException
     */
    public void discardUndoState() throws ComException
    {
        invokeStandardVirtualMethod(12, (byte) 2);
    }

    /**
     * Asks the container to deactivate the object and undo its last change.
     *
     * @throws ComException
     */
    public void deactivateAndUndo() throws ComException
    {
        invokeStandardVirtualMethod(13, (byte) 2);
    }

    /**
     * Tells the container that the object's extents have changed.
     *
     * @param position the object's new position.
     * @throws ComException
     */
    public void onPosRectChange(Rect position) throws ComException
    {
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{
                    (position == null) ? PTR_NULL : new Pointer.Const(position)
                });
    }

    /**
     * @return the identifier of the <code>IOleInPlaceSite</code> interface.
     */
    public IID getIID()
    {
        return interfaceId;
    }

    /**
     * Makes a copy of this interface pointer.
     *
     * @return clone of IOleInPlaceSiteImpl instance.
     */
    public Object clone()
    {
        IOleInPlaceSiteImpl cloned = null;
        try
        {
            cloned = new IOleInPlaceSiteImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
