/*
 * Builds the virtual table through which native OLE code calls a Java-implemented client site. The
 * superclass supplies the IUnknown entries, and the six client-site callbacks are then appended in
 * the interface's order, each returning an HResult.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IOleContainerImpl;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleWhichMk;

public class IOleClientSiteVTBL extends IUnknownVTBL
{
    public IOleClientSiteVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // Reordering these entries would shift every later slot and send native calls to the wrong
        // Java method. The trailing numbers given for getMoniker (2) and getContainer (0) equal
        // the zero-based position of each one's Pointer.OutOnly argument.
        addMembers(
            new VirtualMethodCallback("saveObject", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("getMoniker", new HResult(), new Parameter[]
            {
                new OleGetMoniker(), // dwAssign
                new OleWhichMk(), // dwWhichMoniker
                new Pointer.OutOnly(new IMonikerImpl()) // ppmk
            }, 2),
            new VirtualMethodCallback("getContainer", new HResult(), new Parameter[]
            {
                new Pointer.OutOnly(new IOleContainerImpl()) // ppContainer
            }, 0),
            new VirtualMethodCallback("showObject", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("onShowWindow", new HResult(), new Parameter[]
            {
                new VariantBool() // fShow
            }),
            new VirtualMethodCallback("requestNewObjectLayout", new HResult(), new Parameter[0])
        );
    }
}
