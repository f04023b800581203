package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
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
import com.jniwrapper.win32.ole.IOleDocumentView;
import com.jniwrapper.win32.ole.IOleInPlaceSite;
import com.jniwrapper.win32.stg.IStream;

/**
 * Client-side implementation of the <code>IOleDocumentView</code> interface: a view of a
 * document object, activated in a container's in-place site.
 */
public class IOleDocumentViewImpl extends IUnknownImpl implements IOleDocumentView
{

    /** The interface identifier of <code>IOleDocumentView</code>. */
    public static final String INTERFACE_IDENTIFIER = "{B722BCC6-4E68-101B-A2BC-00AA00404770}";

    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized (NULL) interface pointer.
     */
    public IOleDocumentViewImpl()
    {
        super();
    }

    /**
     * Creates a copy of the given interface pointer.
     *
     * @param iUnknownImpl the interface pointer to copy.
     * @throws ComException
     */
    protected IOleDocumentViewImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    /**
     * Queries the given object for the <code>IOleDocumentView</code> interface.
     *
     * @param iUnknown an interface pointer of the object.
     */
    public IOleDocumentViewImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates an object of the given COM class and gets its <code>IOleDocumentView</code> interface.
     *
     * @param clsid class identifier.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleDocumentViewImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    /**
     * Creates an object of the given COM class, aggregated by the given object, and gets its
     * <code>IOleDocumentView</code> interface.
     *
     * @param clsid class identifier.
     * @param iUnknown controlling <code>IUnknown</code> for aggregation.
     * @param clsCtx context in which code is to be executed.
     * @throws ComException
     */
    public IOleDocumentViewImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Gives the view the in-place site it is to be activated in.
     *
     * @param pIPSite the container's site, <code>null</code> to remove it.
     * @throws ComException
     */
    public void setInPlaceSite(IOleInPlaceSite pIPSite) throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{
                    (pIPSite == null) ? PTR_NULL : new Const((Parameter) pIPSite)
                });
    }

    /**
     * @return the in-place site of the view.
     * @throws ComException
     */
    public IOleInPlaceSite getInPlaceSite() throws ComException
    {
        IOleInPlaceSiteImpl site = new IOleInPlaceSiteImpl();
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{new Pointer.OutOnly(site)});
        return site;
    }

    /**
     * @return the document that owns the view.
     * @throws ComException
     */
    public IUnknown getDocument() throws ComException
    {
        IUnknownImpl document = new IUnknownImpl();
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{new Pointer.OutOnly(document)});
        return document;
    }

    /**
     * Sets the rectangle of the view, in client coordinates of the container's window.
     *
     * @param prcView the view's rectangle.
     * @throws ComException
     */
    public void setRect(Rect prcView) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{
                    (prcView == null) ? PTR_NULL : new Pointer.Const(prcView)
                });
    }

    /**
     * @return the rectangle of the view.
     * @throws ComException
     */
    public Rect getRect() throws ComException
    {
        Rect view = new Rect();
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[]{new Pointer.OutOnly(view)});
        return view;
    }

    /**
     * Sets the rectangles of the view, its scroll bars and its size box.
     *
     * @param prcView the view's rectangle.
     * @param prcHScroll the horizontal scroll bar's rectangle.
     * @param prcVScroll the vertical scroll bar's rectangle.
     * @param prcSizeBox the size box's rectangle.
     * @throws ComException
     */
    public void setRectComplex(Rect prcView, Rect prcHScroll, Rect prcVScroll, Rect prcSizeBox) throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2, new Parameter[]{
                    (prcView == null) ? PTR_NULL : new Pointer.Const(prcView),
                    (prcHScroll == null) ? PTR_NULL : new Pointer.Const(prcHScroll),
                    (prcVScroll == null) ? PTR_NULL : new Pointer.Const(prcVScroll),
                    (prcSizeBox == null) ? PTR_NULL : new Pointer.Const(prcSizeBox)
                });
    }

    /**
     * Shows or hides the view.
     *
     * @param fShow true to show it.
     * @throws ComException
     */
    public void show(VariantBool fShow) throws ComException
    {
        invokeStandardVirtualMethod(9, (byte) 2, new Parameter[]{fShow});
    }

    /**
     * Activates or deactivates the user interface of the view.
     *
     * @param fUIActivate true to activate it.
     * @throws ComException
     */
    public void UIActivate(VariantBool fUIActivate) throws ComException
    {
        invokeStandardVirtualMethod(10, (byte) 2, new Parameter[]{fUIActivate});
    }

    /**
     * Opens the view in a separate window.
     *
     * @throws ComException
     */
    public void open() throws ComException
    {
        invokeStandardVirtualMethod(11, (byte) 2);
    }

    /**
     * Closes the view and releases its site.
     *
     * @param dwReserved reserved, 0.
     * @throws ComException
     */
    public void closeView(Int32 dwReserved) throws ComException
    {
        invokeStandardVirtualMethod(12, (byte) 2, new Parameter[]{dwReserved});
    }

    /**
     * Saves the state of the view into the given stream.
     *
     * @param pstm the stream.
     * @throws ComException
     */
    public void saveViewState(IStream pstm) throws ComException
    {
        invokeStandardVirtualMethod(13, (byte) 2, new Parameter[]{
                    (pstm == null) ? PTR_NULL : new Const((Parameter) pstm)
                });
    }

    /**
     * Restores the state of the view from the given stream.
     *
     * @param pstm the stream.
     * @throws ComException
     */
    public void applyViewState(IStream pstm) throws ComException
    {
        invokeStandardVirtualMethod(14, (byte) 2, new Parameter[]{
                    (pstm == null) ? PTR_NULL : new Const((Parameter) pstm)
                });
    }

    /**
     * Makes a copy of the view (COM <code>Clone</code>) for another in-place site.
     *
     * @param pIPSiteNew the site of the new view.
     * @return the new view.
     * @throws ComException
     */
    public IOleDocumentView invokeClone(IOleInPlaceSite pIPSiteNew) throws ComException
    {
        IOleDocumentViewImpl view = new IOleDocumentViewImpl();
        invokeStandardVirtualMethod(15, (byte) 2, new Parameter[]{
                    (pIPSiteNew == null) ? PTR_NULL : new Const((Parameter) pIPSiteNew),
                    new Pointer.OutOnly(view)
                });
        return view;
    }

    /**
     * @return the identifier of the <code>IOleDocumentView</code> interface.
     */
    public IID getIID()
    {
        return interfaceId;
    }

    /**
     * Makes a copy of this interface pointer.
     *
     * @return clone of IOleDocumentViewImpl instance.
     */
    public Object clone()
    {
        IOleDocumentViewImpl cloned = null;
        try
        {
            cloned = new IOleDocumentViewImpl(this);
        }
        catch (ComException e)
        {
        }
        return cloned;
    }
}
