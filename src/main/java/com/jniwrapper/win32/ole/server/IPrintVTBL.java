package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.PageSet;
import com.jniwrapper.win32.ole.impl.IContinueCallbackImpl;
import com.jniwrapper.win32.ole.types.DvTargetDevice;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IPrintVTBL extends IUnknownVTBL
{
    public IPrintVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        addMembers(
            new VirtualMethodCallback(
                    "setInitialPageNum", null, new Parameter[]{new Int32()}),
            new VirtualMethodCallback(
                    "getPageInfo", null, new Parameter[]{new Pointer(new Int32()), new Pointer(new Int32())}),
            new VirtualMethodCallback(
                    "print", null, new Parameter[]
                        {
                            new Int32(),
                            new DvTargetDevice(),
                            new PageSet(),
                            new StgMedium(),
                            new IContinueCallbackImpl(),
                            new Int32(),
                            new Pointer(new Int32()),
                            new Pointer(new Int32())
                        })
        );
    }
}
