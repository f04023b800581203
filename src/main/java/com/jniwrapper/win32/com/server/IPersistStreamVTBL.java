/*
 * Builds the method table for stream-based persistence. It appends four callbacks to the IPersist
 * entries that check for changes, load from and save to an IStream, and report the maximum size
 * needed for saving.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;

/**
 * Virtual function table for <code>IPersistStream</code>.
 */
public class IPersistStreamVTBL extends IPersistVTBL
{
    public IPersistStreamVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // getSizeMax's trailing 0 matches the position of its only parameter, which is out-only.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("isDirty",     new com.jniwrapper.Int32(), new Parameter[]{}),
            new VirtualMethodCallback("load",        new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStreamImpl()}),
            new VirtualMethodCallback("save",        new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStreamImpl(), new com.jniwrapper.win32.automation.types.VariantBool()}),
            new VirtualMethodCallback("getSizeMax",  new HResult(), new Parameter[]{new Pointer.OutOnly(new com.jniwrapper.win32.com.types.CY())}, 0),
        });
    }
}
