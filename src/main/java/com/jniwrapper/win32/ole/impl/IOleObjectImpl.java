/*
 * Wraps a COM OLE object interface so Java code can call its methods by their vtable slot numbers,
 * which start at 3 after the three IUnknown slots. Each method packs its Java arguments, in slot
 * order, into a Parameter array and passes it with a fixed slot index to the inherited
 * invokeStandardVirtualMethod. Null inputs are replaced by PTR_NULL, and interface inputs are
 * usually wrapped in Const. Results come back by creating an empty wrapper, passing it through
 * Pointer.OutOnly for the native call to fill, and returning that same wrapper. The class has no
 * instance fields of its own, so each instance gets its state from the IUnknownImpl constructor it
 * calls.
 */
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.gdi.LogPalette;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IEnumOleVerb;
import com.jniwrapper.win32.ole.IEnumStatData;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.IOleObject;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.OleClose;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleMisc;
import com.jniwrapper.win32.ole.types.OleWhichMk;
import com.jniwrapper.win32.ole.types.UserClassType;
import com.jniwrapper.win32.ui.Wnd;

/**
 * @exclude
 */
public class IOleObjectImpl extends IUnknownImpl implements IOleObject
{
    /**
     * Shared by all instances; only clone writes to it, to log a ComException thrown while
     * copying.
     */
    private static Logger logger = Logger.getInstance(IOleObjectImpl.class);

    public static final String INTERFACE_IDENTIFIER = "{00000112-0000-0000-C000-000000000046}";

    /**
     * Parsed once from INTERFACE_IDENTIFIER when the class loads and returned by getIID, so every
     * instance reports the same IID.
     */
    private static final IID interfaceId = IID.create(INTERFACE_IDENTIFIER);

    public IOleObjectImpl()
    {
    }

    /**
     * Protected copy constructor that clone relies on; it builds a new wrapper from an existing
     * IUnknownImpl and may throw ComException.
     */
    protected IOleObjectImpl(IUnknownImpl iUnknownImpl) throws ComException
    {
        super(iUnknownImpl);
    }

    public IOleObjectImpl(IUnknown iUnknown)
    {
        super(iUnknown);
    }

    /**
     * Creates a new COM object of class clsid in the given context instead of wrapping an existing
     * pointer.
     */
    public IOleObjectImpl(CLSID clsid, ClsCtx clsCtx) throws ComException
    {
        super(clsid, clsCtx);
    }

    public IOleObjectImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException
    {
        super(clsid, iUnknown, clsCtx);
    }

