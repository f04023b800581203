/*
 * Describes the callback table for a Java property change sink. After the IUnknown entries it adds
 * onChanged and onRequestEdit, each receiving a single Int32 and returning an HResult.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IPropertyNotifySinkVTBL extends IUnknownVTBL
{
    public IPropertyNotifySinkVTBL(CoClassMetaInfo metaInfo) 
    {
        super(metaInfo);

        addMembers(
            new VirtualMethodCallback("onChanged", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("onRequestEdit", new HResult(), new Parameter[]{new Int32()})
        );
    }
}
