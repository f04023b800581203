/*
 * Builds the callback table that a Java in-place frame object exposes to native COM callers. Each
 * VirtualMethodCallback pairs a method name with an HResult return and the native parameter types.
 * The constructor appends six such entries after those the parent UI window table registers.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.ole.types.OleMenuGroupWidths;

public class IOleInPlaceFrameVTBL extends IOleInPlaceUIWindowVTBL
{
    public IOleInPlaceFrameVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // Native callers reach these entries by position, so they must stay in this order after
        // the inherited ones. translateAccelerator gets a read-only pointer to a Msg plus an
        // Int16, while insertMenus gets a plain, writable pointer to the menu group widths.
        addMembers(
            new VirtualMethodCallback("insertMenus", new HResult(), new Parameter[]{new Int32(), new Pointer(new OleMenuGroupWidths())}),
            new VirtualMethodCallback("setMenu", new HResult(), new Parameter[]{new Int32(), new Int32(), new Int32()}),
            new VirtualMethodCallback("removeMenus", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("setStatusText", new HResult(), new Parameter[]{new OleStr()}),
            new VirtualMethodCallback("enableModeless", new HResult(), new Parameter[]{new VariantBool()}),
            new VirtualMethodCallback("translateAccelerator", new HResult(), new Parameter[]{new Pointer.Const(new Msg()), new Int16()})
        );
    }
}
