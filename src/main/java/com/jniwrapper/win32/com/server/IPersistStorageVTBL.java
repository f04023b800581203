/*
 * Builds the method table for storage-based persistence. After the IPersist entries it appends six
 * callbacks that check for unsaved changes, initialise, load, save and confirm saving against an
 * IStorage, and release the storage.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.HResult;

/**
 * Virtual function table for <code>IPersistStorage</code>.
 */
public class IPersistStorageVTBL extends IPersistVTBL
{
    public IPersistStorageVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // No entry here has an out pointer or a trailing number. isDirty and handsOffStorage take
        // no arguments, and isDirty returns a plain Int32 instead of an HResult.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("isDirty",         new com.jniwrapper.Int32(), new Parameter[]{}),
            new VirtualMethodCallback("initNew",         new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStorageImpl()}),
            new VirtualMethodCallback("load",            new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStorageImpl()}),
            new VirtualMethodCallback("save",            new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStorageImpl(), new com.jniwrapper.win32.automation.types.VariantBool()}),
            new VirtualMethodCallback("saveCompleted",   new HResult(), new Parameter[]{new com.jniwrapper.win32.stg.impl.IStorageImpl()}),
            new VirtualMethodCallback("handsOffStorage", new HResult(), new Parameter[]{}),
        });
    }
}
