/*
 * Builds the native call table for a document view, mapping thirteen entries to Java callbacks:
 * site binding, document lookup, view rectangles, showing and UI activation, opening, closing,
 * saving and restoring view state to a stream, and cloning. Entries are registered after the
 * IUnknown base in interface slot order, so a native caller reaching a given slot lands on the
 * matching entry here. invokeClone takes the in-place site for the new view and returns the copy
 * through an OutOnly pointer.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IOleDocumentViewImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceSiteImpl;
import com.jniwrapper.win32.stg.impl.IStreamImpl;

public class IOleDocumentViewVTBL extends IUnknownVTBL
{
    public IOleDocumentViewVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // The trailing 0 on each getter and the 1 on invokeClone equal the index of that method's
        // OutOnly parameter. setRectComplex takes four Const rectangles for the view, the
        // horizontal and vertical scroll bars and the size box. saveViewState and applyViewState
        // both take a stream, so state written by one can be read back by the other.
        addMembers(
            new VirtualMethodCallback("setInPlaceSite", new HResult(), new Parameter[]{
                new IOleInPlaceSiteImpl(), // pIPSite
            }),
            new VirtualMethodCallback("getInPlaceSite", new HResult(), new Parameter[]{
                new Pointer.OutOnly(new IOleInPlaceSiteImpl()) // ppIPSite
            }, 0),
            new VirtualMethodCallback("getDocument", new HResult(), new Parameter[]{
                new Pointer.OutOnly(new IUnknownImpl()) // ppunk
            }, 0),
            new VirtualMethodCallback("setRect", new HResult(), new Parameter[]{
                new Pointer.Const(new Rect()), // prcView
            }),
            new VirtualMethodCallback("getRect", new HResult(), new Parameter[]{
                new Pointer.OutOnly(new Rect()) // prcView
            }, 0),
            new VirtualMethodCallback("setRectComplex", new HResult(), new Parameter[]{
                new Pointer.Const(new Rect()), // prcView
                new Pointer.Const(new Rect()), // prcHScroll
                new Pointer.Const(new Rect()), // prcVScroll
                new Pointer.Const(new Rect()) // prcSizeBox
            }),
            new VirtualMethodCallback("show", new HResult(), new Parameter[]{
                new VariantBool() // fShow
            }),
            new VirtualMethodCallback("UIActivate", new HResult(), new Parameter[]{
                new VariantBool() // fUIActivate
            }),
            new VirtualMethodCallback("open", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("closeView", new HResult(), new Parameter[]{
                new Int32() // dwReserved
            }),
            new VirtualMethodCallback("saveViewState", new HResult(), new Parameter[]{
                new IStreamImpl() // pstm
            }),
            new VirtualMethodCallback("applyViewState", new HResult(), new Parameter[]{
                new IStreamImpl() // pstm
            }),
            new VirtualMethodCallback("invokeClone", new HResult(), new Parameter[]{
                new IOleInPlaceSiteImpl(), // pIPSite
                new Pointer.OutOnly(new IOleDocumentViewImpl()) // ppViewNew
            }, 1)
        );
    }
}
