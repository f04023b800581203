/*
 * Builds the native method table for a Java-implemented ILockBytes. After the IUnknownVTBL base
 * sets up its members from the class metadata, seven callbacks are appended in one addMembers
 * call: reading, writing, flushing, resizing, locking and unlocking regions, and stat.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;

public class ILockBytesVTBL extends IUnknownVTBL
{
    public ILockBytesVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // COM callers select entries by position, so this sequence must not be reordered. readAt
        // and writeAt each take a CY offset, an untyped buffer pointer whose size is the Int32
        // after it, and an out-only Int32 count. Their trailing 3 equals that out-pointer's
        // zero-based position, just as the trailing 0 on stat matches its out-only StatStg in
        // first place.
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
            new VirtualMethodCallback("readAt",
                new HResult(),
                new Parameter[]{
                    new CY(),
                    new Pointer.Void(),
                    new Int32(),
                    new Pointer.OutOnly(new Int32())
                },
                3
            ),
            new VirtualMethodCallback("writeAt",
                new HResult(),
                new Parameter[]{
                    new CY(),
                    new Pointer.Void(),
                    new Int32(),
                    new Pointer.OutOnly(new Int32())
                },
                3
            ),
            new VirtualMethodCallback("flush",
                new HResult(),
                new Parameter[]{
                }
            ),
            new VirtualMethodCallback("setSize",
                new HResult(),
                new Parameter[]{
                    new CY(),
                }
            ),
            new VirtualMethodCallback("lockRegion",
                new HResult(),
                new Parameter[]{
                    new CY(),
                    new CY(),
                    new Int32()
                }
            ),
            new VirtualMethodCallback("unlockRegion",
                new HResult(),
                new Parameter[]{
                    new CY(),
                    new CY(),
                    new Int32()
                }
            ),
            new VirtualMethodCallback("stat",
                new HResult(),
                new Parameter[]{
                    new Pointer.OutOnly(new StatStg()),
                    new StatFlag(),
                },
                0
            )
        };
        addMembers(virtualMethods);
    }

}
