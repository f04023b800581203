/*
 * Builds the callback table for an enumerator of verbs. After the base table is set up, next,
 * skip, reset and invokeClone are registered in that order.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IEnumOleVerbImpl;
import com.jniwrapper.win32.ole.types.OleVerb;

public class IEnumOleVerbVTBL extends IUnknownVTBL
{
    public IEnumOleVerbVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);

        // The ComplexArray in next is built with room for one OleVerb, and the requested count
        // comes first as an Int32. skip takes a count, reset takes nothing, and invokeClone
        // returns the copy through its OutOnly pointer at position 0.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("next",
                new Int32(),
                new Parameter[]
                {
                    new Int32(),
                    new Pointer.OutOnly(new ComplexArray(new OleVerb(), 1)),
                    new Pointer.OutOnly(new Int32())
                }),
            new VirtualMethodCallback("skip", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("reset", new HResult(), new Parameter[0]),
            new VirtualMethodCallback("invokeClone", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumOleVerbImpl())}, 0),
        });
    }
}
