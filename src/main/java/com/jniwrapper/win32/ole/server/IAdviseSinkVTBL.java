/*
 * Builds the callback table for an advise-sink object. The constructor hands the class metadata to
 * the base table, then registers five notification entries by name, return type and parameter
 * layout.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IAdviseSinkVTBL extends IUnknownVTBL
{
    public IAdviseSinkVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // These entries pass null where the other tables pass an HResult return value, which fits
        // notifications that report nothing back. onSave and onClose take no arguments.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("onDataChange", null, new Parameter[]{new Pointer.Const(new FormatEtc()), new Pointer.Const(new StgMedium())}),
            new VirtualMethodCallback("onViewChange", null, new Parameter[]{new DvAspect(), new Int32()}),
            new VirtualMethodCallback("onRename", null, new Parameter[]{new IMonikerImpl()}),
            new VirtualMethodCallback("onSave", null, new Parameter[0]),
            new VirtualMethodCallback("onClose", null, new Parameter[0]),
        });
    }
}
