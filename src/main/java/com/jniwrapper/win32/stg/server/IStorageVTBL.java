/*
 * Declares the native method table for a Java-implemented IStorage. The IUnknownVTBL base first
 * builds its members from the class metadata, then fifteen callbacks are appended in one
 * addMembers call. They cover creating and opening child streams and storages, copying, moving,
 * commit, revert, enumeration, destroy, rename, element times, class, state bits and stat. Child
 * objects come back through out-only pointers typed as IStreamImpl, IStorageImpl or
 * IEnumStatStgImpl, which ties this table to those impl classes.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.io.FileTime;
import com.jniwrapper.win32.stg.impl.IEnumStatStgImpl;
import com.jniwrapper.win32.stg.impl.IStorageImpl;
import com.jniwrapper.win32.stg.impl.IStreamImpl;
import com.jniwrapper.win32.stg.types.SNB;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgCommit;
import com.jniwrapper.win32.stg.types.StgMode;

/**
 * Extends IUnknownVTBL directly rather than another storage table, so only the IUnknown members
 * come before the entries declared here.
 */
public class IStorageVTBL extends IUnknownVTBL {
    /**
     * Every construction builds new descriptor and template objects, such as the empty OleStr,
     * StgMode and impl instances. These objects only describe native parameter types, and no two
     * tables share them.
     */
    public IStorageVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // Slot order is what native callers rely on, so inserting or reordering entries would
        // route calls to the wrong callback. Where an entry ends in a number, it equals the
        // zero-based position of its out-only pointer. createStream, openStream and createStorage
        // use 4, openStorage uses 5 because it also takes an IStorageImpl and an SNB, enumElements
        // uses 3, and stat uses 0. Entries without an out-only pointer carry no number.
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
                new VirtualMethodCallback("createStream",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new StgMode(),
                                new UInt32(),
                                new UInt32(),
                                new Pointer.OutOnly(new IStreamImpl())
                        },
                        4
                ),
                new VirtualMethodCallback("openStream",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new Pointer.Void(),
                                new StgMode(),
                                new UInt32(),
                                new Pointer.OutOnly(new IStreamImpl())
                        },
                        4
                ),
                new VirtualMethodCallback("createStorage",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new StgMode(),
                                new UInt32(),
                                new UInt32(),
                                new Pointer.OutOnly(new IStorageImpl())
                        },
                        4
                ),
                new VirtualMethodCallback("openStorage",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new IStorageImpl(),
                                new StgMode(),
                                new SNB(),
                                new UInt32(),
                                new Pointer.OutOnly(new IStorageImpl())
                        },
                        5
                ),
                new VirtualMethodCallback("copyTo",
                        new HResult(),
                        new Parameter[]{
                                new UInt32(),
                                new Pointer.Const(new ComplexArray(new IID(), 1)),
                                new SNB(),
                                new IStorageImpl(),

                        }
                ),
                new VirtualMethodCallback("moveElementTo",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new IStorageImpl(),
                                new OleStr(),
                                new StgMode(),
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
                new VirtualMethodCallback("enumElements",
                        new HResult(),
                        new Parameter[]{
                                new UInt32(),
                                new Pointer.Void(),
                                new UInt32(),
                                new Pointer.OutOnly(new IEnumStatStgImpl())
                        },
                        3
                ),
                new VirtualMethodCallback("destroyElement",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                        }
                ),
                new VirtualMethodCallback("renameElement",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new OleStr(),
                        }
                ),
                new VirtualMethodCallback("setElementTimes",
                        new HResult(),
                        new Parameter[]{
                                new OleStr(),
                                new Pointer.Const(new FileTime()),
                                new Pointer.Const(new FileTime()),
                                new Pointer.Const(new FileTime()),
                        }
                ),
                new VirtualMethodCallback("setClass",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.Const(new CLSID()),
                        }
                ),
                new VirtualMethodCallback("setStateBits",
                        new HResult(),
                        new Parameter[]{
                                new UInt32(),
                                new UInt32(),
                        }
                ),
                new VirtualMethodCallback("stat",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.OutOnly(new StatStg()),
                                new StatFlag()
                        },
                        0
                )
        };
        // copyTo passes a const IID array declared with one element, an SNB and a destination
        // IStorageImpl. Its trailing comma before the blank line is legal Java and adds no extra
        // parameter. setElementTimes passes three const FileTime pointers after the element name.
        addMembers(virtualMethods);
    }
}
