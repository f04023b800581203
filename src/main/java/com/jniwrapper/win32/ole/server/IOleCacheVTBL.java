/*
 * Describes the native call table for an OLE data cache, mapping cache, uncache, enumCache,
 * initCache and setData to Java callbacks. The connection number that cache returns through
 * pdwConnection is the value uncache later takes as dwConnection. The constructor hands the class
 * metadata to the IUnknown base before registering these five entries.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IEnumStatDataImpl;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IOleCacheVTBL extends IUnknownVTBL
{
    public IOleCacheVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // Entries are positional, so their order must match the interface's slot order; the
        // trailing 2 on cache and the 0 on enumCache equal the index of each method's OutOnly
        // parameter.
        addMembers(
            new VirtualMethodCallback("cache", new HResult(), new Parameter[]{
                new Pointer.Const(new FormatEtc()), // pformatetc
                new AdviceFlags(), // advf
                new Pointer.OutOnly(new Int32()) // pdwConnection
            }, 2),
            new VirtualMethodCallback("uncache", new HResult(), new Parameter[]{
                new Int32() // dwConnection
            }),
            new VirtualMethodCallback("enumCache", new HResult(), new Parameter[]{
                new Pointer.OutOnly(new IEnumStatDataImpl()) // ppenumSTATDATA
            }, 0),
            new VirtualMethodCallback("initCache", new HResult(), new Parameter[]{
                new IDataObjectImpl(), // pDataObject
            }),
            new VirtualMethodCallback("setData", new HResult(), new Parameter[]{
                new Pointer.Const(new FormatEtc()), // pformatetc
                new Pointer.Const(new StgMedium()), // pmedium
                new VariantBool() // fRelease
            })
        );
    }
}
