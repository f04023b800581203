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
 * Host UI handler interface with the IDocHostUIHandler methods plus getOverrideKeyPath.
 */
public interface IDocHostUIHandler2 extends IUnknown
{
    /**
     * "{3050f6d0-98b5-11cf-bb82-00aa00bdce0b}"
     */
    public final static String INTERFACE_IDENTIFIER = "{3050F6D0-98B5-11CF-BB82-00AA00BDCE0B}";

    /**
     * Displays a controller-supplied shortcut menu that the user has right-clicked.
     *
     * @param target       Specifies the capabilities of the element that was right-clicked.
     * @param position     Specifies the coordinates of the right-click.
     * @param commandTarget The command target for URLs clicked on.
     * @param commandObject Specifies the target of the command.
     */
    public void showContextMenu(ContextMenuTarget target, Point position, IOleCommandTarget commandTarget,
                                IDispatch commandObject)
        throws ComException;

    /**
     * Returns the user interface (UI) capabilities and preferences of the host.
     *
     * @param hostInfo DocHostUIInfo structure that will be filled in with the UI capabilities and
     *                 preferences of the host.
     */
    public void getHostInfo(DocHostUIInfo hostInfo) throws ComException;

    /**
     * Modifies the UI when the document is activated.
     *
     * @param activeObject
     * @param commandTarget
     * @param outerFrame
     */
    public void showUI(Int32 id, IOleInPlaceActiveObject activeObject, IOleCommandTarget commandTarget,
                           IOleInPlaceFrame outerFrame, IOleInPlaceUIWindow outerWindow) throws ComException;

    /**
     * Discards UI when the document is de-activated.
     */
    public void hideUI() throws ComException;

    /**
     * Notifies the host when the command state changes in Trident.
     */
    public void updateUI() throws ComException;

    /**
     * Enables or disables the modeless dialog.
     */
    public void enableModeless(VariantBool varEnable) throws ComException;

    /**
     * Notifies the host when the document window is made active,
     * or deactive.
     */
    public void onDocWindowActivate(VariantBool varActivate) throws ComException;

    /**
     * This method notifies the host when the frame window is made active,
     * or deactive.
     */
    public void onFrameWindowActivate(VariantBool varActivate) throws ComException;

    /**
     * This method is called when the toolbar or status bar resizes.
     */
    public void resizeBorder(Rect coord, IOleInPlaceUIWindow uiWindow, VariantBool frameWindow)
        throws ComException;

    /**
     * Lets the host process a keyboard accelerator message.
     */
    public void translateAccelerator(Msg msg, GUID groupId, Int32 commandID) throws ComException;

    /**
     * This method retrieves the registry location where options are
     * to be read from and written to.
     */
    public void getOptionKeyPath(Int32 optionKey, Int32 dw) throws ComException;

    /**
     * This method is called to get a COM object to use as the drop target.
     */
    public IDropTarget getDropTarget(IDropTarget pDropTarget) throws ComException;

    /**
     * This method returns an <code>IDispatch</code> interface to allow the host to extend
     * the host object model. Hosts that implement custom ActiveX controls
     * return a valid <code>IDispatch</code>.
     */
    public IDispatch getExternal() throws ComException;

    /**
     * This method allows the host to modify the URL being loaded.
     */
    public Int32 translateUrl(Int32 dwTranslate, Int32 url) throws ComException;

    /**
     * This method allows the host to modify the data object implementation.
     */
    public IDataObject filterDataObject(IDataObject pDO) throws ComException;

    /**
     * Retrieves the registry key path that overrides the user's preferences.
     */
    public void getOverrideKeyPath(Int32 overrideKey, Int32 dw) throws ComException;
}
