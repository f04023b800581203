/*
 * Wraps a native IDocHostUIHandler2 COM interface so Java code can call its methods. Each
 * interface method builds a Parameter array in native argument order and passes it to
 * invokeStandardVirtualMethod with a fixed vtable slot. Slots 3 to 17 carry the same methods in
 * the same order as IDocHostUIHandlerImpl, and slot 18 adds getOverrideKeyPath. Null object
 * arguments become PTR_NULL, structures go by address through Pointer, and interface arguments go
 * through Const. Methods with a result first create an empty wrapper, pass it as Pointer.OutOnly
 * for the native call to fill, and return that wrapper.
 */
package com.jniwrapper.win32.mshtml.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.mshtml.IDocHostUIHandler2;
import com.jniwrapper.win32.mshtml.types.ContextMenuTarget;
import com.jniwrapper.win32.mshtml.types.DocHostUIInfo;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IDropTarget;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IDropTargetImpl;

public class IDocHostUIHandler2Impl extends IUnknownImpl implements IDocHostUIHandler2
{
    /**
     * Same value as IDocHostUIHandler2.INTERFACE_IDENTIFIER. As a field of the same name it hides
     * the inherited one, so the two strings must change together.
     */
    public static final String INTERFACE_IDENTIFIER = "{3050F6D0-98B5-11CF-BB82-00AA00BDCE0B}";

    /**
     * Parsed once when the class loads and shared by every instance; getIID hands out this same
     * object on each call.
     */
    private static final IID iid = IID.create(INTERFACE_IDENTIFIER);


    /**
     * Builds a wrapper without going through a class identifier. The out-parameter methods below
     * create empty wrappers of other Impl classes the same way, for the native call to fill.
     */
    public IDocHostUIHandler2Impl()
    {
        super();
    }

    /**
     * Used by clone. It is protected and, unlike the public IUnknown overload, declares
     * ComException, which clone then swallows.
     */
    protected IDocHostUIHandler2Impl(IUnknownImpl unknown) throws ComException
    {
        super(unknown);
    }

    /**
     * Constructor.
     * @param unknown
     */
    public IDocHostUIHandler2Impl(IUnknown unknown)
    {
        // Wraps an existing interface reference; this overload declares no checked exception, so
        // callers need no try block.
        super(unknown);
    }

