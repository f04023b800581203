package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;

/**
 * Client-side implementation of the <code>IOleInPlaceActiveObject</code> interface: the link
 * between an in-place active object and the container's frame and document windows.
 */
public class IOleInPlaceActiveObjectImpl extends IOleWindowImpl implements IOleInPlaceActiveObject
{

    /** The interface identifier of <code>IOleInPlaceActiveObject</code>. */
    public static final String INTERFACE_IDENTIFIER = "{00000117-0000-0000-C000-000000000046}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized (NULL) interface pointer.
     */
    public IOleInPlaceActiveObjectImpl()
    {
        super();
    }

    /**
     * Creates a copy of the given interface pointer.
     *
     * @param iUnknownImpl the interface pointer to copy.
     * @throws ComException
     */
    protected IOleInPlaceActiveObjectImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    /**
     * Queries the given object for the <code>IOleInPlaceActiveObject</code> interface.
     *
     * @param iUnknown an interface pointer of the object.
     */
    public IOleInPlaceActiveObjectImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates an object of the given COM class and gets its <code>IOleInPlaceActiveObject</code> interface.
     *
     * @param clsid class identifier.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceActiveObjectImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    /**
     * Creates an object of the given COM class, aggregated by the given object, and gets its
     * <code>IOleInPlaceActiveObject</code> interface.
     *
     * @param clsid class identifier.
     * @param iUnknown controlling <code>IUnknown</code> for aggregation.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceActiveObjectImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Lets the active object translate an accelerator keystroke.
     *
     * @param pmsg the keystroke message.
     * @return S_OK (0) when the keystroke was processed, S_FALSE (1) when it was ignored;
     * S_FALSE does not throw.
     * @throws ComException on a failure HRESULT.
     */
    public HResult translateAccelerator(Msg pmsg) throws ComException
    {
        return invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{
                    (pmsg == null) ? PTR_NULL : new Pointer.Const(pmsg)
                });
    }

    /**
     * Tells the object that the container's top-level frame window was activated or deactivated.
     *
     * @param fActivate true when the frame window is activated.
     * @throws ComException
     */
    public void onFrameWindowActivate(VariantBool fActivate) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{fActivate});
    }

    /**
     * Tells the object that the container's document window was activated or deactivated.
     *
     * @param fActivate true when the document window is activated.
     * @throws ComException
     */
    public void onDocWindowActivate(VariantBool fActivate) throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{fActivate});
    }

    /**
     * Tells the object that it must resize its border space.
     *
     * @param prcBorder the new outer rectangle of the border space.
     * @param pUIWindow the frame or document window whose border changed.
     * @param fFrameWindow true when <code>pUIWindow</code> is the container's frame window.
     * @throws ComException
     */
    public void resizeBorder(Rect prcBorder, IOleInPlaceUIWindow pUIWindow, VariantBool fFrameWindow) throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    (prcBorder == null) ? PTR_NULL : new Pointer.Const(prcBorder),
                    (pUIWindow == null) ? PTR_NULL : new Const((Parameter) pUIWindow),
                    fFrameWindow
                });
    }

    /**
     * Enables or disables the object's modeless dialog boxes.
     *
     * @param fEnable true to enable them.
     * @throws ComException
     */
    public void enableModeless(VariantBool fEnable) throws ComException
    {
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{fEnable});
    }

    /**
     * @return the identifier of the <code>IOleInPlaceActiveObject</code> interface.
     */
    public IID getIID()
    {
        return interfaceId;
    }

    /**
     * Makes a copy of this interface pointer.
     *
     * @return clone of IOleInPlaceActiveObjectImpl instance.
     */
    public Object clone()
    {
        IOleInPlaceActiveObjectImpl cloned = null;
        try
        {
            cloned = new IOleInPlaceActiveObjectImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
