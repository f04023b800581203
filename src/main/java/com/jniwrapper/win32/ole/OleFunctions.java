/*
 * Exposes ole32 and COM entry points as static Java methods. Each method looks up a native
 * function by its exported name through one lazily created OleFunctions instance and invokes it.
 * The wrappers convert their Java arguments into native parameters: structures such as CLSID and
 * IID go by const pointer, interface objects go as Const parameters, output interfaces are filled
 * through OutOnly pointers, and most null arguments are replaced by a new Handle. Most wrappers
 * that receive an HResult pass it to ComException.checkResult; those returning Int32 hand back the
 * raw native result unchecked. The marshalling helpers work in pairs: a stream built by a
 * CoMarshal wrapper is later read by CoGetInterfaceAndReleaseStream or CoUnmarshalInterface.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Const;
import com.jniwrapper.Function;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.WinFunctionCache;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IPersistStorage;
import com.jniwrapper.win32.com.IPersistStream;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.gdi.DC;
import com.jniwrapper.win32.ole.impl.IBindCtxImpl;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.MshCtx;
import com.jniwrapper.win32.ole.types.MshlFlags;
import com.jniwrapper.win32.ole.types.OleCreate;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;
import com.jniwrapper.win32.ole.types.OleMenuGroupWidths;
import com.jniwrapper.win32.ole.types.OleRender;
import com.jniwrapper.win32.ole.types.StgMedium;
import com.jniwrapper.win32.stg.IStorage;
import com.jniwrapper.win32.stg.IStream;
import com.jniwrapper.win32.stg.impl.IStreamImpl;

/**
 * This is a holder for OLE functions
 */

public class OleFunctions extends WinFunctionCache
{
    /**
     * Single shared function cache used by every static wrapper. It stays null until the first
     * getInstance call creates it.
     */
    private static OleFunctions instance;

    /**
     * Private so that the only way to get an instance is getInstance, which keeps the cache
     * single.
     */
    private OleFunctions()
    {
        // Binds the cache to the ole32 library, so every name later given to getFunction is
        // resolved among that library's exports.
        super("ole32");
    }

    /**
     * Creates the instance on first use and returns the same object afterwards. Every wrapper
     * below begins with this call, so the library is bound only when the first OLE function is
     * actually needed.
     */
    public static OleFunctions getInstance()
    {
        // The check-then-assign has no synchronization; two threads racing on the very first call
        // could each build an instance.
        if (instance == null)
        {
            instance = new OleFunctions();
        }
        return instance;
    }

    /**
     * Returns the native Int32 result as-is with no error check, so callers must interpret the
     * returned value themselves.
     */
    public static Int32 oleGetIconOfClass(CLSID classID, BStr lpszLabel, Int32 lUseTypeAsLabel)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleGetIconOfClass");
        // The CLSID is passed by const pointer and the label BStr is passed directly; a null for
        // either becomes a new Handle, while lUseTypeAsLabel is passed through unchanged.
        func.invoke(retVal,
                classID == null ? new Handle() : new Pointer.Const(classID),
                lpszLabel == null ? new Handle() : lpszLabel,
                lUseTypeAsLabel
        );

