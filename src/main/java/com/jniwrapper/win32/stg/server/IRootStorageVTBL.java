/*
 * Exposes one callback, switchToFile, which takes an OleStr and returns an HResult, added after
 * the IUnknownVTBL members the base builds.
 */
package com.jniwrapper.win32.stg.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IRootStorageVTBL extends IUnknownVTBL
{
    public IRootStorageVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        Parameter[] virtualMethods = new VirtualMethodCallback[]{
            new VirtualMethodCallback("switchToFile",
                new HResult(),
                new Parameter[]{
                    new OleStr()
                }
            )
        };
        addMembers(virtualMethods);
    }
}
