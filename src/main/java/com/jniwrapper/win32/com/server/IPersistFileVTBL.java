/*
 * Builds the method table for file-based persistence by appending five callbacks to the IPersist
 * table: a dirty check, loading from and saving to a named file, a save-completed notification,
 * and a query for the current file name.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;

/**
 * Virtual function table for <code>IPersistFile</code>.
 */
public class IPersistFileVTBL extends IPersistVTBL
{
    public IPersistFileVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // Only getCurFile carries a trailing 0, which is the position of its single out-only
        // string parameter. The other four entries take their arguments by value.
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback("isDirty",        new com.jniwrapper.Int32(), new Parameter[]{}),
            new VirtualMethodCallback("load",           new HResult(), new Parameter[]{new com.jniwrapper.win32.automation.OleStr(), new com.jniwrapper.win32.stg.types.StgMode()}),
            new VirtualMethodCallback("save",           new HResult(), new Parameter[]{new com.jniwrapper.win32.automation.OleStr(), new com.jniwrapper.win32.automation.types.VariantBool()}),
            new VirtualMethodCallback("saveCompleted",  new HResult(), new Parameter[]{new com.jniwrapper.win32.automation.OleStr()}),
            new VirtualMethodCallback("getCurFile",     new HResult(), new Parameter[]{new Pointer.OutOnly(new com.jniwrapper.win32.automation.OleStr())}, 0),
        });
    }
}
