/*
 * Acts as the container side of OLE document embedding: the embedded object calls these methods to
 * activate, size, focus and deactivate itself inside an OleContainer's window. activateMe gets or
 * creates a document view, gives it an in-place site filled from this server, then UI-activates,
 * sizes and shows it. onInPlaceActivate and setActiveObject capture the object's in-place and
 * active-object interfaces, which setWindowActive, updateObjectRect, setBorderSpace and
 * releaseViews use later. All geometry comes from container.getContainerBounds() and the window
 * handle from container.getWindowHandle(), so setContainer must be called before any callback that
 * reads container. Command-target calls go to a DocumentCommandTarget, and many other callbacks
 * are empty or return a COM error.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownServer;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.IOleContainer;
import com.jniwrapper.win32.ole.IOleDocumentSite;
import com.jniwrapper.win32.ole.IOleDocumentView;
import com.jniwrapper.win32.ole.IOleInPlaceActiveObject;
import com.jniwrapper.win32.ole.IOleInPlaceFrame;
import com.jniwrapper.win32.ole.IOleInPlaceSite;
import com.jniwrapper.win32.ole.IOleInPlaceUIWindow;
import com.jniwrapper.win32.ole.impl.IOleDocumentImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceActiveObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceFrameImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceSiteImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdText;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;
import com.jniwrapper.win32.ole.types.OleMenuGroupWidths;
import com.jniwrapper.win32.ole.types.OleWhichMk;
import com.jniwrapper.win32.ole.types.StgMedium;

import java.awt.Rectangle;

/**
 * One server object answers for the client site, in-place site, document site, frame, command
 * target and advise sink, so these interfaces share the fields below; doQueryInterface fills
 * interface wrappers from this server.
 */
