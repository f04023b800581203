/*
 * Adds the single getClassID callback to the IUnknown table. The persist-file, persist-storage and
 * persist-stream tables extend this one, so its slot comes before theirs.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;

/**
 * Virtual function table for <code>IPersist</code> interface.
 */
public class IPersistVTBL extends IUnknownVTBL
{
    public IPersistVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("getClassID",       new HResult(), new Parameter[]{new Pointer(new com.jniwrapper.win32.com.types.CLSID())})
        });
    }
}