        return retVal;
    }

    /**
     * Both string arguments may be null and are then sent as a new Handle; hIcon and the icon
     * index go through untouched, and the Int32 result is returned without checking.
     */
    public static Int32 oleMetafilePictFromIconAndLabel(Int32 hIcon, BStr lpszLabel, BStr lpszSourceFile, Int32 iiIconIndex)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleMetafilePictFromIconAndLabel");
        func.invoke(retVal,
                hIcon,
                lpszLabel == null ? new Handle() : lpszLabel,
                lpszSourceFile == null ? new Handle() : lpszSourceFile,
                iiIconIndex
        );

        return retVal;
    }

    /**
     * The interface object is cast to Parameter and wrapped in Const, so it must be a jniwrapper
     * Parameter implementation or the cast throws ClassCastException.
     */
    public static Int32 oleSetContainedObject(IUnknown pUnknown, Int32 fContained)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleSetContainedObject");
        func.invoke(retVal,
                pUnknown == null ? new Handle() : new Const((Parameter) pUnknown),
                fContained
        );

        return retVal;
    }

    /**
     * The created object's interface is written into pUnk through an OutOnly pointer, so pUnk must
     * be a non-null Parameter implementation that receives the result. The caller supplies it
     * rather than getting a return value.
     */
    public static void oleCreate(CLSID rclsid, IID riid, OleRender renderOpt, FormatEtc pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, IUnknown pUnk) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleCreate");

        HResult hResult = new HResult();
        // pFormatEtc is wrapped in a Pointer built with a flag that is true exactly when
        // pFormatEtc is null. The other nullable arguments use the usual new Handle substitution.
        func.invoke(hResult,
                rclsid == null ? new Handle() : new Pointer.Const(rclsid),
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                new Pointer(pFormatEtc, pFormatEtc == null),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                new Pointer.OutOnly((Parameter) pUnk)
        );

        // Turns a failing HResult into a ComException. pUnk should therefore only be trusted once
        // this call returns normally.
        ComException.checkResult(hResult);
    }

    /**
     * Extended creation with advise setup. dwAdviseFlags and paFormatEtc are sent by const
     * pointer, and dwConnection is an OutOnly pointer that receives the connection value. The new
     * object is written through the caller-supplied pUnkObj pointer, which is passed unchanged and
     * must not be null.
     */
    public static void oleCreateEx(CLSID rclsid, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, FormatEtc paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleCreateEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                rclsid == null ? new Handle() : new Pointer.Const(rclsid),
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc == null ? new Handle() : new Pointer.Const(paFormatEtc),
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer.OutOnly(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Same argument shape as oleCreate, but the source is a data object, and pUnk is passed in a
     * plain Pointer rather than an OutOnly one.
     */
    public static void oleCreateFromData(IDataObject pSrcDataObj, IID riid, OleRender renderOpt, FormatEtc pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, IUnknown pUnk) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateFromData");

        HResult hResult = new HResult();
        // Unlike oleCreate, a null pFormatEtc here becomes a new Handle, and a non-null one is
        // wrapped in a plain Pointer.
        func.invoke(hResult,
                pSrcDataObj == null ? new Handle() : new Const((Parameter) pSrcDataObj),
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                pFormatEtc == null ? new Handle() : new Pointer(pFormatEtc),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                new Pointer((Parameter) pUnk)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Mirrors oleCreateEx with a data object as the source. The object arrives through pUnkObj,
     * and the connection value arrives through the OutOnly wrapper around dwConnection when it is
     * not null.
     */
    public static void oleCreateFromDataEx(IDataObject pSrcDataObj, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, FormatEtc paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateFromDataEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pSrcDataObj == null ? new Handle() : new Const((Parameter) pSrcDataObj),
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc == null ? new Handle() : new Pointer.Const(paFormatEtc),
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer.OutOnly(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * The FORMATETC and the output slot are both caller-built Pointer.Void values passed
     * unchanged. The caller decides whether each points to memory or is null.
     */
    public static void oleCreateLinkFromData(IDataObject pSrcDataObj, IID riid, OleRender renderOpt, Pointer.Void pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLinkFromData");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pSrcDataObj == null ? new Handle() : new Const((Parameter) pSrcDataObj),
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                pFormatEtc,
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Extended link creation from a data object. dwConnection is wrapped in a plain Pointer here,
     * while the sibling Ex wrappers use OutOnly for it.
     */
    public static void oleCreateLinkFromDataEx(IDataObject pSrcDataObj, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, Pointer.Void paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLinkFromDataEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pSrcDataObj == null ? new Handle() : new Const((Parameter) pSrcDataObj),
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc,
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Same argument layout as oleCreateLinkFromData, but it calls OleCreateStaticFromData. The
     * resulting object is written through pUnkObj.
     */
    public static void oleCreateStaticFromData(IDataObject pSrcDataObj, IID riid, OleRender renderOpt, Pointer.Void pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateStaticFromData");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pSrcDataObj == null ? new Handle() : new Const((Parameter) pSrcDataObj),
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                pFormatEtc,
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);
    }

    /**
     * The link source is a moniker passed as a Const interface parameter. The format and output
     * pointers come from the caller unchanged.
     */
    public static void oleCreateLink(IMoniker pmkLinkSrc, IID riid, OleRender renderOpt, Pointer.Void pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLink");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pmkLinkSrc == null ? new Handle() : new Const((Parameter) pmkLinkSrc),
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                pFormatEtc,
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Extended form of oleCreateLink. Advise flags go by const pointer, and the connection value
     * is received through OutOnly when dwConnection is non-null.
     */
    public static void oleCreateLinkEx(IMoniker pmkLinkSrc, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, Pointer.Void paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLinkEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pmkLinkSrc == null ? new Handle() : new Const((Parameter) pmkLinkSrc),
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc,
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer.OutOnly(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * The file name BStr is passed directly, or as a new Handle when null. The created link object
     * is written through pUnkObj.
     */
    public static void oleCreateLinkToFile(BStr lpszFileName, IID riid, OleRender renderOpt, Pointer.Void pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLinkToFile");

        HResult hResult = new HResult();
        func.invoke(hResult,
                lpszFileName == null ? new Handle() : lpszFileName,
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                pFormatEtc,
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Extended form of oleCreateLinkToFile with the same advise, connection and output handling as
     * the other Ex wrappers.
     */
    public static void oleCreateLinkToFileEx(BStr lpszFileName, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, Pointer.Void paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateLinkToFileEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                lpszFileName == null ? new Handle() : lpszFileName,
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc,
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer.OutOnly(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * lpszFileName is passed without a null substitution, unlike the other BStr arguments here. As
     * in oleCreate, pFormatEtc uses the flagged Pointer and pUnk receives the object through
     * OutOnly.
     */
    public static void oleCreateFromFile(CLSID rClsID, BStr lpszFileName, IID riid, OleRender renderOpt, FormatEtc pFormatEtc,
            IOleClientSite pClientSite, IStorage pStg, IUnknown pUnk) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateFromFile");

        HResult hResult = new HResult();
        func.invoke(hResult,
                rClsID == null ? new Handle() : new Pointer.Const(rClsID),
                lpszFileName,
                riid == null ? new Handle() : new Pointer.Const(riid),
                renderOpt,
                new Pointer(pFormatEtc, pFormatEtc == null),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                new Pointer.OutOnly((Parameter) pUnk)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Extended creation from a file. Every nullable argument, including the file name and the
     * FORMATETC array, becomes a new Handle when null.
     */
    public static void oleCreateFromFileEx(CLSID rclsid, BStr lpszFileName, IID riid, OleCreate dwFlags, OleRender renderOpt,
            Int32 cFormats, Int32 dwAdviseFlags, FormatEtc paFormatEtc,
            IAdviseSink lpAdviseSink, Int32 dwConnection, IOleClientSite pClientSite, IStorage pStg, Pointer.Void pUnkObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleCreateFromFileEx");

        HResult hResult = new HResult();
        func.invoke(hResult,
                rclsid == null ? new Handle() : new Pointer.Const(rclsid),
                lpszFileName == null ? new Handle() : lpszFileName,
                riid == null ? new Handle() : new Pointer.Const(riid),
                dwFlags,
                renderOpt,
                cFormats,
                dwAdviseFlags == null ? new Handle() : new Pointer.Const(dwAdviseFlags),
                paFormatEtc == null ? new Handle() : new Pointer.Const(paFormatEtc),
                lpAdviseSink == null ? new Handle() : new Const((Parameter) lpAdviseSink),
                dwConnection == null ? new Handle() : new Pointer.OutOnly(dwConnection),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                pUnkObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Unlike the creation wrappers, this builds its own IUnknownImpl to receive the loaded object
     * and returns it. The caller does not pass an output slot.
     */
    public static IUnknown oleLoad(IStorage pStg, IID riid, IOleClientSite pClientSite) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleLoad");

        HResult hResult = new HResult();
        // Empty wrapper that the native call fills through the OutOnly pointer below.
        IUnknownImpl ppvObj = new IUnknownImpl();

        func.invoke(hResult,
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                riid == null ? new Handle() : new Pointer.Const(riid),
                pClientSite == null ? new Handle() : new Const((Parameter) pClientSite),
                new Pointer.OutOnly(ppvObj)
        );

        ComException.checkResult(hResult);

        // Reached only when checkResult did not throw, so the returned wrapper holds whatever
        // interface OleLoad wrote.
        return ppvObj;
    }

    /**
     * Saves the object behind pPS into pStg. fSameAsLoad is passed as a VariantBool value, not as
     * a pointer.
     */
    public static void oleSave(IPersistStorage pPS, IStorage pStg, VariantBool fSameAsLoad) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleSave");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pPS == null ? new Handle() : new Const((Parameter) pPS),
                pStg == null ? new Handle() : new Const((Parameter) pStg),
                fSameAsLoad
        );

        ComException.checkResult(hResult);

    }

    /**
     * The loaded interface is written through the caller's ppvObj, which is passed as-is. ppvObj
     * must point to writable storage.
     */
    public static void oleLoadFromStream(IStream pStm, IID iidInterface, Pointer.Void ppvObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleLoadFromStream");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pStm == null ? new Handle() : new Const((Parameter) pStm),
                iidInterface == null ? new Handle() : new Pointer.Const(iidInterface),
                ppvObj
        );

        ComException.checkResult(hResult);

    }

    /**
     * Both interfaces are passed as Const parameters; either one may be null and is then sent as a
     * new Handle.
     */
    public static void oleSaveToStream(IPersistStream pPStm, IStream pStm) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleSaveToStream");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pPStm == null ? new Handle() : new Const((Parameter) pPStm),
                pStm == null ? new Handle() : new Const((Parameter) pStm)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Passes the visibility flag by value alongside the object. A failing HResult raises
     * ComException.
     */
    public static void oleNoteObjectVisible(IUnknown pUnknown, VariantBool fVisible) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleNoteObjectVisible");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pUnknown == null ? new Handle() : new Const((Parameter) pUnknown),
                fVisible
        );

        ComException.checkResult(hResult);

    }

    /**
     * A null data object is sent as a new Handle, which the well-known OleSetClipboard treats as
     * emptying the clipboard.
     */
    public static void oleSetClipboard(IDataObject pDataObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleSetClipboard");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pDataObj == null ? new Handle() : new Const((Parameter) pDataObj)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Returns a fresh IDataObjectImpl that the native call fills. Each call yields a new wrapper
     * object.
     */
    public static IDataObject oleGetClipboard() throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleGetClipboard");

        HResult hResult = new HResult();
        // Receives the clipboard data object through the OutOnly pointer in the invoke call.
        IDataObjectImpl ppDataObj = new IDataObjectImpl();

        func.invoke(hResult,
                new Pointer.OutOnly(ppDataObj)
        );
        ComException.checkResult(hResult);

        return ppDataObj;
    }

    /**
     * Takes no arguments; only the HResult is checked.
     */
    public static void oleFlushClipboard() throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleFlushClipboard");

        HResult hResult = new HResult();
        func.invoke(hResult);

        ComException.checkResult(hResult);

    }

    /**
     * Maps the native result to a boolean after the error check, so a failing HResult throws
     * instead of returning false.
     */
    public static boolean oleIsCurrentClipboard(IDataObject pDataObj) throws ComException
    {

        Function func = OleFunctions.getInstance().getFunction("OleIsCurrentClipboard");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pDataObj == null ? new Handle() : new Const((Parameter) pDataObj)
        );

        ComException.checkResult(hResult);
        // True only when the raw HResult is exactly 0. Any other value that checkResult lets
        // through, for example 1, yields false.
        return hResult.getValue() == 0;
    }

    /**
     * Returns the native descriptor result as an Int32 without an error check. The menu group
     * widths structure goes by const pointer, or as a new Handle when null.
     */
    public static Int32 oleCreateMenuDescriptor(Int32 hmenuCombined, OleMenuGroupWidths lpMenuWidths)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleCreateMenuDescriptor");
        func.invoke(retVal,
                hmenuCombined,
                lpMenuWidths == null ? new Handle() : new Pointer.Const(lpMenuWidths)
        );
        return retVal;
    }

    /**
     * Handles are passed as plain Int32 values. The two interface arguments become Const
     * parameters, or a new Handle when null.
     */
    public static void oleSetMenuDescriptor(Int32 holemenu, Int32 hwndFrame, Int32 hwndActiveObject, IOleInPlaceFrame pIIPFrame, IOleInPlaceActiveObject pIIPActiveObj) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleSetMenuDescriptor");

        HResult hResult = new HResult();
        func.invoke(hResult,
                holemenu,
                hwndFrame,
                hwndActiveObject,
                pIIPFrame == null ? new Handle() : new Const((Parameter) pIIPFrame),
                pIIPActiveObj == null ? new Handle() : new Const((Parameter) pIIPActiveObj)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Takes the descriptor value returned by oleCreateMenuDescriptor and hands it back to ole32;
     * only the HResult is checked.
     */
    public static void oleDestroyMenuDescriptor(Int32 holemenu) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleDestroyMenuDescriptor");

        HResult hResult = new HResult();
        func.invoke(hResult,
                holemenu
        );

        ComException.checkResult(hResult);

    }

    /**
     * Frame info and the message structure are both passed by const pointer, so the native side
     * reads them but this wrapper does not read anything back.
     */
    public static void oleTranslateAccelerator(IOleInPlaceFrame pIIPFrame, OleInplaceFrameInfo lpFrameInfo, Msg lpmsg) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleTranslateAccelerator");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pIIPFrame == null ? new Handle() : new Const((Parameter) pIIPFrame),
                lpFrameInfo == null ? new Handle() : new Pointer.Const(lpFrameInfo),
                lpmsg == null ? new Handle() : new Pointer.Const(lpmsg)
        );

        ComException.checkResult(hResult);

    }

    /**
     * Returns the native Int32 result directly. The source handle, clipboard format and flags are
     * passed as plain values.
     */
    public static Int32 oleDuplicateData(Int32 hSrc, Int16 cfFormat, Int32 uiFlags)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleDuplicateData");

        func.invoke(retVal,
                hSrc,
                cfFormat,
                uiFlags
        );

        return retVal;
    }

    /**
     * pUnknown is cast straight to Parameter with no null substitution, unlike the other wrappers.
     * The bounds Rect goes by const pointer or as a new Handle.
     */
    public static void oleDraw(IUnknown pUnknown, DvAspect dwAspect, DC hdcDraw, Rect lprcBounds) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleDraw");

        HResult hResult = new HResult();
        func.invoke(hResult,
                (Parameter) pUnknown,
                dwAspect,
                hdcDraw,
                lprcBounds == null ? new Handle() : new Pointer.Const(lprcBounds)
        );

        ComException.checkResult(hResult);
    }

    /**
     * Single-interface call; a failing HResult is raised as ComException.
     */
    public static void oleRun(IUnknown pUnknown) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleRun");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pUnknown == null ? new Handle() : new Const((Parameter) pUnknown)
        );

        ComException.checkResult(hResult);
    }

    /**
     * Returns the native Int32 result unchecked. Callers read its value to learn the running
     * state.
     */
    public static Int32 oleIsRunning(IOleObject pObject)
    {
        Int32 retVal = new Int32();
        Function func = OleFunctions.getInstance().getFunction("OleIsRunning");

        func.invoke(retVal,
                pObject == null ? new Handle() : new Const((Parameter) pObject)
        );

        return retVal;
    }

    /**
     * Both flags are passed by value as VariantBool next to the object.
     */
    public static void oleLockRunning(IUnknown pUnknown, VariantBool fLock, VariantBool fLastUnlockCloses) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("OleLockRunning");

        HResult hResult = new HResult();
        func.invoke(hResult,
                pUnknown == null ? new Handle() : new Const((Parameter) pUnknown),
                fLock,
                fLastUnlockCloses
        );

        ComException.checkResult(hResult);
    }

    /**
     * Creates an instance of the default in-process handler and calls its IUnknown::QueryInterface method to
     * get a pointer to the interface with the interface identifier (IID) specified in iid
     * @throws com.jniwrapper.win32.com.ComException if method fails.
     */

    public static void oleCreateDefaultHandler(CLSID clsid, IUnknown pUnkOuter, IID iid, Pointer.Void ppv) throws ComException
    {
        // The created interface is written through the caller's ppv pointer, which is passed
        // unchanged. The javadoc above describes the native behaviour.
        Function func = OleFunctions.getInstance().getFunction("OleCreateDefaultHandler");

        HResult hResult = new HResult();
        func.invoke(hResult,
                clsid == null ? new Handle() : new Pointer.Const(clsid),
                pUnkOuter == null ? new Handle() : new Const((Parameter) pUnkOuter),
                iid == null ? new Handle() : new Pointer.Const(iid),
                ppv
        );

        ComException.checkResult(hResult);
    }

    /**
     * Frees the resources associated with a STGMEDIUM structure.
     */
    public static void releaseStgMedium(StgMedium medium)
    {
        Function func = OleFunctions.getInstance().getFunction("ReleaseStgMedium");

        // No result object is passed, so the native return is ignored. A null medium is sent as a
        // new Handle, otherwise the structure goes by const pointer.
        func.invoke(null,
                (medium == null ? new Handle() : new Pointer.Const(medium))
        );
    }

    /**
     * Initializes the Component Object Model (COM) library
     * and enables support for other COM features.
     *
     * @throws com.jniwrapper.win32.com.ComException if the call fails
     */
    public static void oleInitialize()
    {
        Function func = OleFunctions.getInstance().getFunction("OleInitialize");
        HResult hResult = new HResult();
        // The single argument is a new Pointer.Void, matching OleInitialize's reserved parameter,
        // which by its documented contract must be NULL.
        func.invoke(hResult, new Pointer.Void());

        ComException.checkResult(hResult);

    }

    /**
     * Uninitializes the Component Object Model (COM) library on the current apartment, releases the
     * resources that the task allocated, and forces all RPC connections on the apartment to disconnect, regardless
     * of whether the connection is marked as alive or dead. Every successful call to the OleInitialize
     * function and every successful call to the CoInitialize or CoInitializeEx function, must
     * be balanced with a call to the OleUninitialize function.
     */
    public static void oleUninitialize()
    {
        Function func = OleFunctions.getInstance().getFunction("OleUninitialize");
        // Passing null as the result means no return value is read back.
        func.invoke(null);
    }

    /**
     * Disconnects all connections to the specified object from the RPC run-time.
     *
     * @param pUnk pointer to the IUnknown interface
     */
    public static void coDisconnectObject(IUnknown pUnk)
    {
        Function func = OleFunctions.getInstance().getFunction("CoDisconnectObject");
        HResult hResult = new HResult();
        // pUnk is cast to IUnknownImpl, so any other IUnknown implementation throws
        // ClassCastException. The trailing UInt32 of 0 fills the reserved argument.
        func.invoke(hResult, (IUnknownImpl) pUnk, new UInt32(0));
        ComException.checkResult(hResult);
    }

    /**
     * Creates a file moniker based on a specified path.
     *
     * @param pathName full path of file
     * @return IMoniker interface pointer
     */
    public static IMoniker createFileMoniker(String pathName)
    {
        Function func = OleFunctions.getInstance().getFunction("CreateFileMoniker");
        HResult hResult = new HResult();
        IMonikerImpl monikerImpl = new IMonikerImpl();
        // The Java path is converted to a new BStr for the call. The moniker is received through a
        // plain Pointer around the IMonikerImpl returned below.
        func.invoke(hResult,
                new BStr(pathName),
                new Pointer(monikerImpl)
        );
        ComException.checkResult(hResult);

        return monikerImpl;
    }

    /**
     * Creates an empty bind context.
     *
     * @return implementation of IBindCtx interface
     */
    public static IBindCtx createBindCtx()
    {
        Function func = OleFunctions.getInstance().getFunction("CreateBindCtx");
        HResult hResult = new HResult();
        IBindCtxImpl bcImpl = new IBindCtxImpl();
        // A new Int32 is passed for CreateBindCtx's reserved first argument. The bind context
        // arrives through the Pointer wrapping bcImpl.
        func.invoke(hResult,
                new Int32(),
                new Pointer(bcImpl)
        );
        ComException.checkResult(hResult);

        return bcImpl;
    }

    /**
     * Unloads unused DLLs. This function also frees all resources used by the calling thread.
     */
    public static void coFreeUnusedLibraries()
    {
        Function func = OleFunctions.getInstance().getFunction("CoFreeUnusedLibraries");
        // Called with a null result, so nothing is read back from the native call.
        func.invoke(null);
    }

    /**
     * Creates a marshalled stream that can be used to marshal an interface pointer between COM apartments in the same process.
     *
     * @param unknown implementor of IUnknown interface
     * @return pointer to implementor of IStream interface
     */
    public static IStream marshallInterfaceToStream(IUnknown unknown)
    {
        Function func = OleFunctions.getInstance().getFunction("CoMarshalInterThreadInterfaceInStream");
        // Wraps the given object so that its IID, used as the interface to marshal, is taken from
        // the wrapper's getIID.
        IUnknownImpl iUnknownImpl = new IUnknownImpl(unknown);
        IStreamImpl iStreamImpl = new IStreamImpl();
        // The stream is received through OutOnly into iStreamImpl. The HResult is created inline
        // and not kept.
        func.invoke(new HResult(),
                new Pointer.Const(iUnknownImpl.getIID()),
                iUnknownImpl,
                new Pointer.OutOnly(iStreamImpl)
        );

        return iStreamImpl;
    }

    /**
     * Creates a marshalled stream that can be used to marshal an interface pointer between COM apartments in the same process.
     *
     * @param iidInterface IID of the interface that is being marshaled.
     * @param unknown      implementor of IUnknown interface that is being marshaled.
     * @return pointer to implementor of IStream interface
     * @throws ComException if failed to marshall;
     */
    public static IStream coMarshalInterThreadInterfaceInStream(IID  iidInterface, IUnknown  unknown) throws ComException
    {
        IStreamImpl iStreamImpl = new IStreamImpl();
        HResult hresult = new HResult();

        Function func = OleFunctions.getInstance().getFunction("CoMarshalInterThreadInterfaceInStream");
        // A null unknown is sent as a new Pointer.Void. iidInterface is wrapped without a null
        // check, so it must be supplied.
        func.invoke(hresult,
                new Pointer.Const(iidInterface),
                unknown == null ? new Pointer.Void() : (Parameter)unknown,
                new Pointer.OutOnly(iStreamImpl)
        );

        ComException.checkResult(hresult);
        return iStreamImpl;
    }

    /**
     * Creates a marshalled stream that can be used to marshal an interface pointer between COM apartments in the same process.
     *
     * @param unknownImpl      implementor of IUnknown interface that is being in process-marshaled.
     * @return pointer to implementor of IStream interface
     * @throws ComException if failed to marshall;
     * @throws IllegalArgumentException if unknownImpl is <code>null</code>
     */
    public static IStream coMarshalInterThreadInterfaceInStream(IUnknownImpl  unknownImpl) throws ComException
    {
        // Rejected up front because the wrapper's getIID is needed to build the interface ID
        // argument.
        if (unknownImpl == null)
        {
            throw new IllegalArgumentException();
        }
        IStreamImpl iStreamImpl = new IStreamImpl();
        HResult hresult = new HResult();

        // The interface ID comes from unknownImpl itself, so the marshalled interface matches
        // whatever that wrapper reports.
        Function func = OleFunctions.getInstance().getFunction("CoMarshalInterThreadInterfaceInStream");
        func.invoke(hresult,
                new Pointer.Const(unknownImpl.getIID()),
                unknownImpl,
                new Pointer.OutOnly(iStreamImpl)
        );

        ComException.checkResult(hresult);
        return iStreamImpl;
    }

    /**
     * Unmarshalls an interface from stream.
     *
     * @param stream stream that contains interface.
     * @return IUnknown that was retrieved from the stream
     */
    public static IUnknown unmarshallInterfaceFromStream(IStream stream)
    {
        Function func = OleFunctions.getInstance().getFunction("CoGetInterfaceAndReleaseStream");
        IUnknownImpl iUnknownImpl = new IUnknownImpl();
        // Pairs with the marshalling methods. The IID comes from a fresh IUnknownImpl, and the
        // HResult is created inline and not kept.
        func.invoke(new HResult(),
                (Parameter)stream,
                new Pointer.Const(iUnknownImpl.getIID()),
                new Pointer.OutOnly(iUnknownImpl)
        );
        return iUnknownImpl;
    }

    /**
     * Provides a pointer to a specified interface on an object to which a client currently holds an interface pointer.
     *
     * @param stream  IStream that contains the marshalled interface pointer to be unmarshalled
     * @param iidInterface IID of the interface being returned; the type of interface pointer being returned
     * @return retrieved interface
     * @throws  ComException if failed
     */
    public static IUnknown coGetInterfaceAndReleaseStream(IStream stream, IID iidInterface) throws ComException
    {
        // Per the well-known CoGetInterfaceAndReleaseStream contract the stream is released by the
        // call, so the same IStream must not be reused afterwards.
        Function func = OleFunctions.getInstance().getFunction("CoGetInterfaceAndReleaseStream");
        IUnknownImpl iUnknownImpl = new IUnknownImpl();
        HResult hresult = new HResult();

        func.invoke(hresult,
                (Parameter)stream,
                new Pointer.Const(iidInterface),
                new Pointer.OutOnly(iUnknownImpl)
        );

        ComException.checkResult(hresult);
        return iUnknownImpl;
    }

    /**
     * Provides a pointer to a default implemented interface on an object to which a client currently holds an interface pointer.
     *
     * @param stream  IStream that contains the marshalled interface pointer to be unmarshalled
     * @return retrieved interface
     * @throws  ComException                 if failed
     */
    public static IUnknown coGetInterfaceAndReleaseStream(IStream stream) throws ComException
    {
        // Same as the two-argument overload, but the requested IID is taken from a new
        // IUnknownImpl.
        Function func = OleFunctions.getInstance().getFunction("CoGetInterfaceAndReleaseStream");
        IUnknownImpl iUnknownImpl = new IUnknownImpl();
        HResult hresult = new HResult();

        func.invoke(hresult,
                (Parameter)stream,
                new Pointer.Const(iUnknownImpl.getIID()),
                new Pointer.OutOnly(iUnknownImpl)
        );

        ComException.checkResult(hresult);
        return iUnknownImpl;
    }

    /**
     * Marshals an interface pointer into a stream.
     *
     * @param stream stream that will have interface pointer put to it
     * @param iidInterface IID of the interface being marshalled; the type of interface pointer being passed in.
     * @param unknown the interface being marshalled.
     * @param mshctx specifies the marshalling context or destination context of the marshalling stream.
     * @param mshlflags specifies whether the marshalling is normal (MSHLFLAGS_NORMAL), table-weak (MSHLFLAGS_TABLEWEAK), or table-strong (MSHLFLAGS_TABLESTRONG).
     * @throws ComException if failed.
     */
    public static void coMarshalInterface(IStream stream, IID iidInterface, IUnknown unknown, MshCtx mshctx, MshlFlags mshlflags) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("CoMarshalInterface");
        HResult hresult = new HResult();

        // The fifth argument, a new Pointer.Void, fills CoMarshalInterface's reserved
        // destination-context pointer. The IID goes in a plain Pointer rather than a const one.
        func.invoke(hresult,
                (Parameter)stream,
                new Pointer(iidInterface),
                (Parameter)unknown,
                mshctx,
                new Pointer.Void(),
                mshlflags
        );

        ComException.checkResult(hresult);
    }

    /**
     * Unmarshals an interface pointer from a stream.
     *
     * @param stream that contains the marshalled stream.
     * @param iidInterface IID of the interface being unmarshalled
     * @param iUnknownImpl the interface being unmarshalled
     *
     * @throws ComException if failed.
     */
    public static void coUnmarshalInterface(IStream stream, IID iidInterface, IUnknownImpl  iUnknownImpl  ) throws ComException
    {
        Function func = OleFunctions.getInstance().getFunction("CoUnmarshalInterface");
        HResult hresult = new HResult();

        // The unmarshalled interface is written into the caller's iUnknownImpl through OutOnly, so
        // the caller keeps and uses that same object after the call.
        func.invoke(hresult,
                (Parameter)stream,
                new Pointer(iidInterface),
                new Pointer.OutOnly(iUnknownImpl)
        );

        ComException.checkResult(hresult);

    }

}
