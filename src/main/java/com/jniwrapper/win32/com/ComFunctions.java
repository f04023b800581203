package com.jniwrapper.win32.com;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Str;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.WinFunctionCache;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.RegCls;
import com.jniwrapper.win32.ole.OleFunctions;

import java.io.File;

/**
 * Contains OLE/COM functions.
 */
public class ComFunctions extends WinFunctionCache
{
    /**
     * Passed to native calls in place of a Java null outer unknown or class object, so the
     * parameter array never holds a null entry.
     */
    private static final IUnknown defaultUnknown = new IUnknownImpl();

    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static ComFunctions instance;

    private ComFunctions()
    {
        // This cache resolves oleaut32 exports such as SysAllocString, GetActiveObject,
        // RegisterActiveObject and RevokeActiveObject. The Co* functions are looked up through
        // OleFunctions instead.
        super("oleaut32");
    }

    /**
     * Returns a singleton instance of <code>ComFunctions</code> class.
     *
     * @return the singleton instance of the <code>ComFunctions</code> class
     */
    public static ComFunctions getInstance()
    {
        if (instance == null)
        {
            instance = new ComFunctions();
        }
        return instance;
    }

    /**
     * Returns a <code>Function</code> of <code>OleFunctions</code> object with the given name.
     *
     * @param methodName name of the function
     * @return a function with the given name
     */
    private static Function findFunction(String methodName)
    {
        // Co* and GetClassFile functions resolve through OleFunctions, not through the oleaut32
        // cache of this class.
        return OleFunctions.getInstance().getFunction(methodName);
    }

    /**
     * Initializes the COM library on the current thread and identifies the concurrency model as single-thread 
     * apartment (STA). This method must be invoked before any other COM API.
     *
     * @throws ComException if an error occurs
     */
    public static void coInitialize() throws ComException
    {
        Function function = findFunction("CoInitialize");
        HResult result = new HResult();
        // The single argument fills the reserved pointer parameter of CoInitialize.
        function.invoke(result, new Handle());
        ComException.checkResult(result);
    }

    /**
     * Initializes the COM library for use by the calling thread, sets the thread's concurrency model,
     * and creates a new apartment for the thread if one is required. This method must be invoked before any
     * other COM APIs. 
     * 
     * @param coInit the concurrency model and initialization options for the thread.
     */
    public static void coInitializeEx(CoInit coInit)
    {
        Function function = findFunction("CoInitializeEx");
        HResult result = new HResult();
        // coInit must not be null, because its value is sent as the DWORD flags.
        function.invoke(result, new Handle(), new UInt32(coInit.getValue()));
        ComException.checkResult(result);
    }

    /**
     * Closes the COM library on the current thread, unloads all DLLs loaded by the thread,
     * frees any other resources that the thread maintains, and forces all RPC connections on the thread to close.
     */
    public static void coUninitialize()
    {
        Function function = findFunction("CoUninitialize");
        // CoUninitialize returns nothing, so no result is read. Each call should balance a
        // successful initialize call on the same thread.
        function.invoke(null);
    }

    public static void coCreateInstance(CLSID clsid, IUnknown punkOuter, ClsCtx dwClsContext, IUnknown ppv) throws ComException
    {
        Function function = findFunction("CoCreateInstance");
        HResult result = new HResult();
        // The requested IID is taken from ppv, so ppv must be an IUnknownImpl; any other type
        // fails with ClassCastException before the native call. On success the native call writes
        // the interface pointer into ppv.
        function.invoke(result,
                new Parameter[]{
                        new Pointer.Const(clsid),
                        punkOuter != null ? (Parameter) punkOuter : (Parameter) defaultUnknown,
                        new UInt32(dwClsContext.getValue()),
                        new Pointer.Const(((IUnknownImpl) ppv).getIID()),
                        new Pointer.OutOnly((Parameter) ppv),
                });
        ComException.checkResult(result);
    }

