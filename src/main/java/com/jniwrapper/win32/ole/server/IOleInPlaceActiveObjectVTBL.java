/*
 * Extends the window table with the IOleInPlaceActiveObject entries, letting native callers
 * deliver accelerator messages, frame and document window activation, border resizing and modeless
 * enabling to Java callbacks.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.ole.impl.IOleInPlaceUIWindowImpl;

/**
 * Subclassing IOleWindowVTBL keeps the window entries' slots before these, matching
 * IOleInPlaceActiveObject deriving from IOleWindow.
 */
public class IOleInPlaceActiveObjectVTBL extends IOleWindowVTBL
{
    public IOleInPlaceActiveObjectVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // No entry here declares an OutOnly parameter, so none passes a trailing index; in
        // resizeBorder, fFrameWindow says whether pUIWindow is the frame or a document window.
        addMembers(
            new VirtualMethodCallback("translateAccelerator", new HResult(), new Parameter[]
            {
                new Pointer.Const(new Msg()) // lpmsg
            }),
            new VirtualMethodCallback("onFrameWindowActivate", new HResult(), new Parameter[]
            {
                new VariantBool() // fActivate
            }),
            new VirtualMethodCallback("onDocWindowActivate", new HResult(), new Parameter[]
            {
                new VariantBool() // fActivate
            }),
            new VirtualMethodCallback("resizeBorder", new HResult(), new Parameter[]
            {
                new Pointer.Const(new Rect()), // prectBorder
                new IOleInPlaceUIWindowImpl(), // pUIWindow
                new VariantBool() // fFrameWindow
            }),
            new VirtualMethodCallback("enableModeless", new HResult(), new Parameter[]
            {
                new VariantBool() // fEnable
            })
        );
    }
}
