/*
 * Extends the in-place site callback table with three more entries, appended once the parent
 * constructor has registered the base site entries.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;

public class IOleInPlaceSiteExVTBL extends IOleInPlaceSiteVTBL
{
    public IOleInPlaceSiteExVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // The trailing 0 on onInPlaceActivateEx matches the position of its out-only VariantBool
        // parameter, which the callee fills. The other two entries carry no out-only parameter and
        // no trailing number.
        addMembers(
            new VirtualMethodCallback("onInPlaceActivateEx", new HResult(), new Parameter[]{new Pointer.OutOnly(new VariantBool()), new UInt32()}, 0),
            new VirtualMethodCallback("onInPlaceDeactivateEx", new HResult(), new Parameter[]{new VariantBool()}),
            new VirtualMethodCallback("requestUIActivate", new HResult(), new Parameter[]{})
        );
    }
}
