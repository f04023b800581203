/*
 * Describes the callback table for a Java in-place UI window, appending four border and
 * active-object entries after its parent's window entries. The in-place frame table extends it in
 * turn.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.ole.impl.IOleInPlaceActiveObjectImpl;

public class IOleInPlaceUIWindowVTBL extends IOleWindowVTBL
{
    public IOleInPlaceUIWindowVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // getBorder's trailing 0 is the position of its out-only Rect. requestBorderSpace and
        // setBorderSpace only read their Rect, and setActiveObject receives the active object as
        // an interface wrapper together with a string.
        addMembers(
            new VirtualMethodCallback("getBorder", new HResult(), new Parameter[]{new Pointer.OutOnly(new Rect())}, 0),
            new VirtualMethodCallback("requestBorderSpace", new HResult(), new Parameter[]{new Pointer.Const(new Rect())}),
            new VirtualMethodCallback("setBorderSpace", new HResult(), new Parameter[]{new Pointer.Const(new Rect())}),
            new VirtualMethodCallback("setActiveObject", new HResult(), new Parameter[]{new IOleInPlaceActiveObjectImpl(), new OleStr()})
        );
    }
}
