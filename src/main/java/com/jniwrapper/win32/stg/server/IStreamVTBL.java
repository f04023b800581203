/*
 * Builds the native method table for a Java-implemented IStream. The chain runs through
 * ISequentialStreamVTBL, which adds read and write after the IUnknownVTBL members. This
 * constructor then appends seek, setSize, copyTo, commit, revert, region locking, stat and clone
 * callbacks. Clones and copy targets are typed as IStreamImpl.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.Int64;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.stg.impl.IStreamImpl;
import com.jniwrapper.win32.stg.types.LockType;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StreamSeek;

/**
 * Subclassing the sequential table rather than IUnknownVTBL is what places read and write ahead of
 * the entries below. Changing the parent would shift every slot that follows.
 */
public class IStreamVTBL extends ISequentialStreamVTBL {
    public IStreamVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // seek takes an Int64 move, a StreamSeek origin and an out-only Int64. Its trailing 2
        // equals that pointer's zero-based position, as 0 does for stat and invokeClone. copyTo
        // has two out-only Int64 pointers and no trailing number. lockRegion and unlockRegion each
        // take two Int64 values and a LockType. The comma after the last entry is legal in a Java
        // array initializer and adds no null element.
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
                new VirtualMethodCallback("seek",
                        new HResult(),
                        new Parameter[]{
                                new Int64(),
                                new StreamSeek(),
                                new Pointer.OutOnly(new Int64())
                        },
                        2
                ),
                new VirtualMethodCallback("setSize",
                        new HResult(),
                        new Parameter[]{
                                new Int64()
                        }
                ),
                new VirtualMethodCallback("copyTo",
                        new HResult(),
                        new Parameter[]{
                                new IStreamImpl(),
                                new Int64(),
                                new Pointer.OutOnly(new Int64()),
                                new Pointer.OutOnly(new Int64())
                        }
                ),
                new VirtualMethodCallback("commit",
                        new HResult(),
                        new Parameter[]{
                                new StgCommit()
                        }
                ),
                new VirtualMethodCallback("revert",
                        new HResult(),
                        new Parameter[]{
                        }
                ),
                new VirtualMethodCallback("lockRegion",
                        new HResult(),
                        new Parameter[]{
                                new Int64(),
                                new Int64(),
                                new LockType(),
                        }
                ),
                new VirtualMethodCallback("unlockRegion",
                        new HResult(),
                        new Parameter[]{
                                new Int64(),
                                new Int64(),
                                new LockType()
                        }
                ),
                new VirtualMethodCallback("stat",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.OutOnly(new StatStg()),
                                new StatFlag()
                        },
                        0
                ),
                new VirtualMethodCallback("invokeClone",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.OutOnly(new IStreamImpl())
                        },
                        0
                ),
        };
        // All nine callbacks are registered in one call, in the order written above.
        addMembers(virtualMethods);
    }
}
