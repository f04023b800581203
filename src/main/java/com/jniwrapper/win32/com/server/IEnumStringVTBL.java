/*
 * Describes the native call layout of a COM string enumerator served from Java, so that calls
 * arriving through its virtual table can be marshalled to Java methods. The constructor passes the
 * class meta info to the IUnknown table and then registers four callbacks in IEnumString's method
 * order (Next, Skip, Reset, Clone). Each callback pairs a Java method name with a native return
 * type and parameter types.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;

public class IEnumStringVTBL extends IUnknownVTBL {
    public IEnumStringVTBL(final CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // The "next" entry takes a requested count, an out-only array with room for one BStr, and
        // an out-only Int32 for the count actually fetched. The clone entry hands back a new
        // enumerator through an out-only pointer.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                        "next",
                        new Int32(),
                        new Parameter[]{
                                new Int32(),
                                new Pointer.OutOnly(new ComplexArray(new BStr(), 1)),
                                new Pointer.OutOnly(new Int32())
                        }

                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                        "skip",
                        new HResult(),
                        new Parameter[]{
                                new Int32(),
                        }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                        "reset",
                        new HResult(),
                        new Parameter[]{}
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                        "invokeClone",
                        new HResult(),
                        new Parameter[]{
                                new Pointer.OutOnly(new IEnumStringImpl()),
                        },
                        0
                )
        });
    }

}