    public static void coCreateInstance(CLSID clsid, IUnknown punkOuter, ClsCtx dwClsContext, IID riid, IUnknown ppv) throws ComException
    {
        Function function = findFunction("CoCreateInstance");
        HResult result = new HResult();
        // The IID comes from riid rather than from ppv, and ppv receives a pointer to that
        // interface whatever type ppv is declared as.
        function.invoke(result,
                new Parameter[]{
                        new Pointer.Const(clsid),
                        punkOuter != null ? (Parameter) punkOuter : (Parameter) defaultUnknown,
                        new UInt32(dwClsContext.getValue()),
                        new Pointer.Const(riid),
                        new Pointer.OutOnly((Parameter) ppv),
                });
        ComException.checkResult(result);
    }

    /**
     * Creates a single uninitialized object of the class associated with a specified CLSID
     * on remote server.
     *
     * @param clsid the CLSID associated with the data and code that will be used to create the object
     * @param punkOuter a pointer to whether the object is or isn't part of an aggregate: 
     * NULL (NULL value) indicates that the object is not being created as part of an aggregate
     * @param dwClsContext the context in which the code that manages the newly created object will run
     * @param serverInfo pointer to the CoServerInfo class that contains the name of the machine
     * on which the object is instantiated
     * @param ppv the interface implementation that receives the newly created object;
     * its IID identifies the interface to be used to communicate with the object
     */
    public static void coCreateInstanceEx(CLSID clsid, IUnknown punkOuter, ClsCtx dwClsContext, CoServerInfo serverInfo, IUnknownImpl ppv)
    {
        // One MULTI_QI entry requests the interface that ppv wraps.
        MultiQI optionalInfo = new MultiQI();
        IID riid = ppv.getIID();
        optionalInfo.setIID(riid);

        Function function = OleFunctions.getInstance().getFunction("CoCreateInstanceEx");
        HResult result = new HResult();
        // A null serverInfo sends a null COSERVERINFO pointer and leaves the choice of machine to
        // COM. The count of 1 matches the single MultiQI entry.
        function.invoke(result,
                new Parameter[]{
                        new Pointer.Const(clsid), 
                        punkOuter != null ? (Parameter) punkOuter : (Parameter) defaultUnknown,
                        new UInt32(dwClsContext.getValue()),
                        serverInfo != null ? new Pointer(serverInfo) : new Pointer.Void(0L),
                        new UInt32(1L),
                        new Pointer(optionalInfo),
                });
        ComException.checkResult(result);
        // The interface returned in the MultiQI entry is queried for riid to fill ppv.
        optionalInfo.getInterface().queryInterface(riid, ppv);
    }

    public static void coGetClassObject(CLSID clsid, ClsCtx dwClsContext, Pointer.Void pReserved,
            IUnknown ppv) throws ComException
    {
        Function function = findFunction("CoGetClassObject");
        HResult result = new HResult();
        // pReserved is passed through unchanged. As with coCreateInstance, ppv must be an
        // IUnknownImpl.
        function.invoke(result,
                new Parameter[]{
                        new Pointer.Const(clsid),
                        new UInt32(dwClsContext.getValue()),
                        pReserved,
                        new Pointer.Const(((IUnknownImpl) ppv).getIID()),
                        new Pointer.OutOnly((Parameter) ppv)
                });
        ComException.checkResult(result);
    }

    /**
     * Converts a (display) name into a moniker that identifies the object named, and then binds to the object identified 
     * by the moniker.
     * 
     * @param displayName the display name of the moniker
     * @param objectImpl the instance of the <code>IUnknownImpl</code> class that will contain the interface 
     * of the requested object
     */
    public static void coGetObject(String displayName, IUnknownImpl objectImpl) 
    {
        Function function = findFunction("CoGetObject");
        HResult result = new HResult();
        // The second argument fills the bind-options slot with a new Handle.
        function.invoke(result,
                new Parameter[]{
                        new Str(displayName),
                        new Handle(),
                        new Pointer(objectImpl.getIID()),
                        new Pointer(objectImpl)
                });
        ComException.checkResult(result);
    }

