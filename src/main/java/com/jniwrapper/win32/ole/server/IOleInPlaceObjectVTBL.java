/*
 * Describes the callback table for a Java in-place object, adding four entries after the window
 * entries its parent registers. Three of them take no arguments, and setObjectRects receives two
 * read-only Rect pointers.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;

public class IOleInPlaceObjectVTBL extends IOleWindowVTBL
{
    public IOleInPlaceObjectVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        addMembers(
            new VirtualMethodCallback("inPlaceDeactivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("UIDeactivate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("setObjectRects", new HResult(), new Parameter[]{new Pointer.Const(new Rect()), new Pointer.Const(new Rect())}),
            new VirtualMethodCallback("reactivateAndUndo", new HResult(), new Parameter[]{})
        );
    }
}
