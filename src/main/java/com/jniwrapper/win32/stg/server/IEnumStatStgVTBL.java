/*
 * Describes the native method table a Java-implemented COM enumerator of StatStg records exposes.
 * The IUnknownVTBL base is built from the class metadata first, then four enumerator callbacks are
 * appended, each giving a name, a native return type and native parameter types.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.stg.impl.IEnumStatStgImpl;
import com.jniwrapper.win32.stg.types.StatStg;

public class IEnumStatStgVTBL extends IUnknownVTBL {
    public IEnumStatStgVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // Native callers reach these entries by slot position, so the order next, skip, reset,
        // invokeClone must stay fixed. next declares an Int32 result where the others declare
        // HResult, and its StatStg output is an out-only array sized for one element.
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
                new VirtualMethodCallback("next",
                        new Int32(),
                        new Parameter[]{
                                new Int32(),
                                new Pointer.OutOnly(new ComplexArray(new StatStg(), 1)),
                                new Pointer.OutOnly(new Int32())
                        }
                ),
                new VirtualMethodCallback("skip",
                        new HResult(),
                        new Parameter[]{
                                new Int32()
                        }
                ),
                new VirtualMethodCallback("reset",
                        new HResult(),
                        new Parameter[]{}
                ),
                new VirtualMethodCallback("invokeClone",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.OutOnly(new IEnumStatStgImpl()),
                        },
                        0
                )
        };
        addMembers(virtualMethods);
    }
}