    /**
     * Utility constructor.
     * Creates new IDocHostUIHandler2Impl object.
     *
     * @param clsid
     * @param clsctx
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public IDocHostUIHandler2Impl(CLSID clsid, ClsCtx clsctx) throws ComException
    {
        // Leaves creation from a class identifier and class context to IUnknownImpl; any
        // ComException from that step reaches the caller.
        super(clsid, clsctx);
    }


    /**
     * Utility constructor.
     *
     * @param clsid
     * @param unknown
     * @param clsctx
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public IDocHostUIHandler2Impl(CLSID clsid, IUnknown unknown,
                                  ClsCtx clsctx) throws ComException
    {
        // Works like the two-argument form, but also hands IUnknownImpl an existing IUnknown
        // alongside the class identifier and context.
        super(clsid, unknown, clsctx);
    }


    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#showContextMenu(com.jniwrapper.win32.mshtml.types.ContextMenuTarget, com.jniwrapper.win32.Point, com.jniwrapper.win32.ole.IOleCommandTarget, com.jniwrapper.win32.automation.IDispatch)
     */
    public void showContextMenu(ContextMenuTarget contextMenuTarget, Point pptPos, IOleCommandTarget pCmdTarget,
                                IDispatch pDispatchObjectHit)
        throws ComException
    {
        // Slot 3 is the first after IUnknown's three slots (QueryInterface, AddRef, Release), so
        // every index in this class must follow the interface's declaration order; reordering
        // breaks each call. The point goes by address through Pointer, and the two interfaces go
        // through Const. The casts require the passed interface objects to also be Parameter
        // instances, or a ClassCastException is thrown before any native call.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{ // Method parameters
                contextMenuTarget,                                                                // [0]
                pptPos == null ? PTR_NULL : new Pointer(pptPos),                                // [1]
                pCmdTarget == null ? PTR_NULL : new Const((Parameter) pCmdTarget),                // [2]
                pDispatchObjectHit == null ? PTR_NULL : new Const((Parameter) pDispatchObjectHit), // [3]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#getHostInfo(com.jniwrapper.win32.mshtml.types.DocHostUIInfo)
     */
    public void getHostInfo(DocHostUIInfo pInfo) throws ComException
    {
        // pInfo goes by address, so the caller reads the host settings from the same DocHostUIInfo
        // after the call. A null pInfo sends PTR_NULL.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{ // Method parameters
                pInfo == null ? PTR_NULL : new Pointer(pInfo),        // [0]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#showUI(com.jniwrapper.Int32, com.jniwrapper.win32.ole.IOleInPlaceActiveObject, com.jniwrapper.win32.ole.IOleCommandTarget, com.jniwrapper.win32.ole.IOleInPlaceFrame, com.jniwrapper.win32.ole.IOleInPlaceUIWindow)
     */
    public void showUI(Int32 id, IOleInPlaceActiveObject pActiveObject, IOleCommandTarget pCommandTarget,
                       IOleInPlaceFrame pFrame, IOleInPlaceUIWindow pDoc)
        throws ComException
    {
        // id goes by value as argument [0], ahead of four interface references, each of which
        // becomes PTR_NULL when null.
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{ // Method parameters
                id,                                                                                // [0]
                pActiveObject == null ? PTR_NULL : new Const((Parameter) pActiveObject),        // [1]
                pCommandTarget == null ? PTR_NULL : new Const((Parameter) pCommandTarget),        // [2]
                pFrame == null ? PTR_NULL : new Const((Parameter) pFrame),                        // [3]
                pDoc == null ? PTR_NULL : new Const((Parameter) pDoc),                            // [4]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#hideUI()
     */
    public void hideUI() throws ComException
    {
        // An empty array means the native method gets no arguments beyond the interface pointer
        // itself.
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{ // Method parameters
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#updateUI()
     */
    public void updateUI() throws ComException
    {
        // Also takes no arguments; only its slot, 7 against 6, tells it apart from hideUI.
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{ // Method parameters
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#enableModeless(com.jniwrapper.win32.automation.types.VariantBool)
     */
    public void enableModeless(VariantBool fEnable) throws ComException
    {
        // The VariantBool goes by value with no null check, unlike the pointer arguments.
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{ // Method parameters
                fEnable,        // [0]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#onDocWindowActivate(com.jniwrapper.win32.automation.types.VariantBool)
     */
    public void onDocWindowActivate(VariantBool pActivate) throws ComException
    {
        // Slot 9; the flag goes by value, as in enableModeless.
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{ // Method parameters
                pActivate,        // [0]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#onFrameWindowActivate(com.jniwrapper.win32.automation.types.VariantBool)
     */
    public void onFrameWindowActivate(VariantBool pActivate) throws ComException
    {
        // Same shape as onDocWindowActivate at slot 9, so swapping the two indices would silently
        // swap the two notifications.
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{ // Method parameters
                pActivate,        // [0]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#resizeBorder(com.jniwrapper.win32.Rect, com.jniwrapper.win32.ole.IOleInPlaceUIWindow, com.jniwrapper.win32.automation.types.VariantBool)
     */
    public void resizeBorder(Rect prcBorder, IOleInPlaceUIWindow pUIWindow, VariantBool fRameWindow)
        throws ComException
    {
        // Mixes all three passing styles: the Rect by address, the window interface through Const,
        // and the flag by value.
        invokeStandardVirtualMethod(11, (byte) 2, new Parameter[]{ // Method parameters
                prcBorder == null ? PTR_NULL : new Pointer(prcBorder),            // [0]
                pUIWindow == null ? PTR_NULL : new Const((Parameter) pUIWindow), // [1]
                fRameWindow,                                                    // [2]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#translateAccelerator(com.jniwrapper.win32.Msg, com.jniwrapper.win32.com.types.GUID, com.jniwrapper.Int32)
     */
    public void translateAccelerator(Msg lpmsg, GUID pguidCmdGroup, Int32 nCmdID) throws ComException
    {
        // The message and the command-group GUID both go by address, and either may be null. The
        // command id goes by value.
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{ // Method parameters
                lpmsg == null ? PTR_NULL : new Pointer(lpmsg),                // [0]
                pguidCmdGroup == null ? PTR_NULL : new Pointer(pguidCmdGroup),// [1]
                nCmdID,                                                        // [2]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#getOptionKeyPath(com.jniwrapper.Int32, com.jniwrapper.Int32)
     */
    public void getOptionKeyPath(Int32 pbstrKey, Int32 dw) throws ComException
    {
        // pbstrKey is passed by address through Pointer, while dw goes by value.
        invokeStandardVirtualMethod(13, (byte) 2, new Parameter[]{ // Method parameters
                pbstrKey == null ? PTR_NULL : new Pointer(pbstrKey),    // [0]
                dw,                                                        // [1]
        });
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#getDropTarget(com.jniwrapper.win32.ole.IDropTarget)
     */
    public IDropTarget getDropTarget(IDropTarget pDropTarget) throws ComException
    {
        // A new empty wrapper is made on every call to receive the result, so the returned object
        // is never pDropTarget itself.
        IDropTargetImpl out__ppDropTarget = new IDropTargetImpl();
        // Pointer.OutOnly marks argument [1] as output only, so data flows only from the native
        // side into the wrapper.
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{ // Method parameters
                pDropTarget == null ? PTR_NULL : new Const((Parameter) pDropTarget),        // [0]
                out__ppDropTarget == null ? PTR_NULL : new Pointer.OutOnly(out__ppDropTarget),        // [1] out
        });
        // Not reached if the native call throws ComException; otherwise the wrapper holds whatever
        // the native method wrote.
        return out__ppDropTarget;
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#getExternal()
     */
    public IDispatch getExternal() throws ComException
    {
        // getExternal takes no input, so the output pointer is the only argument, at position [0].
        IDispatchImpl out_ppDispatch = new IDispatchImpl();
        invokeStandardVirtualMethod(15, (byte) 2, new Parameter[]{ // Method parameters
                out_ppDispatch == null ? PTR_NULL : new Pointer.OutOnly(out_ppDispatch)                // [0] out
        });
        // The IDispatchImpl filled by the call is returned through its IDispatch interface.
        return out_ppDispatch;
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#translateUrl(com.jniwrapper.Int32, com.jniwrapper.Int32)
     */
    public Int32 translateUrl(Int32 dwTranslate, Int32 pchURLIn) throws ComException
    {
        // Receives the result written through the third, output-only argument; the method returns
        // this raw Int32, not a string.
        Int32 out_ppchURLOut = new Int32();
        // Both inputs go by value, so pchURLIn is handed over as a number, not as a Java string.
        invokeStandardVirtualMethod(16, (byte) 2, new Parameter[]{ // Method parameters
                dwTranslate,                                                // [0]
                pchURLIn,                                                    // [1]
                out_ppchURLOut == null ? PTR_NULL : new Pointer.OutOnly(out_ppchURLOut)                // [2] out
        });
        return out_ppchURLOut;
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#filterDataObject(com.jniwrapper.win32.ole.IDataObject)
     */
    public IDataObject filterDataObject(IDataObject pDO) throws ComException
    {
        // A new wrapper per call, so the result is always a different object from pDO, even when
        // the native side hands back the same interface.
        IDataObjectImpl out_ppDORet = new IDataObjectImpl();
        invokeStandardVirtualMethod(17, (byte) 2, new Parameter[]{ // Method parameters
                pDO == null ? PTR_NULL : new Const((Parameter) pDO),        // [0]
                out_ppDORet == null ? PTR_NULL : new Pointer.OutOnly(out_ppDORet)                    // [1] out
        });
        // Returned as IDataObject; a ComException from the call skips this line.
        return out_ppDORet;
    }

    /* (non-Javadoc)
     * @see com.jniwrapper.win32.mshtml.IDocHostUIHandler2#getOverrideKeyPath(com.jniwrapper.Int32, com.jniwrapper.Int32)
     */
    public void getOverrideKeyPath(Int32 pbstrKey, Int32 dw) throws ComException
    {
        // Slot 18 is the one method this wrapper has beyond IDocHostUIHandlerImpl, whose slots end
        // at 17. Its arguments are passed exactly as in getOptionKeyPath.
        invokeStandardVirtualMethod(18, (byte) 2, new Parameter[]{ // Method parameters
                pbstrKey == null ? PTR_NULL : new Pointer(pbstrKey),    // [0]
                dw,                                                        // [1]
        });
    }

    /**
     * Returns the interface identifier of IDocHostUIHandler2.
     */
    public IID getIID()
    {
        // Returns the shared static iid built from INTERFACE_IDENTIFIER.
        return iid;
    }

    /**
     * Returns a copy of this wrapper, or null if the copy can't be created.
     */
    public Object clone()
    {
        IDocHostUIHandler2Impl copy = null;
        try {
            // Copies through the protected IUnknownImpl constructor. A ComException leaves copy as
            // null, so callers of clone must test the result.
            copy = new IDocHostUIHandler2Impl(this);
        }
        catch (ComException ignored) {
        }

        return copy;
    }
}
