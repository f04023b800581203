/*
 * Sets up the native call table for a command target, routing queryStatus and exec calls from
 * native code to Java callbacks. Neither entry passes the extra index argument that other tables
 * in this package give for OutOnly parameters, since neither declares one.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdText;

public class IOleCommandTargetVTBL extends IUnknownVTBL
{
    public IOleCommandTargetVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // prgCmds, pCmdText and pvaOut are plain Pointers rather than Const because the interface
        // fills them in, and cCmds is the number of OleCmd entries that prgCmds points to.
        addMembers(
            new VirtualMethodCallback("queryStatus", new HResult(),
                new Parameter[]{
                    new Pointer.Const(new GUID()), // pguidCmdGroup;
                    new Int32(), // cCmds;
                    new Pointer(new OleCmd()), // prgCmds
                    new Pointer(new OleCmdText()) // pCmdText
                }),
            new VirtualMethodCallback("exec", new HResult(),
                new Parameter[]{
                    new Pointer.Const(new GUID()), // *pguidCmdGroup
                    new Int32(), // nCmdID
                    new OleCmdExecOpt(), // nCmdExecOpt
                    new Pointer.Const(new Variant()), // pvaIn
                    new Pointer(new Variant()) // pvaOut
                })
        );
    }
}