    /**
     * Registers an executable file under a class identifier (CLSID) so OLE knows which executable
     * is associated with the class object.
     *
     * @param clsid the CLSID of the class object made available by the server
     * @param classObject a pointer to the IUnknown interface on the class object whose methods are to be called
     * @param clsContext the CLSCTX enumeration values that indicates the context in which the executable associated
     * with the object can be run, as well as the access granted to the served object
     * @param flags the REGCLS_XXX values that specify the types of connections that can be made to this class object
     * @throws ComException if an error occurs
     * @return the registration key
     */
    public static UInt32 coRegisterClassObject(CLSID clsid, IUnknown classObject, ClsCtx clsContext,
                                               RegCls flags) throws ComException
    {
        // Filled by the native call. Pass it to coRevokeClassObject to end the registration.
        UInt32 cookie = new UInt32();
        Function function = findFunction("CoRegisterClassObject");
        HResult result = new HResult();
        // A null classObject is replaced by defaultUnknown.
        function.invoke(result,
                new Parameter[]{
                        new Pointer.Const(clsid),
                        classObject != null ? (Parameter) classObject : (Parameter) defaultUnknown,
                        new UInt32(clsContext.getValue()),
                        new UInt32(flags.getValue()),
                        new Pointer.OutOnly(cookie),
                });
        ComException.checkResult(result);
        return cookie;
    }

    /**
     * Removes a class object's registration that was added to the system registry
     * by calling <code>coRegisterClassObject</code> function. 
     * 
     * @param cookie the registration key
     * @throws ComException if an error occurs
     */
    public static void coRevokeClassObject(UInt32 cookie) throws ComException
    {
        Function function = findFunction("CoRevokeClassObject");
        HResult result = new HResult();
        // cookie must be the value returned by coRegisterClassObject.
        function.invoke(result, cookie);
        ComException.checkResult(result);
    }

    /**
     * Creates a single uninitialized object of the class associated with a specified CLSID.
     *
     * @param clsid the CLSID associated with the data and code that will be used to create the object
     * @param pUnkOuter a pointer to whether the object is or isn't part of an aggregate:
     * NULL (NULL value) indicates that the object is not being created as part of an aggregate.
     * @param dwClsContext the context in which the code that manages the newly created object will run
     * @return the interface implementation used to communicate with the newly created object
     */
    public static IUnknown coCreateInstance(CLSID clsid, IUnknown pUnkOuter, ClsCtx dwClsContext) throws ComException
    {
        // The returned object wraps the created IUnknown. Query it to reach other interfaces.
        IUnknownImpl iUnknownImpl = new IUnknownImpl();
        coCreateInstance(clsid, pUnkOuter, dwClsContext, iUnknownImpl);
        return iUnknownImpl;
    }

    public static GUID coCreateGuid() throws ComException
    {
        GUID guid = new GUID();
        Function function = findFunction("CoCreateGuid");
        HResult result = new HResult();
        // The GUID is filled by CoCreateGuid. On failure checkResult throws and no GUID is
        // returned.
        function.invoke(result, new Pointer.OutOnly(guid));
        ComException.checkResult(result);
        return guid;
    }

    /**
     * Allocates a new string and copies the passed string into the newly allocated memory.
     *
     * @param src a string to be copied from
     * @return string containing copied src raw string
     */
    public static BStr sysAllocString(BStr src)
    {
        BStr dest = new BStr();
        // Resolved through the oleaut32 cache. dest receives the new BSTR, which the caller owns.
        ComFunctions.getInstance().getFunction("SysAllocString").invoke(dest, src);
        return dest;
    }

    /**
     * Frees a BSTR Automation string that is passed to it. 
     *
     * @param bstr the BSTR Automation string to free
     */
    public static void sysFreeString(BStr bstr)
    {
        bstr.setValue(null);
    }

    public static Pointer.Void coTaskMemAlloc(ULongInt size)
    {
        Function function = findFunction("CoTaskMemAlloc");
        Pointer.Void pointer = new Pointer.Void();
        // CoTaskMemAlloc returns a null pointer when allocation fails. Release the memory with
        // coTaskMemFree.
        function.invoke(pointer, size);
        return pointer;
    }

