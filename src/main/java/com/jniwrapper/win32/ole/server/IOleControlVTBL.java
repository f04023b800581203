/*
 * Builds the native call table for an OLE control's four entry points: filling a ControlInfo,
 * handling a mnemonic message, reacting to an ambient property change by DispID, and freezing or
 * resuming events. Registration follows the IUnknown base, in interface slot order.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.ole.types.ControlInfo;

public class IOleControlVTBL extends IUnknownVTBL
{
    public IOleControlVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);
        // getControlInfo's trailing 0 is the index of its OutOnly pCI, and onMnemonic receives its
        // message through a Const pointer, so it is input only.
        addMembers(
            new VirtualMethodCallback("getControlInfo", new HResult(), new Parameter[]
            {
                new Pointer.OutOnly(new ControlInfo()) // pCI
            }, 0),
            new VirtualMethodCallback("onMnemonic", new HResult(),
                    new Parameter[]
                    {
                        new Pointer.Const(new Msg()) // pMsg
                    }
            ),
            new VirtualMethodCallback("onAmbientPropertyChange", new HResult(),
                    new Parameter[]
                    {
                        new DispID() // dispid
                    }
            ),
            new VirtualMethodCallback("freezeEvents", new HResult(),
                    new Parameter[]
                    {
                        new VariantBool() // bFreeze
                    }
            )
        );
    }
}
