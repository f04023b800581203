/*
 * Describes the native method table for a Java-side COM implementation of the MSHTML
 * IDocHostUIHandler2 host interface. The constructor first passes the class meta information to
 * the IUnknown table base, then registers sixteen callback descriptors in a fixed order. Each
 * descriptor pairs a method name with an HResult return type and a parameter array whose objects
 * declare the native types of that slot's arguments. Four descriptors also carry an int that, in
 * every case here, equals the position of their Pointer.OutOnly argument.
 */
package com.jniwrapper.win32.mshtml.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.mshtml.types.ContextMenuTarget;
import com.jniwrapper.win32.mshtml.types.DocHostUIInfo;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IDropTargetImpl;
import com.jniwrapper.win32.ole.impl.IOleCommandTargetImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceActiveObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceFrameImpl;
import com.jniwrapper.win32.ole.impl.IOleInPlaceUIWindowImpl;

/**
 * Represents a V table of the IDocHostUIHandler2
 * interface in MSHTML, which provides an interface for the host application to customize the MSHTML user interface integration. 
 */
public class IDocHostUIHandler2VTBL extends IUnknownVTBL
{
    /**
     * Takes the meta information of the server class this table belongs to. All slot descriptors
     * are built here, so each instance gets fresh parameter objects rather than sharing them with
     * other instances.
     */
    public IDocHostUIHandler2VTBL(CoClassMetaInfo metaInfo)
    {
        // Java requires the super call first, and it also sets up the IUnknown part of the table.
        // COM method tables are positional, so the three IUnknown slots have to precede the
        // interface's own slots that are added next.
        super(metaInfo);
        // The array order sets the slot order after the IUnknown entries, and it must follow the
        // interface's declared method order, because the native caller picks a method by its slot
        // alone. Moving an entry would send the caller's arguments to the wrong Java method. The
        // constructor registers no callback for getHostInfo's DocHostUIInfo struct or the other
        // arguments itself; the Pointer wrappers only describe by-reference arguments such as the
        // Point, Rect, Msg and GUID pointers. The trailing ints mark the Pointer.OutOnly
        // arguments: getDropTarget and filterDataObject each have one input interface followed by
        // the out argument at index 1. getExternal has only the out argument, at index 0, and
        // translateUrl has two Int32 values followed by the out argument at index 2. Descriptors
        // without a trailing int, such as getOptionKeyPath and getOverrideKeyPath, declare their
        // pointer argument with a plain Pointer rather than an OutOnly one.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "showContextMenu",
                    new HResult(),
                    new Parameter[]{
                            new ContextMenuTarget(),
                            new Pointer(new Point()),
                            new IOleCommandTargetImpl(),
                            new IDispatchImpl()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "getHostInfo",
                    new HResult(),
                    new Parameter[]{
                            new Pointer(new DocHostUIInfo())
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "showUI",
                    new HResult(),
                    new Parameter[]{
                            new Int32(),
                            new IOleInPlaceActiveObjectImpl(),
                            new IOleCommandTargetImpl(),
                            new IOleInPlaceFrameImpl(),
                            new IOleInPlaceUIWindowImpl()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "hideUI",
                    new HResult(),
                    new Parameter[]{}
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "updateUI",
                    new HResult(),
                    new Parameter[]{}
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "enableModeless",
                    new HResult(),
                    new Parameter[]{
                            new VariantBool()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "onDocWindowActivate",
                    new HResult(),
                    new Parameter[]{
                            new VariantBool()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "onFrameWindowActivate",
                    new HResult(),
                    new Parameter[]{
                            new VariantBool()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "resizeBorder",
                    new HResult(),
                    new Parameter[]{
                            new Pointer(new Rect()),
                            new IOleInPlaceUIWindowImpl(),
                            new VariantBool()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "translateAccelerator",
                    new HResult(),
                    new Parameter[]{
                            new Pointer(new Msg()),
                            new Pointer(new GUID()),
                            new Int32()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "getOptionKeyPath",
                    new HResult(),
                    new Parameter[]{
                            new Pointer(new Int32()),
                            new Int32()
                    }
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "getDropTarget",
                    new HResult(),
                    new Parameter[]{
                            new IDropTargetImpl(),
                            new Pointer.OutOnly(new IDropTargetImpl()),
                    },
                    1
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "getExternal",
                    new HResult(),
                    new Parameter[]{
                            new Pointer.OutOnly(new IDispatchImpl()) ,
                    },
                    0
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "translateUrl",
                    new HResult(),
                    new Parameter[]{
                            new Int32(),
                            new Int32(),
                            new Pointer.OutOnly(new Int32())
                    },
                    2
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "filterDataObject",
                    new HResult(),
                    new Parameter[]{
                            new IDataObjectImpl(),
                            new Pointer.OutOnly(new IDataObjectImpl()),
                    },
                    1
            ),
            new CoInterfaceVTBL.VirtualMethodCallback(
                    "getOverrideKeyPath",
                    new HResult(),
                    new Parameter[]{
                            new Pointer(new Int32()),
                            new Int32()
                    }
            ),
        });
    }
}
