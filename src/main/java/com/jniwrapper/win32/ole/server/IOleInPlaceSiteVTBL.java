/*
 * Describes the callback table for a Java in-place site, appending ten entries after the
 * IOleWindow entries its parent registers. Each entry names a method, returns an HResult and lists
 * its native parameter types. getWindowContext is the only entry with out-only parameters. It has
 * five of them, through which the site hands back frame and UI window interface wrappers, two
 * rectangles and frame info.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.ole.impl.IOleInPlaceFrameImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceUIWindowImpl;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;

public class IOleInPlaceSiteVTBL extends IOleWindowVTBL
{
    public IOleInPlaceSiteVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // Although all five getWindowContext parameters are out-only, it passes no trailing index,
        // unlike the single-output entries in the other tables. Keep the entries in this order,
        // since callers index them by slot. onPosRectChange receives the new position only as a
        // read-only Rect pointer.
        addMembers(
            new VirtualMethodCallback("canInPlaceActivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("onInPlaceActivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("onUIActivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("getWindowContext", new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new IOleInPlaceFrameImpl()),
                    new Pointer.OutOnly(new IOleInPlaceUIWindowImpl()),
                    new Pointer.OutOnly(new Rect()),
                    new Pointer.OutOnly(new Rect()),
                    new Pointer.OutOnly(new OleInplaceFrameInfo())
                }),
            new VirtualMethodCallback("scroll", new HResult(), new Parameter[]{new Int32(), new Int32()}),
            new VirtualMethodCallback("onUIDeactivate", new HResult(), new Parameter[]{new VariantBool()}),
            new VirtualMethodCallback("onInPlaceDeactivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("discardUndoState", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("deactivateAndUndo", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("onPosRectChange", new HResult(), new Parameter[]{new Pointer.Const(new Rect())})
        );
    }
}
