package com.jniwrapper.win32.mshtml;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.mshtml.types.ContextMenuTarget;
import com.jniwrapper.win32.mshtml.types.DocHostUIInfo;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IDropTarget;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;

/**
 * An application implements this COM interface to provide a custom user interface for the
 * document object and to override the default behavior of the <code>WebBrowser</code> ActiveX control.
 */
public interface IDocHostUIHandler extends IUnknown
{
    /**
     * IID of the native interface, in the brace form that IID.create is given in
     * IDocHostUIHandlerImpl. IDocHostUIHandlerImpl declares its own constant with the same string,
     * which hides this one inside that class, so the two must be changed together or getIID will
     * name a different interface from this type. IDocHostUIHandler2 extends IUnknown rather than
     * this interface and has a different IID. An IDocHostUIHandler2 object therefore can't be
     * passed where an IDocHostUIHandler is expected, even though it declares every method below
     * with the same parameter types in the same order. That order matches vtable slots 3 to 17 in
     * IDocHostUIHandlerImpl.
     */
    public final static String INTERFACE_IDENTIFIER = "{BD3F23C0-D43E-11CF-893B-00AA00BDCE1A}";

    /**
     * Display a controller-supplied shortcut menu that the user has right-clicked.
     *
     * @param target       Specifies the capabilities of the element that was right-clicked.
     * @param position     Specifies the coordinates of the right-click.
     * @param commandTarget    A target for URL that the user clicked on.
     * @param commandObject Specifies the target object of the command.
     */
    public void showContextMenu(ContextMenuTarget target, Point position, IOleCommandTarget commandTarget,
                                IDispatch commandObject)
        throws ComException;

    /**
     * Return the UI capabilities and preferences of the host.
     *
     * @param hostInfo The DocHostUIInfo structure to fill with UI capabilities and preferences.
     */
    public void getHostInfo(DocHostUIInfo hostInfo) throws ComException;

    /**
     * Modify the UI when the document is activated.
     *
     * @param activeObject
     * @param commandTarget
     * @param outerFrame
     */
    public void showUI(Int32 id, IOleInPlaceActiveObject activeObject,
                       IOleCommandTarget commandTarget, IOleInPlaceFrame outerFrame, IOleInPlaceUIWindow outerWindow)
        throws ComException;

    /**
     * Discard UI when the document is de-activated.
     */
    public void hideUI() throws ComException;

    /**
     * Notify host when the command state changes in Trident.
     */
    public void updateUI() throws ComException;

    /**
     * Enable or disable the modeless dialog.
     */
    public void enableModeless(VariantBool varEnable) throws ComException;

    /**
     * Notify host when the document window is made active or inactive.
     */
    public void onDocWindowActivate(VariantBool varActivate) throws ComException;

    /**
     * Notify host when the frame window is made active or inactive.
     */
    public void onFrameWindowActivate(VariantBool varActivate) throws ComException;

    /**
     * This method is called when the toolbar or status bar resizes.
     */
    public void resizeBorder(Rect borderRect, IOleInPlaceUIWindow uiWindow, VariantBool frameWindow)
        throws ComException;

    /**
     * Lets the host process a keyboard accelerator message.
     */
    public void translateAccelerator(Msg msg, GUID group, Int32 commandID) throws ComException;

    /**
     * Retrieves the registry key path under which the host's options are stored.
     */
    public void getOptionKeyPath(Int32 optionKey, Int32 dw) throws ComException;

    /**
     * This method is called to get a COM object to use as the drop target.
     */
    public IDropTarget getDropTarget(IDropTarget dropTarget) throws ComException;

    /**
     * This method returns an <code>IDispatch</code> interface to allow the host to extend
     * the host object model. Hosts that implement custom <code>ActiveX</code> controls
     * return a valid <code>IDispatch</code>.
     */
    public IDispatch getExternal() throws ComException;

    /**
     * This method allows the host to modify the URL being loaded.
     */
    public Int32 translateUrl(Int32 translate, Int32 url) throws ComException;

    /**
     * This method allows the host to modify the data object implementation.
     */
    public IDataObject filterDataObject(IDataObject pDO) throws ComException;
}
