/*
 * Static wrappers that call OLE structured-storage functions, which are looked up by name through
 * the OleFunctions singleton on every call. Most methods follow one pattern: they create an empty
 * result object (IStorageImpl, IStreamImpl, ILockBytesImpl, CLSID or GlobalMemoryBlock) and hand
 * it to the native function as an out-only pointer. They replace any null Java argument with an
 * empty Handle and invoke the function into an HResult. ComException.checkResult then runs before
 * the filled object is returned. The two "is storage" checks read a plain Int32 return instead of
 * an HResult, and only stgIsStorageFile turns a negative value into an exception.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.Bool;
import com.jniwrapper.Const;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.OleFunctions;
import com.jniwrapper.win32.stg.impl.ILockBytesImpl;
import com.jniwrapper.win32.stg.impl.IStorageImpl;
import com.jniwrapper.win32.stg.impl.IStreamImpl;
import com.jniwrapper.win32.stg.types.StgFmt;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.stg.types.StgOptions;
import com.jniwrapper.win32.system.GlobalMemoryBlock;

import java.io.File;
import java.io.IOException;

public class StorageFunctions
{
    /**
     * Every wrapper calls this each time it runs, so native Function objects are not cached in
     * this class.
     */
    private static Function getOleFunction(String name)
    {
        return (OleFunctions.getInstance().getFunction(name));
    }

    /**
     * Three outcomes: a native result of 0 returns true, a negative result throws ComException,
     * and any other non-negative value (for example 1) returns false.
     */
    public static boolean stgIsStorageFile(String fileName) throws ComException, IOException
    {
        // A file that does not exist is reported as a message-less IOException before any native
        // call is made.
        if (!new File(fileName).exists())
        {
            throw new IOException();
        }

        Int32 result = new Int32();
        Function stgIsStorageFile =
            getOleFunction("StgIsStorageFile");

        // The name is marshalled as a BStr, and the Int32 return value is written into result.
        stgIsStorageFile.invoke(result, fileName==null?new Handle():new BStr(fileName));

        // Negative values are failure codes; the cast keeps the 32-bit value as the exception's
        // error code.
        if (result.getValue() < 0)
            throw new ComException((int)result.getValue());

        return result.getValue() == 0;
    }

    /**
     * The fifth native argument is always a freshly constructed Int32, not a caller-supplied
     * value, and snbExclude is passed as a BStr when present.
     */
    public static IStorage stgOpenStorage(String fileName, IStorage priorityIStorage,
                                          StgMode stgmMode, BStr snbExclude)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();

        Function stgOpenStorage = getOleFunction("StgOpenStorage");

        HResult hresult = new HResult();
        // The cast to Parameter in the priority-storage slot requires the IStorage implementation
        // to also be a Parameter, otherwise a ClassCastException is thrown before the native call.
        stgOpenStorage.invoke(hresult,
                              new Parameter[]{
                                  fileName==null?new Handle():new BStr(fileName),
                                  priorityIStorage==null?new Handle():new Const((Parameter)priorityIStorage),
                                  stgmMode,
                                  snbExclude==null?new Handle():snbExclude,
                                  new Int32(),
                                  result==null?new Handle():new Pointer.OutOnly(result)
                              });
        // Checking here means a failed open throws instead of returning an IStorageImpl the native
        // side never filled.
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * stgOptions and riid travel as pointers to constant data, with null turned into an empty
     * Handle, while reserved is forwarded exactly as given.
     */
    public static IStorage stgCreateStorageEx(BStr name, StgMode grfMode, StgFmt stgFmt,
                                               UInt32 grfAttrs, StgOptions stgOptions,
                                               Pointer.Void reserved, IID riid)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();

        Function stgCreateStorageEx = getOleFunction("StgCreateStorageEx");

        HResult hresult = new HResult();
        stgCreateStorageEx.invoke(hresult,
                                  new Parameter[]{
                                      name==null?new Handle():name,
                                      grfMode,
                                      stgFmt,
                                      grfAttrs,
                                      stgOptions==null?new Handle():new Pointer.Const(stgOptions),
                                      reserved,
                                      riid==null?new Handle():new Pointer.Const(riid),
                                      result==null?new Handle():new Pointer.OutOnly(result)
                                  });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * The argument layout matches stgCreateStorageEx position for position; only the native
     * function name differs.
     */
    public static IStorage stgOpenStorageEx(BStr name, StgMode grfMode, StgFmt stgFmt,
                                               UInt32 grfAttrs, StgOptions stgOptions,
                                               Pointer.Void reserved, IID riid)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();

        Function stgOpenStorageEx = getOleFunction("StgOpenStorageEx");

        HResult hresult = new HResult();
        stgOpenStorageEx.invoke(hresult,
                                new Parameter[]{
                                    name==null?new Handle():name,
                                    grfMode,
                                    stgFmt,
                                    grfAttrs,
                                    stgOptions==null?new Handle():new Pointer.Const(stgOptions),
                                    reserved,
                                    riid==null?new Handle():new Pointer.Const(riid),
                                    result==null?new Handle():new Pointer.OutOnly(result)
                                });
        ComException.checkResult(hresult);

        return result;
    }

    public static IStorage stgCreateDocfile(BStr name, StgMode grfMode, Int32 reserved)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();
        // Among the wrappers that return an IStorage, this is the only one that turns auto-delete
        // off on the result, so the returned object behaves differently from the other storage
        // wrappers.
        result.setAutoDelete(false);

        Function stgCreateDocfile = getOleFunction("StgCreateDocfile");

        HResult hresult = new HResult();
        stgCreateDocfile.invoke(hresult,
                                new Parameter[]{
                                    name==null?new Handle():name,
                                    grfMode,
                                    reserved,
                                    result==null?new Handle():new Pointer.OutOnly(result)
                                });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * The ILockBytes is passed as a constant parameter, and the native function writes the
     * underlying global memory handle into a new GlobalMemoryBlock through the out pointer.
     */
    public static GlobalMemoryBlock getGlobalFromILockBytes(ILockBytes lockBytes)
        throws ComException
    {
        final GlobalMemoryBlock result = new GlobalMemoryBlock();

        Function getHGlobalFromILockBytes = getOleFunction("GetHGlobalFromILockBytes");

        HResult hresult = new HResult();
        getHGlobalFromILockBytes.invoke(hresult,
                                        new Parameter[]{
                                            lockBytes==null?new Handle():new Const((Parameter)lockBytes),
                                            new Pointer.OutOnly(result)
                                        });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * hGlobal is passed straight through without the null-to-Handle substitution used for other
     * arguments, and the boolean is wrapped in a Bool for the native call.
     */
    public static ILockBytes createILockBytesOnHGlobal(GlobalMemoryBlock hGlobal, boolean fDeleteOnRelease)
        throws ComException
    {
        ILockBytesImpl result = new ILockBytesImpl();

        Function createILockBytesOnHGlobal = getOleFunction("CreateILockBytesOnHGlobal");

        HResult hresult = new HResult();
        createILockBytesOnHGlobal.invoke(hresult,
                                         new Parameter[]{
                                             hGlobal,
                                             new Bool(fDeleteOnRelease),
                                             new Pointer.OutOnly(result)
                                         });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * Works like createILockBytesOnHGlobal, including passing hGlobal unchanged, but the out
     * pointer fills an IStreamImpl.
     */
    public static IStream createStreamOnHGlobal(GlobalMemoryBlock hGlobal, boolean fDeleteOnRelease)
        throws ComException
    {
        IStreamImpl result = new IStreamImpl();

        Function createStreamOnHGlobal = getOleFunction("CreateStreamOnHGlobal");

        HResult hresult = new HResult();
        createStreamOnHGlobal.invoke(hresult,
                                     new Parameter[]{
                                         hGlobal,
                                         new Bool(fDeleteOnRelease),
                                         new Pointer.OutOnly(result)
                                     });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * Builds a new compound file on the given ILockBytes; the caller-supplied reserved Int32 is
     * forwarded as is.
     */
    public static IStorage stgCreateDocfileOnILockBytes(ILockBytes iLockBytes, StgMode grfMode, Int32 reserved)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();

        Function stgCreateDocfileOnILockBytes = getOleFunction("StgCreateDocfileOnILockBytes");

        HResult hresult = new HResult();
        stgCreateDocfileOnILockBytes.invoke(hresult,
                                            new Parameter[]{
                                                iLockBytes==null?new Handle():new Const((Parameter)iLockBytes),
                                                grfMode,
                                                reserved,
                                                new Pointer.OutOnly(result)
                                            });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * Unlike stgOpenStorage, the caller supplies the reserved value here; storageAccess fills the
     * same priority-storage slot and is cast to Parameter in the same way.
     */
    public static IStorage stgOpenStorageOnILockBytes(ILockBytes iLockBytes, IStorage storageAccess,
                                                       StgMode grfMode, BStr snbExclude, Int32 reserved)
        throws ComException
    {
        IStorageImpl result = new IStorageImpl();

        Function stgOpenStorageOnILockBytes = getOleFunction("StgOpenStorageOnILockBytes");

        HResult hresult = new HResult();
        stgOpenStorageOnILockBytes.invoke(hresult,
                                          new Parameter[]{
                                              iLockBytes==null?new Handle():new Const((Parameter)iLockBytes),
                                              storageAccess==null?new Handle():new Const((Parameter)storageAccess),
                                              grfMode,
                                              snbExclude==null?new Handle():snbExclude,
                                              reserved,
                                              result==null?new Handle():new Pointer.OutOnly(result)
                                          });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * The raw native return is handed back unchanged and unchecked, so callers must read its sign
     * themselves, unlike stgIsStorageFile, which throws on negative values.
     */
    public static Int32 stgIsStorageILockBytes(ILockBytes iLockBytes)
    {
        Int32 result = new Int32();

        Function stgIsStorageILockBytes = getOleFunction("StgIsStorageILockBytes");

        stgIsStorageILockBytes.invoke(result,
                                      new Parameter[]{
                                          iLockBytes==null?new Handle():new Const((Parameter)iLockBytes)
                                      });

        return result;
    }

    /**
     * The class identifier stored in the storage is copied into a fresh CLSID through the out
     * pointer, and a failed read throws before it is returned.
     */
    public static CLSID readClassStg(IStorage storage) throws ComException
    {
        CLSID result = new CLSID();

        Function readClassStg = getOleFunction("ReadClassStg");

        HResult hresult = new HResult();
        readClassStg.invoke(hresult,
                            new Parameter[]{
                                storage==null?new Handle():new Const((Parameter)storage),
                                new Pointer.OutOnly(result)
                            });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * The CLSID is passed by pointer to constant data; there is no return value, so checkResult is
     * the only failure signal.
     */
    public static void writeClassStg(IStorage storage, CLSID classId) throws ComException
    {
        Function writeClassStg = getOleFunction("WriteClassStg");

        HResult hresult = new HResult();
        writeClassStg.invoke(hresult,
                             new Parameter[]{
                                 storage==null?new Handle():new Const((Parameter)storage),
                                 classId==null?new Handle():new Pointer.Const(classId)
                             });
        ComException.checkResult(hresult);
    }

    /**
     * Counterpart of readClassStg for a stream, filling a new CLSID from the stream's current
     * contents.
     */
    public static CLSID readClassStm(IStream stream) throws ComException
    {
        CLSID result = new CLSID();

        Function readClassStm = getOleFunction("ReadClassStm");

        HResult hresult = new HResult();
        readClassStm.invoke(hresult,
                            new Parameter[]{
                                stream==null?new Handle():new Const((Parameter)stream),
                                new Pointer.OutOnly(result)
                            });
        ComException.checkResult(hresult);

        return result;
    }

    /**
     * Counterpart of writeClassStg for a stream, passing the CLSID as a pointer to constant data
     * and throwing on a failing HRESULT.
     */
    public static void writeClassStm(IStream stream, CLSID classId) throws ComException
    {
        Function writeClassStm = getOleFunction("WriteClassStm");

        HResult hresult = new HResult();
        writeClassStm.invoke(hresult,
                             new Parameter[]{
                                 stream==null?new Handle():new Const((Parameter)stream),
                                 classId==null?new Handle():new Pointer.Const(classId)
                             });
        ComException.checkResult(hresult);
    }
}
