/*
 * Describes the callback table for a Java print object, with three entries after the IUnknown
 * ones. Unlike most tables in these files, its pointer parameters are plain Pointer rather than
 * out-only or read-only wrappers, and no entry passes a trailing number.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.impl.IContinueCallbackImpl;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IPrintVTBL extends IUnknownVTBL
{
    public IPrintVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // print takes eight parameters in this order: an Int32, two Handle pointers, a StgMedium
        // pointer, a continue-callback wrapper, an Int32 and two Int32 pointers. Keep that order,
        // since arguments are matched by position. getPageInfo takes two Int32 pointers.
        addMembers(
            new VirtualMethodCallback(
                    "setInitialPageNum", new HResult(), new Parameter[]{new LongInt()}),
            new VirtualMethodCallback(
                    "getPageInfo", new HResult(), new Parameter[]{new Pointer(new Int32()), new Pointer(new Int32())}),
            new VirtualMethodCallback(
                    "print", new HResult(), new Parameter[]
                        {
                            new Int32(),
                            new Pointer(new Handle()),
                            new Pointer(new Handle()),
                            new Pointer(new StgMedium()),
                            new IContinueCallbackImpl(),
                            new Int32(),
                            new Pointer(new Int32()),
                            new Pointer(new Int32())
                        })
        );
    }
}