    public void setClientSite(IOleClientSite clientSite) throws ComException
    {
        // Slot 3 is the first after IUnknown's slots 0 to 2. A null site is sent as PTR_NULL;
        // otherwise the site is wrapped in Const as an input-only interface argument.
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[] {
                                        (clientSite == null) ? PTR_NULL : new Const((Parameter) clientSite),
                                    });
    }

    public IOleClientSite getClientSite() throws ComException
    {
        // An empty client-site wrapper is created first and passed through Pointer.OutOnly, so the
        // native call writes the object's current site into it; the same wrapper is then returned.
        IOleClientSiteImpl site = new IOleClientSiteImpl();
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[] {
                                        (site == null) ? PTR_NULL : new Pointer.OutOnly(site),
                                    });
        return site;
    }

    public void setHostNames(OleStr containerApp, OleStr containerObj) throws ComException
    {
        // Each name is sent as given, or as PTR_NULL when null, with the application name first
        // and the object name second.
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[] {
                                        (containerApp == null) ? PTR_NULL : containerApp,
                                        (containerObj == null) ? PTR_NULL : containerObj,
                                    });
    }

    public void close(OleClose optionsMode) throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2,
                                    new Parameter[] {
                                        optionsMode,
                                    });
    }

    public void setMoniker(OleWhichMk which, IMoniker moniker) throws ComException
    {
        // The OleWhichMk value goes first, then the moniker as a Const input, or PTR_NULL when it
        // is null.
        invokeStandardVirtualMethod(7, (byte) 2,
                                    new Parameter[] {
                                        which,
                                        (moniker == null) ? PTR_NULL : new Const((Parameter) moniker),
                                    });
    }

    public IMoniker getMoniker(OleGetMoniker assign , OleWhichMk which) throws ComException
    {
        IMonikerImpl moniker = new IMonikerImpl();
        // Slot 8 fills the newly made IMonikerImpl through the out pointer; assign and which are
        // passed ahead of it in that order.
        invokeStandardVirtualMethod(8, (byte) 2,
                                    new Parameter[] {
                                        assign,
                                        which,
                                        (moniker == null) ? PTR_NULL : new Pointer.OutOnly(moniker),
                                    });
        return moniker;
    }

    public void initFromData(IDataObject dataObject, VariantBool creation, Int32 reserved) throws ComException
    {
        // The data object is sent as an input-only Const, or PTR_NULL when null, followed by the
        // creation flag and the reserved value unchanged.
        invokeStandardVirtualMethod(9, (byte) 2,
                                    new Parameter[] {
                                        (dataObject == null) ? PTR_NULL : new Const((Parameter) dataObject),
                                        creation,
                                        reserved,
                                    });
    }

    public IDataObject getClipboardData(Int32 reserved) throws ComException
    {
        IDataObjectImpl dataObject = new IDataObjectImpl();
        // The reserved value is passed first and the new IDataObjectImpl last, as the out target
        // that the call fills.
        invokeStandardVirtualMethod(10, (byte) 2,
                                    new Parameter[] {
                                        reserved,
                                        (dataObject == null) ? PTR_NULL : new Pointer.OutOnly(dataObject),
                                    });

        return dataObject;
    }

    public void doVerb(
            LongInt verb,
            Msg activeMsg,
            IOleClientSite clientSite,
            LongInt reserved,
            Wnd parentWindow,
            Rect positionRect) throws ComException
    {

        // Unlike the other interface inputs here, clientSite is passed as a bare Parameter without
        // Const. activeMsg and positionRect go by pointer, with the second Pointer argument true
        // exactly when the struct is null. verb, reserved and parentWindow are passed by value in
        // slot order.
        invokeStandardVirtualMethod(11, (byte) 2,
                                    new Parameter[] {
                                        verb,
                                        new Pointer(activeMsg, activeMsg == null),
                                        (clientSite == null) ? PTR_NULL : (Parameter) clientSite,
                                        reserved,
                                        parentWindow,
                                        new Pointer(positionRect, positionRect == null),
                                    });
    }

    public IEnumOleVerb enumVerbs() throws ComException
    {
        IEnumOleVerbImpl enumOleVerb = new IEnumOleVerbImpl();
        // The enumerator wrapper is passed in a plain Pointer rather than Pointer.OutOnly, and
        // that wrapper is returned after the call.
        invokeStandardVirtualMethod(12, (byte) 2,
                                    new Parameter[] {
                                        new Pointer(enumOleVerb),
                                    });
        return enumOleVerb;
    }

    public void update() throws ComException
    {
        // Takes no arguments beyond the interface pointer, and the HResult from slot 13 is
        // discarded.
        invokeStandardVirtualMethod(13, (byte) 2);
    }

    public HResult isUpToDate() throws ComException
    {
        // Returns the raw HResult rather than a boolean, so the caller can tell apart the success
        // codes the object reports.
        return invokeStandardVirtualMethod(14, (byte) 2);
    }

    public CLSID getUserClassID() throws ComException
    {
        // A blank CLSID is filled through Pointer.OutOnly and returned.
        CLSID clsIDResult = new CLSID();
        invokeStandardVirtualMethod(15, (byte) 2,
                                    new Parameter[] {
                                        (clsIDResult == null) ? PTR_NULL : new Pointer.OutOnly(clsIDResult),
                                    });
        return clsIDResult;
    }

    public OleStr getUserType(UserClassType formOfType) throws ComException
    {
        OleStr typeName = new OleStr();
        // formOfType selects which form of the name is requested; the string written by the call
        // ends up in the returned OleStr.
        invokeStandardVirtualMethod(16, (byte) 2,
                                    new Parameter[] {
                                        formOfType,
                                        (typeName == null) ? PTR_NULL : new Pointer.OutOnly(typeName),
                                    });
        return typeName;
    }

    public void setExtent(DvAspect aspect, Size newExtents) throws ComException
    {
        // The size goes through Pointer.Const, so it is passed read-only; a null size is sent as
        // PTR_NULL.
        invokeStandardVirtualMethod(17, (byte) 2,
                                    new Parameter[] {
                                        aspect,
                                        (newExtents == null) ? PTR_NULL : new Pointer.Const(newExtents),
                                    });
    }

    public Size getExtent(DvAspect aspect) throws ComException
    {
        Size extents = new Size();
        // There is no null branch here, because extents is always the Size created just above.
        invokeStandardVirtualMethod(18, (byte) 2,
                                    new Parameter[] {
                                        aspect,
                                        new Pointer.OutOnly(extents),
                                    });

        return extents;

    }

    public Int32 advise(IAdviseSink adviseSink) throws ComException
    {
        Int32 connection = new Int32();
        // The connection value written by slot 19 is the token to pass later to unadvise to cancel
        // this sink's registration.
        invokeStandardVirtualMethod(19, (byte) 2,
                                    new Parameter[] {
                                        (adviseSink == null) ? PTR_NULL : new Const((Parameter) adviseSink),
                                        new Pointer.OutOnly(connection),
                                    });
        return connection;
    }

    public void unadvise(Int32 connection) throws ComException
    {
        // Passes the connection value from advise by value as the only argument.
        invokeStandardVirtualMethod(20, (byte) 2,
                                    new Parameter[] {
                                        connection,
                                    });
    }

    public IEnumStatData enumAdvise() throws ComException
    {
        IEnumStatDataImpl enumStatData = new IEnumStatDataImpl();
        // Slot 21 writes the enumerator into the new IEnumStatDataImpl, which is returned.
        invokeStandardVirtualMethod(21, (byte) 2,
                                    new Parameter[] {
                                        (enumStatData == null) ? PTR_NULL : new Pointer.OutOnly(enumStatData),
                                    });

        return enumStatData;
    }

    public OleMisc getMiscStatus(DvAspect drawAspect) throws ComException
    {
        OleMisc miscStatus = new OleMisc();
        // The status bits written for drawAspect are returned inside the new OleMisc.
        invokeStandardVirtualMethod(22, (byte) 2,
                                    new Parameter[] {
                                        drawAspect,
                                        (miscStatus == null) ? PTR_NULL : new Pointer.OutOnly(miscStatus),
                                    });
        return miscStatus;
    }

    public void setColorScheme(LogPalette logPal) throws ComException
    {
        // Slot 23, the highest used here, is the twenty-first method after IUnknown's three (23
        // minus 3 plus 1). The palette is passed read-only through Pointer.Const, or as PTR_NULL
        // when null.
        invokeStandardVirtualMethod(23, (byte) 2,
                                    new Parameter[] {
                                        (logPal == null) ? PTR_NULL : new Pointer.Const(logPal),
                                    });
    }

    public IID getIID()
    {
        return interfaceId;
    }

    public Object clone()
    {
        IOleObjectImpl cloned = null;
        try
        {
            // Copies through the protected constructor; if that throws ComException, the error is
            // logged and null is returned instead of a copy.
            cloned = new IOleObjectImpl(this);
        }
        catch (ComException e)
        {
            logger.error("", e);
        }
        return cloned;
    }

}
