/*
 * Extends the display-name parsing table with the two IOleContainer entries, enumObjects and
 * lockContainer, so native callers reach Java callbacks for them.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IEnumUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.ole.types.OleContf;

/**
 * Inheriting from IParseDisplayNameVTBL keeps that interface's slots ahead of these, as
 * IOleContainer derives from IParseDisplayName.
 */
public class IOleContainerVTBL extends IParseDisplayNameVTBL
{
    public IOleContainerVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        addMembers(
            new VirtualMethodCallback("enumObjects", new HResult(), new Parameter[]
            {
                new OleContf(), // grfFlags
                new Pointer.OutOnly(new IEnumUnknownImpl()) // ppenum
            }, 1),
            new VirtualMethodCallback("lockContainer", new HResult(), new Parameter[]
            {
                new VariantBool() // fLock
            })
        );
    }
}