class OleClientSiteServer extends IUnknownServer implements IOleClientSite, IOleInPlaceSite,
        IOleDocumentSite, IOleInPlaceFrame, IOleCommandTarget, IAdviseSink {

    private static final Logger logger = Logger.getInstance(OleClientSiteServer.class);

    // Interface identifiers
    private static final IID frameIID = IID.create(IOleInPlaceFrame.INTERFACE_IDENTIFIER);

    /**
     * Set by onInPlaceActivate; released and nulled by onInPlaceDeactivate and releaseViews, so
     * every use checks both null and isNull.
     */
    private IOleInPlaceObjectImpl inPlaceObject;
    /**
     * Replaced by setActiveObject; whether it is present decides if setWindowActive notifies the
     * object and if releaseViews UI-deactivates instead of in-place deactivating.
     */
    private IOleInPlaceActiveObjectImpl activeObject; // The object inplace active object interface pointer.
    /**
     * Assigned in activateMe; closed, released and nulled in releaseViews.
     */
    private IOleDocumentView documentView;
    /**
     * Mirrors the last argument passed to setWindowActive; read through isUiActive.
     */
    private boolean uiActive = false;
    private boolean initialized = false;
    /**
     * Becomes true only after activateMe has shown the view, and nothing in this class resets it.
     */
    private boolean viewActivated = false;
    private OleContainer container;
    /**
     * Receives the container in setContainer along with this class.
     */
    private DocumentCommandTarget commandHandler = new DocumentCommandTarget();

    /**
     * Constructs an <code>OleClientSiteServer</code> instance
     *
     * @param metaInfo meta information
     * @see com.jniwrapper.win32.com.server.CoClassMetaInfo
     */
    public OleClientSiteServer(CoClassMetaInfo metaInfo) {
        super(metaInfo);
    }

    /**
     * With a non-null view, hands it an in-place site and keeps it; with a null view, asks the
     * container's OLE object for IOleDocument and creates a view on the same site. Throws E_FAIL
     * when the container has no OLE object.
     */
    public void activateMe(IOleDocumentView oleDocumentView) throws ComException {
        // part of IOleClientSite interface
        if (!oleDocumentView.isNull()) {
            {
                final IOleInPlaceSiteImpl site = new IOleInPlaceSiteImpl();
                // Reference counting for the wrapper is done by the explicit addRef and release
                // calls that follow.
                site.setAutoDelete(false);
                doQueryInterface(site.getIID(), site);
                site.addRef();
                oleDocumentView.setInPlaceSite(site);
                site.release();
                // The view is stored in documentView, and this extra reference is the one
                // releaseViews drops.
                oleDocumentView.addRef();
            }
        } else {
            final IOleObjectImpl oleObject = container.getOleObject();
            if (oleObject == null || oleObject.isNull()) {
                throw new ComException(-2147467259); // E_FAIL
            }

            final IOleInPlaceSiteImpl site = new IOleInPlaceSiteImpl();
            site.setAutoDelete(false);
            doQueryInterface(site.getIID(), site);
            site.addRef();

            final IOleDocumentImpl document = new IOleDocumentImpl();
            document.setAutoDelete(false);
            oleObject.queryInterface(document.getIID(), document);
            // A null stream passes no saved view state; the returned view is kept without the
            // extra addRef used in the other branch.
            oleDocumentView = document.createView(site, null, new Int32(0));
            // The local references to the document and site are dropped once the view exists.
            document.release();
            site.release();
        }

        // Both branches meet here with a usable view.
        documentView = oleDocumentView;
        ((IUnknownImpl)documentView).setAutoDelete(false);

        // show doc objects before QueryInterface of IOleInPlaceObject of container
        oleDocumentView.UIActivate(new VariantBool(true));
        // The view is sized to the full container bounds before it is shown.
        oleDocumentView.setRect(new Rect(container.getContainerBounds()));
        oleDocumentView.show(new VariantBool(true));
        viewActivated = true;
    }

    public void exec(GUID commandGroup, Int32 commandId, OleCmdExecOpt options, Variant inArg, Variant outArg)
            throws ComException {
        // part of IOleCommandTarget interface
        commandHandler.exec(commandGroup, commandId, options, inArg, outArg);
    }

    public void queryStatus(GUID commandGroup, Int32 commandId, OleCmd comand, OleCmdText outArg) throws ComException {
        // part of IOleCommandTarget interface
        commandHandler.queryStatus(commandGroup, commandId, comand, outArg);
    }

    public void canInPlaceActivate() throws ComException {
        // part of IOleInPlaceSite interface
        // only Windowless OLE controls can return E_NOTIMPL
        // We don't support windowless objects so we return S_OK.
    }

    /**
     * container.getOleObject() is dereferenced directly here, so the container must already hold
     * an OLE object.
     */
    public void onInPlaceActivate() throws ComException {
        // part of IOleInPlaceSite interface
        inPlaceObject = new IOleInPlaceObjectImpl();
        inPlaceObject.setAutoDelete(false);
        container.getOleObject().queryInterface(inPlaceObject);
    }

    /**
     * Notifies the active object, if any, that the windows are active, then moves focus to the
     * object.
     */
    public void onUIActivate() throws ComException {
        // part of IOleInPlaceSite interface
        setWindowActive(true);
        container.setObjectFocus();
    }

    /**
     * Fills the caller's out parameters: this server as frame, no separate document window, the
     * container bounds as both position and clip rectangle, and frame info with the container
     * window, no MDI and no accelerator table.
     */
    public void getWindowContext(IOleInPlaceFrame ppFrame, IOleInPlaceUIWindow ppDoc,
            Rect lprcPosRect, Rect lprcClipRect, OleInplaceFrameInfo lpFrameInfo) throws ComException {
        try {
            if (ppFrame != null)  {
                doQueryInterface(frameIID, ppFrame);
                ppFrame.addRef();
            }
            // ppDoc must be non-null, unlike ppFrame; nulling it tells the object there is no
            // document window apart from the frame.
            ppDoc.setNull();

            // Fill in the OleRect info.
            lprcPosRect.setBounds(this.container.getContainerBounds());
            lprcClipRect.assign(lprcPosRect);

            // Fill in the frame info.
            lpFrameInfo.setCb(lpFrameInfo.getLength());
            lpFrameInfo.setFMDIApp(0);
            lpFrameInfo.setHwndFrame(this.container.getWindowHandle());
            lpFrameInfo.setHaccel(0L);
            lpFrameInfo.setCAccelEntries(0);
        } catch (ComException e) {
            // A failure while filling any out parameter reaches the caller as E_UNEXPECTED.
            throw new ComException(-2147418113); // E_UNEXPECTED
        }
    }

    public void scroll(Int32 scrollExtantX, Int32 scrollExtantY) throws ComException {
        // scrolling is not supported
    }

    /**
     * Clears any shared menu (setMenu does nothing here) and then notifies deactivation through
     * setWindowActive(false).
     */
    public void onUIDeactivate(VariantBool fUndoable) throws ComException {
        // part of IOleInPlaceSite interface
        setMenu(new Int32(0), new Int32(0), new Int32(0));
        setWindowActive(false);
    }

    public void onInPlaceDeactivate() throws ComException {
        // part of IOleInPlaceSite interface
        if (inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.release();
            inPlaceObject = null;
        }
    }

    public void discardUndoState() throws ComException {
        // part of IOleInPlaceSite interface
        throw new ComException(-2147467263); // E_NOTIMPL
    }

    /**
     * No undo state is kept, so this only UI-deactivates the in-place object when one exists.
     */
    public void deactivateAndUndo() throws ComException {
        // part of IOleInPlaceSite interface
        if (inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.UIDeactivate();
        }
    }

    public void onPosRectChange(Rect lprcPosRect) throws ComException {
        // part of IOleInPlaceSite interface
        try {
            // Any exception, checked or not, reaches the object as E_UNEXPECTED.
            updateObjectRect(lprcPosRect);
        } catch (Exception e1) {
            throw new ComException(-2147418113); // E_UNEXPECTED
        }
    }

    public Int32 getWindow() throws ComException {
        // part of IOleWindow interface
        return new Int32(container.getWindowHandle());
    }

    public void contextSensitiveHelp(VariantBool helpMode) throws ComException {
        // part of IOleWindow interface
        throw new ComException(-2147467263); // E_NOTIMPL
    }

    // helper methods

    void setWindowActive(boolean active) {
        // On deactivation the in-place object is UI-deactivated only when an active object is also
        // held; activation and deactivation both send frame and document window notifications.
        uiActive = active;
        if (!active && activeObject != null && !activeObject.isNull() && inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.UIDeactivate();
        }

        if (activeObject != null && !activeObject.isNull()) {
            activeObject.onFrameWindowActivate(new VariantBool(active));
            activeObject.onDocWindowActivate(new VariantBool(active));
        }
    }

    /**
     * Tears down in order: UI-deactivate and hide the view, deactivate the in-place object, close
     * and release the view, then release the in-place object.
     */
    void releaseViews() {
        if (documentView != null && !documentView.isNull()) {
            if (activeObject != null) {
                // Only a null check on activeObject guards this call, not isNull.
                documentView.UIActivate(new VariantBool(false));
            }
            documentView.show(new VariantBool(false));
        }
        if (activeObject != null && !activeObject.isNull() && inPlaceObject != null && !inPlaceObject.isNull()) {
            // UIDeactivate is chosen when an active object exists; otherwise the object is fully
            // in-place deactivated.
            inPlaceObject.UIDeactivate();
        } else if (inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.inPlaceDeactivate();
        }
        if (documentView != null && !documentView.isNull()) {
            documentView.closeView(new Int32(0));
            documentView.release();
            documentView = null;
        }
        if (inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.release();
            inPlaceObject = null;
        }
    }

    /**
     * The caller's rectangle becomes the position and the container bounds the clip rectangle.
     */
    public void updateObjectRect(Rect lpPosRect) {
        final Rect r = new Rect(this.container.getContainerBounds());
        if (inPlaceObject != null && !inPlaceObject.isNull()) {
            inPlaceObject.setObjectRects(lpPosRect, r);
        }
        if (activeObject != null && !activeObject.isNull()) {
            IOleInPlaceFrameImpl frame = new IOleInPlaceFrameImpl();
            frame.setAutoDelete(false);
            doQueryInterface(frame.getIID(), frame);
            frame.addRef();
            // True tells the active object the border belongs to the frame window; the frame
            // wrapper is released right after the call.
            activeObject.resizeBorder(r, frame, new VariantBool(true));
            frame.release();
        }
    }

    public void saveObject() throws ComException {
        // part of IOleClientSite interface
    }

    public IMoniker getMoniker(OleGetMoniker dwAssign, OleWhichMk whichMoniker ) throws ComException {
        // part of IOleClientSite interface
        throw new ComException(-2147467263); // E_NOTIMPL
    }

    /**
     * Part of IOleClientSite interface; a container is not provided.
     */
    public IOleContainer getContainer() throws ComException {
        throw new ComException(-2147467262); // E_NOINTERFACE
    }

    public void showObject() throws ComException {
        // part of IOleClientSite interface
        // We don't care
    }

    public void onShowWindow(VariantBool fShow) throws ComException {
        // part of IOleClientSite interface
        // We don't care
    }

    public void requestNewObjectLayout() throws ComException {
        // part of IOleClientSite interface
        throw new ComException(-2147467263); // E_NOTIMPL
    }

    public void insertMenus(Int32 hMenuShared, OleMenuGroupWidths lpMenuWidths) throws ComException {
        // part of IOleInPlaceFrame interface
    }

    public void setMenu(Int32 hMenuShared, Int32 hOleMenu, Int32 hWnd) throws ComException {
        // part of IOleInPlaceFrame interface
    }

    public void removeMenus(Int32 hmenuShared) throws ComException {
        // part of IOleInPlaceFrame interface
        // We don't care
    }

    public void setStatusText(OleStr pszStatusText) throws ComException {
        // part of IOleInPlaceFrame interface
        // The ole control calls this method to send status text to container
    }

    public void enableModeless(VariantBool fEnable) throws ComException {
        // part of IOleInPlaceFrame interface
        // We don't care
    }

    public void translateAccelerator(Msg lpMsg, Int16 wID) throws ComException {
        // part of IOleInPlaceFrame interface
        throw new ComException(-2147467263); // E_NOTIMPL
    }

    /**
     * The whole container area is offered as the border space.
     */
    public Rect getBorder() throws ComException {
        // part of IOleInPlaceUIWindow interface
        return new Rect(container.getContainerBounds());
    }

    public void requestBorderSpace(Rect pborderwidths) throws ComException {
        // part of IOleInPlaceUIWindow interface
        // We don't care
    }

    public void setBorderSpace(Rect pborderwidths) throws ComException {
        // part of IOleInPlaceUIWindow interface
        if(pborderwidths == null) {
            // A null argument changes nothing.
            return;
        }

        final Rectangle bounds = container.getContainerBounds();
        // For bounds 800 by 600 and widths left 10, top 20, right 5, bottom 15, this builds
        // Rect(10, 20, 795, 585), the area inside the requested borders.
        final Rect rcRect = new Rect(pborderwidths.getLeftAsInt(),
                pborderwidths.getTopAsInt(),
                (long) bounds.getWidth() - pborderwidths.getRight(),
                (long) bounds.getHeight() - pborderwidths.getBottom());
        if ((inPlaceObject != null) && (!inPlaceObject.isNull())) {
            // The same rectangle serves as both position and clip, and the view is resized to
            // match.
            inPlaceObject.setObjectRects(rcRect, rcRect);
        }
        if ((documentView != null) && (!documentView.isNull())) {
            documentView.setRect(rcRect);
        }
    }

    public void setActiveObject(IOleInPlaceActiveObject pActiveObject, OleStr pszObjName) throws ComException {
        // part of IOleInPlaceUIWindow interface
        // Store our active inplace object interface from the contained object.

        // Decrement the ref count on the object we are replacing.
        if (activeObject != null && !activeObject.isNull()) {
            activeObject.release();
        }
        // Cleared before the query, so a null or empty argument leaves no active object.
        activeObject = null;

        // Query the new object; a null object just releases the previous one.
        if (pActiveObject != null && !pActiveObject.isNull()) {
            activeObject = new IOleInPlaceActiveObjectImpl();
            activeObject.setAutoDelete(false);
            // Queried into a fresh wrapper, so this server holds its own reference, released on
            // the next call.
            pActiveObject.queryInterface(activeObject.getIID(), activeObject);
        }
    }

    // ---------------- IAdviseSink

    public void onDataChange(FormatEtc formatetcIn, StgMedium pstgmed) {
    }

    /**
     * View, rename, save and close notifications are accepted and ignored, like data changes
     * above.
     */
    public void onViewChange(DvAspect dwAspect, Int32 lindex) {
    }

    public void onRename(IMoniker pmk) {
    }

    public void onSave() {
    }

    public void onClose() {
    }

    // ---------------- OleClientSiteServer helper methods

    boolean isUiActive() {
        return uiActive;
    }

    boolean isViewActivated() {
        return viewActivated;
    }

    /**
     * The command handler needs the same container to carry out exec and queryStatus.
     */
    void setContainer(OleContainer container) {
        this.container = container;
        commandHandler.setOleContainer(container);
    }

    /**
     * Returns the live reference, which may be null before in-place activation or after teardown.
     */
    IOleInPlaceObjectImpl getInPlaceObject() {
        return inPlaceObject;
    }

    /**
     * May be null when no active object has been set or after setActiveObject(null).
     */
    IOleInPlaceActiveObjectImpl getActiveObject() {
        return activeObject;
    }

}
