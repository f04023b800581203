/*
 * Sets up the drop-target callback table. The base table is built, then four HResult-returning
 * entries handle a drag entering, moving over, leaving and dropping on the target.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.PointL;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.types.DropEffect;

public class IDropTargetVTBL extends IUnknownVTBL
{
    public IDropTargetVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // dragEnter and drop share one layout: the data object, a UInt32, a PointL by value, and a
        // DropEffect through a plain pointer so the callee can write the chosen effect back.
        // dragOver omits the data object from that list, and dragLeave takes nothing. None of
        // these entries carries a trailing index, since none uses an OutOnly pointer.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback(
                "dragEnter",
                new HResult(),
                new Parameter[]
                {
                    new IDataObjectImpl(),
                    new UInt32(),
                    new PointL(),
                    new Pointer(new DropEffect())
                }),
            new VirtualMethodCallback(
                "dragOver",
                new HResult(),
                new Parameter[]
                {
                    new UInt32(),
                    new PointL(),
                    new Pointer(new DropEffect())
                }),
            new VirtualMethodCallback(
                "dragLeave",
                new HResult(),
                new Parameter[0]
            ),
            new VirtualMethodCallback(
                "drop",
                new HResult(),
                new Parameter[]
                {
                    new IDataObjectImpl(),
                    new UInt32(),
                    new PointL(),
                    new Pointer(new DropEffect())
                })
        });
    }
}
