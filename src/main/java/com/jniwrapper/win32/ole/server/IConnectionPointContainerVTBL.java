/*
 * Registers the two connection-point-container callbacks on top of the base table. Both return an
 * HResult and hand back an interface through an OutOnly pointer.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.impl.IConnectionPointImpl;
import com.jniwrapper.win32.ole.impl.IEnumConnectionPointsImpl;

public class IConnectionPointContainerVTBL extends IUnknownVTBL
{
    public IConnectionPointContainerVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // findConnectionPoint takes the IID by Const pointer at position 0 and returns the point
        // through position 1, hence its trailing 1. enumConnectionPoints has only the OutOnly
        // pointer, so it passes 0.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("enumConnectionPoints", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumConnectionPointsImpl())}, 0),
            new VirtualMethodCallback("findConnectionPoint", new HResult(), new Parameter[]{new Pointer.Const(new IID()), new Pointer.OutOnly(new IConnectionPointImpl())}, 1),
        });
    }
}
