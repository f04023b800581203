/*
 * Describes the native call layout of a COM memory allocator implemented in Java, so that calls
 * through its virtual table reach Java methods with their arguments converted. After the IUnknown
 * part built by the superclass, the constructor registers six callbacks in IMalloc's method order:
 * Alloc, Realloc, Free, GetSize, DidAlloc, HeapMinimize. Sizes travel as ULongInt and memory
 * blocks as untyped pointers.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;

public class IMallocVTBL extends IUnknownVTBL {
    public IMallocVTBL(final CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // Free and HeapMinimize get a null return type because those IMalloc methods return
        // nothing. The Int result of didAlloc carries IMalloc's three-way answer: allocated here,
        // not allocated here, or unknown.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "alloc",
                    new Pointer.Void(),
                    new Parameter[]{
                        new ULongInt()
                    }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "realloc",
                    new Pointer.Void(),
                    new Parameter[]{
                        new Pointer.Void(),
                        new ULongInt()
                    }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "free",
                    null,
                    new Parameter[]{
                        new Pointer.Void()
                    }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "getSize",
                    new ULongInt(),
                    new Parameter[]{
                        new Pointer.Void()
                    }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "didAlloc",
                    new Int(),
                    new Parameter[]{
                        new Pointer.Void()
                    }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    "heapMinimize",
                    null,
                    new Parameter[]{}
                )
        });
    }
}
