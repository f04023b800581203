/*
 * Describes the callback table for a Java embedded OLE object, appending twenty-one entries after
 * its parent's IUnknown entries. Each entry pairs a method name with an HResult return and the
 * native parameter types, in the slot order native callers rely on. Every entry that hands a value
 * back wraps it in an out-only pointer. Each such entry also passes a trailing number that, in
 * every case here, equals that pointer's zero-based position among the parameters.
 */
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.gdi.LogPalette;
import com.jniwrapper.win32.ole.impl.IAdviseSinkImpl;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IEnumOleVerbImpl;
import com.jniwrapper.win32.ole.impl.IEnumStatDataImpl;
import com.jniwrapper.win32.ole.impl.IOleClientSiteImpl;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.OleClose;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleMisc;
import com.jniwrapper.win32.ole.types.OleWhichMk;
import com.jniwrapper.win32.ole.types.UserClassType;
import com.jniwrapper.win32.ui.Wnd;

public class IOleObjectVTBL extends IUnknownVTBL
{
    public IOleObjectVTBL(CoClassMetaInfo metaInfo)
    {
        super(metaInfo);

        // For example, getMoniker takes two flag values before its out-only moniker, so its
        // trailing number is 2. advise takes the sink first and writes an Int32 through the
        // out-only pointer at position 1, giving 1, while unadvise takes a plain Int32. doVerb has
        // no out-only parameter and so no trailing number. It receives a LongInt, a read-only Msg
        // pointer, a client site wrapper, another LongInt, a Wnd and a read-only Rect pointer.
        // setExtent only reads its Size through a read-only pointer, whereas getExtent writes one
        // back at position 1. update and isUpToDate take no arguments.
        addMembers(
            new VirtualMethodCallback("setClientSite", new HResult(), new Parameter[]{new IOleClientSiteImpl()}),
            new VirtualMethodCallback("getClientSite", new HResult(), new Parameter[]{new Pointer.OutOnly(new IOleClientSiteImpl())}, 0),
            new VirtualMethodCallback("setHostNames", new HResult(), new Parameter[]{new OleStr(), new OleStr()}),
            new VirtualMethodCallback("close", new HResult(), new Parameter[]{new OleClose()}),
            new VirtualMethodCallback("setMoniker", new HResult(), new Parameter[]{new OleWhichMk(), new IMonikerImpl()}),
            new VirtualMethodCallback("getMoniker", new HResult(), new Parameter[]{new OleGetMoniker(), new OleWhichMk(), new Pointer.OutOnly(new IMonikerImpl())}, 2),
            new VirtualMethodCallback("initFromData", new HResult(), new Parameter[]{new IDataObjectImpl(), new VariantBool(), new Int32()}),
            new VirtualMethodCallback("getClipboardData", new HResult(), new Parameter[]{new Int32(), new Pointer.OutOnly(new IDataObjectImpl())}, 1),
            new VirtualMethodCallback("doVerb", new HResult(), new Parameter[]
            {
                new LongInt(),
                new Pointer.Const(new Msg()),
                new IOleClientSiteImpl(),
                new LongInt(),
                new Wnd(),
                new Pointer.Const(new Rect())
            }),
            new VirtualMethodCallback("enumVerbs", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumOleVerbImpl())}, 0),
            new VirtualMethodCallback("update", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("isUpToDate", new HResult(), new Parameter[]{}),
            new VirtualMethodCallback("getUserClassID", new HResult(), new Parameter[]{new Pointer.OutOnly(new CLSID())}, 0),
            new VirtualMethodCallback("getUserType", new HResult(), new Parameter[]{new UserClassType(), new Pointer.OutOnly(new OleStr())}, 1),
            new VirtualMethodCallback("setExtent", new HResult(), new Parameter[]{new DvAspect(), new Pointer.Const(new Size())}),
            new VirtualMethodCallback("getExtent", new HResult(), new Parameter[]{new DvAspect(), new Pointer.OutOnly(new Size())}, 1),
            new VirtualMethodCallback("advise", new HResult(), new Parameter[]{new IAdviseSinkImpl(), new Pointer.OutOnly(new Int32())}, 1),
            new VirtualMethodCallback("unadvise", new HResult(), new Parameter[]{new Int32()}),
            new VirtualMethodCallback("enumAdvise", new HResult(), new Parameter[]{new Pointer.OutOnly(new IEnumStatDataImpl())}, 0),
            new VirtualMethodCallback("getMiscStatus", new HResult(), new Parameter[]{new DvAspect(), new Pointer.OutOnly(new OleMisc())}, 1),
            new VirtualMethodCallback("setColorScheme", new HResult(), new Parameter[]{new Pointer.Const(new LogPalette())})
        );
    }
}