    public static Pointer.Void coTaskMemRealloc(Pointer.Void pv, ULongInt size)
    {
        Function function = findFunction("CoTaskMemRealloc");
        Pointer.Void returnValue = new Pointer.Void();
        // The returned pointer may differ from pv, so after success use only the returned one. On
        // failure null comes back and pv stays valid. A null pv acts like an allocation.
        function.invoke(returnValue, pv, size);
        return returnValue;
    }

    public static void coTaskMemFree(Pointer.Void pv)
    {
        Function function = findFunction("CoTaskMemFree");
        // Returns nothing. pv must come from coTaskMemAlloc or coTaskMemRealloc, or from a COM
        // call that hands ownership to the caller.
        function.invoke(null, pv);
    }

    public static CLSID getClassFromFile(String strFilename) throws ComException
    {
        CLSID clsid = new CLSID();
        Function function = findFunction("GetClassFile");
        HResult result = new HResult();
        // clsid is filled with the CLSID associated with the file.
        function.invoke(result, new BStr(strFilename), new Pointer(clsid));
        ComException.checkResult(result);
        return clsid;
    }

    public static IUnknown getActiveObject(CLSID rclsid)
    {
        Function function = ComFunctions.getInstance().getFunction("GetActiveObject");
        IUnknownImpl iUnknown = new IUnknownImpl();
        HResult result = new HResult();
        // The middle argument fills the reserved pointer of GetActiveObject. If no running object
        // is registered for rclsid, checkResult ends the call.
        function.invoke(result, new Parameter[]{
            new Pointer(rclsid),
            new Handle(),
            new Pointer(iUnknown)
        });
        ComException.checkResult(result);
        return iUnknown;
    }

    public static long registerActiveObject(IUnknown unk, CLSID clsid, boolean weak)
            throws ComException
    {
        // These checks run before the native call. unk is passed directly as a Parameter, so it
        // must implement Parameter and hold a non-null pointer.
        if (unk == null || unk.isNull() || !(unk instanceof Parameter))
        {
            throw new IllegalArgumentException("Invalid object handle");
        }
        if (clsid == null)
        {
            throw new IllegalArgumentException("Invalid clsid");
        }
        Function function = ComFunctions.getInstance().getFunction("RegisterActiveObject");
        HResult result = new HResult();
        // 1 registers a weak reference (ACTIVEOBJECT_WEAK). 0 registers a strong one that keeps
        // the object alive until it is revoked.
        UInt32 flags = new UInt32(weak ? 1L : 0L);
        LongInt cookie = new LongInt();
        function.invoke(result, new Parameter[]{
            (Parameter) unk,
            new Pointer(clsid),
            flags,
            new Pointer(cookie)
        });
        ComException.checkResult(result);
        // This cookie is the value that revokeActiveObject expects.
        return cookie.getValue();
    }

    public static void revokeActiveObject(long cookie)
            throws ComException
    {
        Function function = ComFunctions.getInstance().getFunction("RevokeActiveObject");
        HResult result = new HResult();
        // The second argument fills the reserved pointer of RevokeActiveObject.
        function.invoke(result, new Parameter[]{
            new LongInt(cookie),
            new Pointer.Void()
        });
        ComException.checkResult(result);
    }

    public static Handle coLoadLibrary(File file)
    {
        final Function function = findFunction("CoLoadLibrary");
        final Handle module = new Handle();
        // The absolute path keeps loading independent of the current directory. true sets
        // auto-free, so coFreeUnusedLibraries may unload the DLL once it is unused. A null handle
        // means the load failed; no exception is thrown here.
        function.invoke(module, new OleStr(file.getAbsolutePath()), new Bool(true));
        return module;
    }

    public static void coFreeLibrary(Handle module)
    {
        final Function function = findFunction("CoFreeLibrary");
        // module must come from coLoadLibrary.
        function.invoke(null, module);
    }

    public static void coFreeUnusedLibraries()
    {
        findFunction("CoFreeUnusedLibraries").invoke(null);
    }
}
