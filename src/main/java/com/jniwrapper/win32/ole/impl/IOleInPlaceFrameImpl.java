package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.types.OleMenuGroupWidths;

/**
 * Client-side implementation of the <code>IOleInPlaceFrame</code> interface: the container's
 * frame window of an in-place object, with its menus, status line and accelerators.
 */
public class IOleInPlaceFrameImpl extends IOleInPlaceUIWindowImpl implements IOleInPlaceFrame
{

    /** The interface identifier of <code>IOleInPlaceFrame</code>. */
    public static final String INTERFACE_IDENTIFIER = "{00000116-0000-0000-C000-000000000046}";

    /**
     * Built once and shared by every instance; getIID returns this object.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized (NULL) interface pointer.
     */
    public IOleInPlaceFrameImpl()
    {
        super();
    }

    /**
     * Creates a copy of the given interface pointer.
     *
     * @param iUnknownImpl the interface pointer to copy.
     * @throws ComException
     */
    protected IOleInPlaceFrameImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    /**
     * Queries the given object for the <code>IOleInPlaceFrame</code> interface.
     *
     * @param iUnknown an interface pointer of the object.
     */
    public IOleInPlaceFrameImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates an object of the given COM class and gets its <code>IOleInPlaceFrame</code> interface.
     *
     * @param clsid class identifier.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceFrameImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    /**
     * Creates an object of the given COM class, aggregated by the given object, and gets its
     * <code>IOleInPlaceFrame</code> interface.
     *
     * @param clsid class identifier.
     * @param iUnknown controlling <code>IUnknown</code> for aggregation.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleInPlaceFrameImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Inserts the container's menu groups into the shared menu.
     *
     * @param hmenuShared the shared menu.
     * @param pMenuWidths in: zeroes; out: the number of items the container put in each of its groups.
     * @throws ComException
     */
    public void insertMenus(Int32 hmenuShared, OleMenuGroupWidths pMenuWidths) throws ComException
    {
        // Vtable slot 9: IUnknown takes slots 0-2, IOleWindow 3-4 and IOleInPlaceUIWindow 5-8.
        // IOleInPlaceFrame's methods therefore run 9-14 in declaration order, and a changed index
        // calls a different method. A null pMenuWidths is passed as a NULL pointer.
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{
                    hmenuShared,
                    (pMenuWidths == null) ? PTR_NULL : new Pointer(pMenuWidths)
                });
    }

    /**
     * Installs the composite menu in the frame window.
     *
     * @param hmenuShared the composite menu, NULL to remove the container's menu.
     * @param holemenu the object's OLE menu descriptor.
     * @param hwndActiveObject the window that receives the menu messages.
     * @throws ComException
     */
    public void setMenu(Int32 hmenuShared, Int32 holemenu, Int32 hwndActiveObject) throws ComException
    {
        // Slot 10; the three handles are passed by value.
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{hmenuShared, holemenu, hwndActiveObject});
    }

    /**
     * Removes the container's menu groups from the composite menu.
     *
     * @param hmenuShared the composite menu.
     * @throws ComException
     */
    public void removeMenus(Int32 hmenuShared) throws ComException
    {
        // Slot 11.
        invokeStandardVirtualMethod(11, (byte) 2, new Parameter[]{hmenuShared});
    }

    /**
     * Shows a text on the frame's status line.
     *
     * @param text the text to show.
     * @throws ComException
     */
    public void setStatusText(OleStr text) throws ComException
    {
        // Slot 12. A null text is passed as a NULL pointer rather than as a string.
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{
                    (text == null) ? PTR_NULL : text
                });
    }

    /**
     * Enables or disables the frame's modeless dialog boxes.
     *
     * @param fEnable true to enable them.
     * @throws ComException
     */
    public void enableModeless(VariantBool fEnable) throws ComException
    {
        // Slot 13.
        invokeStandardVirtualMethod(13, (byte) 2, new Parameter[]{fEnable});
    }

    /**
     * Lets the container translate an accelerator keystroke meant for its frame.
     *
     * @param pMsg the keystroke message.
     * @param widAccel the command identifier of the keystroke in the object's accelerator table.
     * @throws ComException
     */
    public void translateAccelerator(Msg pMsg, Int16 widAccel) throws ComException
    {
        // Slot 14. The message goes as a const pointer; null becomes a NULL pointer.
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{
                    (pMsg == null) ? PTR_NULL : new Pointer.Const(pMsg),
                    widAccel
                });
    }

    /**
     * @return the identifier of the <code>IOleInPlaceFrame</code> interface.
     */
    public IID getIID()
    {
        return interfaceId;
    }

    /**
     * Makes a copy of this interface pointer.
     *
     * @return clone of IOleInPlaceFrameImpl instance.
     */
    public Object clone()
    {
        // Returns null when copying the pointer throws ComException, so callers of clone must
        // check for it.
        IOleInPlaceFrameImpl cloned = null;
        try
        {
            // Goes through the copy constructor, so the clone holds its own copy of the interface
            // pointer.
            cloned = new IOleInPlaceFrameImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
