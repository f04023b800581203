/*
 * Defines the read and write slots shared by sequential streams. IStreamVTBL extends this class,
 * so its stream-specific callbacks are added after these two.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class ISequentialStreamVTBL extends IUnknownVTBL
{
    public ISequentialStreamVTBL(CoClassMetaInfo classInfo)
    {
        super(classInfo);

        // Both callbacks take an untyped buffer pointer, its length as a ULongInt, and an out-only
        // ULongInt for the count moved. No trailing number is passed here, unlike the out-pointer
        // entries in the sibling tables.
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
            new VirtualMethodCallback("read",
                new HResult(),
                new Parameter[]{
                    new Pointer.Void(),
                    new ULongInt(),
                    new Pointer.OutOnly(new ULongInt())
                }
            ),
            new VirtualMethodCallback("write",
                new HResult(),
                new Parameter[]{
                    new Pointer.Void(),
                    new ULongInt(),
                    new Pointer.OutOnly(new ULongInt())
                }
            )
        };
        addMembers(virtualMethods);
    }
}
