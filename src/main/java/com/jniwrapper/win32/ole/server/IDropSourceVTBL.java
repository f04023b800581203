/*
 * Registers the two drag-source callbacks after the base table is built, and each returns an
 * HResult.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.types.DropEffect;

public class IDropSourceVTBL extends IUnknownVTBL
{
    public IDropSourceVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);
        
        // queryContinueDrag takes a VariantBool, then a UInt32. giveFeedback takes a single
        // DropEffect passed by value rather than through a pointer. Argument order and types must
        // match the native layout exactly.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback(
                "queryContinueDrag",
                new HResult(),
                new Parameter[]
                {
                    new VariantBool(),
                    new UInt32()
                }),
                new VirtualMethodCallback(
                "giveFeedback",
                new HResult(),
                new Parameter[]
                {
                    new DropEffect()
                })
        });
    }
}
