/*
 * Declares the native call table for a COM enumerator of StatData records, so native callers can
 * reach Java callbacks for next, skip, reset and invokeClone. The constructor passes the metadata
 * to the IUnknown base and then registers the four entries with addMembers, in the interface's
 * slot order.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IEnumStatDataImpl;
import com.jniwrapper.win32.ole.types.StatData;

public class IEnumStatDataVTBL extends IUnknownVTBL
{
    public IEnumStatDataVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        addMembers(
            new VirtualMethodCallback("next", new Int32(), new Parameter[]
            {
                new Int32(), // celt
                new Pointer.OutOnly(new ComplexArray(new StatData(), 1)), // rgelt
                new Pointer.OutOnly(new Int32()) // pceltFetched
            }),
            new VirtualMethodCallback("skip", new HResult(), new Parameter[]
            {
                new Int32() // celt
            }),
            new VirtualMethodCallback("reset", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("invokeClone", new HResult(), new Parameter[]
            {
                new Pointer.OutOnly(new IEnumStatDataImpl()) // ppenum
            }, 0)
        );
    }
}
