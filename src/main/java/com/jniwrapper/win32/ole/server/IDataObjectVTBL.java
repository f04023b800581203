/*
 * Defines the callback table for a data object. The base table is built, then nine
 * HResult-returning entries are registered for fetching, querying and storing data by format,
 * enumerating formats and managing advise connections. Every input format descriptor arrives
 * through a Const pointer, while results come back through OutOnly or plain pointers.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IAdviseSinkImpl;
import com.jniwrapper.win32.ole.impl.IEnumFormatEtcImpl;
import com.jniwrapper.win32.ole.impl.IEnumStatDataImpl;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DataDir;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IDataObjectVTBL extends IUnknownVTBL
{
    public IDataObjectVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // Trailing numbers give the OutOnly pointer's position: getData and getCanonicalFormatEtc
        // use 1, and DAdvise uses 3 because the connection id follows the format, the advice flags
        // and the sink. getDataHere passes its StgMedium through a plain pointer with no index, so
        // the caller supplies the storage. setData adds a VariantBool after its two Const
        // pointers, and DUnadvise takes the UInt32 id by value.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("getData", new HResult(), new Parameter[]{new Pointer.Const(new FormatEtc()), new Pointer.OutOnly(new StgMedium())}, 1),
            new VirtualMethodCallback("getDataHere", new HResult(), new Parameter[]{new Pointer.Const(new FormatEtc()), new Pointer(new StgMedium())}),
            new VirtualMethodCallback("queryGetData", new HResult(), new Parameter[]{new Pointer.Const(new FormatEtc())}),
            new VirtualMethodCallback("getCanonicalFormatEtc", new HResult(), new Parameter[]{new Pointer.Const(new FormatEtc()), new Pointer.OutOnly(new FormatEtc())}, 1),
            new VirtualMethodCallback("setData", new HResult(), new Parameter[]
            {
                new Pointer.Const(new FormatEtc()),
                new Pointer.Const(new StgMedium()),
                new VariantBool()
            }),
            new VirtualMethodCallback("enumFormatEtc", new HResult(), new Parameter[]{new DataDir(), new Pointer.OutOnly(new IEnumFormatEtcImpl())}, 1),
            new VirtualMethodCallback("DAdvise", new HResult(),
                new Parameter[]
                {
                    new Pointer.Const(new FormatEtc()),
                    new AdviceFlags(),
                    new IAdviseSinkImpl(),
                    new Pointer.OutOnly(new UInt32())
                }, 3),
            new VirtualMethodCallback("DUnadvise", new HResult(), new Parameter[]{new UInt32()}),
            new VirtualMethodCallback("enumDAdvise", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumStatDataImpl())}, 0),
        });
    }
}
