/* Stand-in for Windows ole32's structured storage functions: compound files on disk (real OLE compound files, read
 * and written through Apache POI's POIFS), compound files on ILockBytes, streams and lock bytes on global memory,
 * class ids of storages, streams and files. Also the Java helpers other stand-in parts use. */
package win32stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongUnaryOperator;
import java.util.function.Supplier;

public final class Storage
{
    static final int STG_E_INVALIDPOINTER = 0x80030009;
    static final int STG_E_INVALIDPARAMETER = 0x80030057;
    static final int STG_E_INVALIDFLAG = 0x800300FF;
    static final int MK_E_CANTOPENFILE = 0x800401EA;

    private static final int STGM_CONVERT = 0x20000;
    private static final int STGFMT_STORAGE = 0;
    private static final int STGFMT_ANY = 4;
    private static final int STGFMT_DOCFILE = 5;

    /**
     * GetClassFile's "by file extension" rule for files that are not compound files: ".ext" (lower case) to
     * "{CLSID}". Left for the document helper to fill.
     */
    static final Map<String, String> CLASS_BY_EXTENSION = new ConcurrentHashMap<String, String>();

    private Storage()
    {
    }

    private static void export(String name, com.jniwrapper.Function.Code code)
    {
        Exports.register("ole32", name, code);
    }

    public static void install()
    {
        export("StgCreateDocfile", a -> out(a[3], null, () -> create(Mem.getWString(a[0]), (int) a[1])));
        export("StgOpenStorage", a -> out(a[5], null, () -> open(Mem.getWString(a[0]), a[1], (int) a[2], a[3])));
        // grfAttrs, pStgOptions and the security descriptor (a[3] to a[5]) are ignored. A
        // STGOPTIONS sector size of 4096, which Windows honours for STGFMT_DOCFILE, has no effect
        // here.
        export("StgCreateStorageEx", a -> a[2] != STGFMT_STORAGE && a[2] != STGFMT_DOCFILE ? STG_E_INVALIDPARAMETER
                : out(a[7], a[6], () -> create(Mem.getWString(a[0]), (int) a[1])));
        // STGFMT_ANY is treated as a compound file only. Windows falls back to property storage on
        // a flat file, but here a file that is not a compound file fails with
        // STG_E_FILEALREADYEXISTS.
        export("StgOpenStorageEx", a -> a[2] != STGFMT_STORAGE && a[2] != STGFMT_DOCFILE && a[2] != STGFMT_ANY
                ? STG_E_INVALIDPARAMETER : out(a[7], a[6], () -> open(Mem.getWString(a[0]), 0, (int) a[1], 0)));
        export("StgIsStorageFile", a -> isStorageFile(Mem.getWString(a[0])));
        export("StgCreateDocfileOnILockBytes", a -> out(a[3], null, () -> createOnLockBytes(a[0], (int) a[1])));
        export("StgOpenStorageOnILockBytes", a -> out(a[5], null, () -> openOnLockBytes(a[0], (int) a[2], a[3])));
        export("StgIsStorageILockBytes", a -> {
            byte[] head = a[0] == 0 ? null : readLockBytes(a[0], 8);
            return head == null ? STG_E_INVALIDPOINTER : StorageTree.isCompoundFile(head) ? HR.S_OK : HR.S_FALSE;
        });
        export("CreateILockBytesOnHGlobal", a -> {
            long hGlobal = global(a[0]);
            if (a[2] == 0 || hGlobal == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(a[2], new StorageLockBytes(new StorageTree.GlobalData(hGlobal, (int) a[1] != 0))
                    .pointer(StorageLockBytes.IID_ILOCKBYTES));
            return HR.S_OK;
        });
        export("GetHGlobalFromILockBytes", a -> {
            ComObject lockBytes = a[0] == 0 ? null : ComObject.of(a[0]);
            if (!(lockBytes instanceof StorageLockBytes) || a[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(a[1], ((StorageLockBytes) lockBytes).data.hGlobal);
            return HR.S_OK;
        });
        export("CreateStreamOnHGlobal", a -> {
            if (a[2] == 0)
            {
                return HR.E_INVALIDARG;
            }
            long stream = streamOnHGlobal(a[0], (int) a[1] != 0);
            Mem.putLong(a[2], stream);
            return stream == 0 ? HR.E_INVALIDARG : HR.S_OK;
        });
        export("ReadClassStg", a -> {
            if (a[0] == 0 || a[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            long stat = Mem.alloc(80);
            try
            {
                int hr = (int) ComObject.call(a[0], 17, stat, StorageObject.STATFLAG_NONAME);
                Mem.write(a[1], hr < 0 ? new byte[16] : Mem.read(stat + 56, 16));
                return hr;
            }
            finally
            {
                Mem.free(stat);
            }
        });
        export("WriteClassStg", a -> a[0] == 0 || a[1] == 0 ? HR.E_INVALIDARG : ComObject.call(a[0], 15, a[1]));
        export("ReadClassStm", a -> {
            if (a[0] == 0 || a[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            byte[] clsid = readStream(a[0], 16);
            if (clsid == null || clsid.length < 16)
            {
                return HR.STG_E_READFAULT;
            }
            Mem.write(a[1], clsid);
            return HR.S_OK;
        });
        export("WriteClassStm", a -> a[0] == 0 || a[1] == 0 ? HR.E_INVALIDARG : writeStream(a[0], Mem.read(a[1], 16)));
        export("GetClassFile", a -> a[0] == 0 || a[1] == 0 ? HR.E_INVALIDARG : classFile(Mem.getWString(a[0]), a[1]));
    }

    /** Runs <code>work</code> and hands the storage it makes to the out pointer (as the interface at riid, if any). */
    private static long out(long pp, Long riid, Supplier<Object> work)
    {
        if (pp == 0 || (riid != null && riid == 0))
        {
            return STG_E_INVALIDPOINTER;
        }
        Mem.putLong(pp, 0);
        Object result = work.get();
        if (!(result instanceof StorageObject))
        {
            return (Integer) result;
        }
        StorageObject storage = (StorageObject) result;
        long itf = storage.pointer(riid == null ? StorageObject.IID_ISTORAGE : Mem.getGuid(riid));
        if (itf == 0)
        {
            storage.release();
            return HR.E_NOINTERFACE;
        }
        Mem.putLong(pp, itf);
        return HR.S_OK;
    }

    // ---- compound files on disk

    /** StgCreateDocfile: the new root storage object, or the HRESULT (Integer) of the failure. */
    static Object create(String name, int mode)
    {
        if (!StorageObject.canWrite(mode) || (mode & StorageObject.STGM_CREATE) != 0 && (mode & STGM_CONVERT) != 0)
        {
            return STG_E_INVALIDFLAG;
        }
        StorageObject.Docfile docfile = new StorageObject.Docfile();
        try
        {
            docfile.file = name == null ? File.createTempFile("~stg", ".tmp") : new File(name);
        }
        catch (IOException e)
        {
            return HR.STG_E_ACCESSDENIED;
        }
        if (name != null && docfile.file.exists() && (mode & (StorageObject.STGM_CREATE | STGM_CONVERT)) == 0)
        {
            return HR.STG_E_FILEALREADYEXISTS;
        }
        File folder = docfile.file.getAbsoluteFile().getParentFile();
        if (folder != null && !folder.isDirectory())
        {
            return HR.STG_E_PATHNOTFOUND;
        }
        if (docfile.file.isDirectory())
        {
            return HR.STG_E_ACCESSDENIED;
        }
        docfile.deleteOnRelease = name == null || (mode & StorageObject.STGM_DELETEONRELEASE) != 0;
        docfile.writable = true;
        docfile.committed = new StorageTree.Node(true, "Root Entry");
        int hr = docfile.flush();
        return hr < 0 ? hr : new StorageObject(docfile, true, docfile.committed, mode);
    }

    /** StgOpenStorage: the root storage object of an existing compound file, or the HRESULT of the failure. */
    static Object open(String name, long priority, int mode, long snbExclude)
    {
        if (priority != 0)
        {
            ComObject prior = ComObject.of(priority);
            if (name == null && prior instanceof StorageObject && ((StorageObject) prior).docfile.file != null)
            {
                name = ((StorageObject) prior).docfile.file.getPath();
            }
            ComObject.call(priority, 2);
        }
        if (name == null)
        {
            return HR.STG_E_INVALIDNAME;
        }
        if ((mode & (StorageObject.STGM_CREATE | STGM_CONVERT)) != 0)
        {
            return STG_E_INVALIDFLAG;
        }
        File file = new File(name);
        File folder = file.getAbsoluteFile().getParentFile();
        if (!file.exists())
        {
            return folder != null && !folder.isDirectory() ? HR.STG_E_PATHNOTFOUND : HR.STG_E_FILENOTFOUND;
        }
        byte[] bytes;
        try
        {
            bytes = Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            return HR.STG_E_ACCESSDENIED;
        }
        Object tree = tree(bytes);
        if (!(tree instanceof StorageTree.Node))
        {
            return tree;
        }
        StorageObject.Docfile docfile = new StorageObject.Docfile();
        docfile.file = file;
        docfile.writable = StorageObject.canWrite(mode);
        docfile.deleteOnRelease = (mode & StorageObject.STGM_DELETEONRELEASE) != 0;
        docfile.committed = (StorageTree.Node) tree;
        StorageObject storage = new StorageObject(docfile, true, docfile.committed, mode);
        storage.exclude(names(snbExclude));
        return storage;
    }

    /** The tree in compound-file bytes, or the HRESULT (Integer) saying why there is none. */
    private static Object tree(byte[] bytes)
    {
        if (bytes == null || !StorageTree.isCompoundFile(bytes))
        {
            return HR.STG_E_FILEALREADYEXISTS;
        }
        try
        {
            return StorageTree.load(bytes);
        }
        catch (IOException | RuntimeException e)
        {
            return HR.STG_E_INVALIDHEADER;
        }
    }

    private static int isStorageFile(String name)
    {
        if (name == null)
        {
            return HR.STG_E_INVALIDNAME;
        }
        File file = new File(name);
        if (!file.isFile())
        {
            return HR.STG_E_FILENOTFOUND;
        }
        return StorageTree.isCompoundFile(head(file)) ? HR.S_OK : HR.S_FALSE;
    }

    private static byte[] head(File file)
    {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(file))
        {
            int n = in.read(head);
            return n == 8 ? head : new byte[0];
        }
        catch (IOException e)
        {
            return new byte[0];
        }
    }

    /** GetClassFile: the class of a compound file's root storage, else the class registered for its extension. */
    static int classFile(String name, long pClsid)
    {
        File file = name == null ? null : new File(name);
        if (file == null || !file.isFile())
        {
            return MK_E_CANTOPENFILE;
        }
        if (StorageTree.isCompoundFile(head(file)))
        {
            try
            {
                Object tree = tree(Files.readAllBytes(file.toPath()));
                if (tree instanceof StorageTree.Node)
                {
                    Mem.write(pClsid, ((StorageTree.Node) tree).clsid);
                    return HR.S_OK;
                }
            }
            catch (IOException e)
            {
                return MK_E_CANTOPENFILE;
            }
        }
        // Before the extension, Windows also matches the file's bytes against byte patterns
        // registered in the registry, and it looks the extension up in the registry. Here only
        // CLASS_BY_EXTENSION is consulted.
        int dot = file.getName().lastIndexOf('.');
        String clsid = dot < 0 ? null : CLASS_BY_EXTENSION.get(file.getName().substring(dot).toLowerCase());
        if (clsid == null)
        {
            return HR.MK_E_INVALIDEXTENSION;
        }
        Mem.putGuid(pClsid, clsid);
        return HR.S_OK;
    }

    // ---- compound files on ILockBytes

    private static Object createOnLockBytes(long lockBytes, int mode)
    {
        if (lockBytes == 0)
        {
            return STG_E_INVALIDPOINTER;
        }
        if (!StorageObject.canWrite(mode))
        {
            return STG_E_INVALIDFLAG;
        }
        byte[] head = readLockBytes(lockBytes, 8);
        if (head != null && StorageTree.isCompoundFile(head) && (mode & (StorageObject.STGM_CREATE | STGM_CONVERT)) == 0)
        {
            return HR.STG_E_FILEALREADYEXISTS;
        }
        StorageObject.Docfile docfile = new StorageObject.Docfile();
        docfile.lockBytes = lockBytes;
        docfile.writable = true;
        docfile.committed = new StorageTree.Node(true, "Root Entry");
        int hr = docfile.flush();
        if (hr < 0)
        {
            return hr;
        }
        ComObject.call(lockBytes, 1);
        return new StorageObject(docfile, true, docfile.committed, mode);
    }

    private static Object openOnLockBytes(long lockBytes, int mode, long snbExclude)
    {
        if (lockBytes == 0)
        {
            return STG_E_INVALIDPOINTER;
        }
        Object tree = tree(readLockBytes(lockBytes, Integer.MAX_VALUE));
        if (!(tree instanceof StorageTree.Node))
        {
            return tree;
        }
        ComObject.call(lockBytes, 1);
        StorageObject.Docfile docfile = new StorageObject.Docfile();
        docfile.lockBytes = lockBytes;
        docfile.writable = StorageObject.canWrite(mode);
        docfile.committed = (StorageTree.Node) tree;
        StorageObject storage = new StorageObject(docfile, true, docfile.committed, mode);
        storage.exclude(names(snbExclude));
        return storage;
    }

    /** Up to <code>max</code> bytes from the start of any ILockBytes (through Stat and ReadAt), or null. */
    static byte[] readLockBytes(long lockBytes, int max)
    {
        long stat = Mem.alloc(80);
        try
        {
            if ((int) ComObject.call(lockBytes, 9, stat, StorageObject.STATFLAG_NONAME) < 0)
            {
                return null;
            }
            int size = (int) Math.min(max, Mem.getLong(stat + 16));
            if (size == 0)
            {
                return new byte[0];
            }
            long buffer = Mem.alloc(size);
            try
            {
                if ((int) ComObject.call(lockBytes, 3, 0, buffer, size, stat) < 0)
                {
                    return null;
                }
                return Mem.read(buffer, Mem.getInt(stat));
            }
            finally
            {
                Mem.free(buffer);
            }
        }
        finally
        {
            Mem.free(stat);
        }
    }

    /** Replaces the contents of any ILockBytes (through WriteAt, SetSize and Flush). */
    static int writeLockBytes(long lockBytes, byte[] bytes)
    {
        long buffer = Mem.alloc(Math.max(1, bytes.length));
        try
        {
            Mem.write(buffer, bytes);
            int hr = (int) ComObject.call(lockBytes, 4, 0, buffer, bytes.length, 0);
            hr = hr < 0 ? hr : (int) ComObject.call(lockBytes, 6, bytes.length);
            return hr < 0 ? hr : (int) ComObject.call(lockBytes, 5);
        }
        finally
        {
            Mem.free(buffer);
        }
    }

    // ---- small helpers

    /** The names of an SNB (NULL-terminated array of string pointers); none for NULL. */
    static List<String> names(long snb)
    {
        List<String> names = new ArrayList<String>();
        for (long at = snb; snb != 0 && Mem.getLong(at) != 0; at += 8)
        {
            names.add(Mem.getWString(Mem.getLong(at)));
        }
        return names;
    }

    /** Calls <code>f</code> with the address of a temporary copy of a GUID's 16 bytes. */
    static long withGuid(byte[] guid, LongUnaryOperator f)
    {
        long address = Mem.alloc(16);
        try
        {
            Mem.write(address, guid);
            return f.applyAsLong(address);
        }
        finally
        {
            Mem.free(address);
        }
    }

    private static long global(long hGlobal)
    {
        if (hGlobal == 0)
        {
            return Kernel32.globalAlloc(Kernel32.GMEM_MOVEABLE | Kernel32.GMEM_NODISCARD, 0);
        }
        return Kernel32.isGlobal(hGlobal) ? hGlobal : 0;
    }

    // ---- Java helpers for the other stand-in parts

    /** CreateStreamOnHGlobal: a new IStream on <code>hGlobal</code> (0: a new block), or 0 for a bad handle. */
    public static long streamOnHGlobal(long hGlobal, boolean deleteOnRelease)
    {
        long block = global(hGlobal);
        return block == 0 ? 0 : new StorageStream(new StorageTree.GlobalData(block, deleteOnRelease))
                .pointer(StorageObject.IID_ISTREAM);
    }

    /** A new IStream on its own global memory holding <code>bytes</code>, seek pointer at 0 (one reference). */
    public static long newStream(byte[] bytes)
    {
        long stream = streamOnHGlobal(0, true);
        ((StorageStream) ComObject.of(stream)).data.write(0, bytes);
        return stream;
    }

    /** Reads up to <code>count</code> bytes at the seek pointer of any IStream; null if Read fails. */
    public static byte[] readStream(long stream, int count)
    {
        long buffer = Mem.alloc(Math.max(1, count) + 8);
        try
        {
            if ((int) ComObject.call(stream, 3, buffer + 8, count, buffer) < 0)
            {
                return null;
            }
            return Mem.read(buffer + 8, Mem.getInt(buffer));
        }
        finally
        {
            Mem.free(buffer);
        }
    }

    /** Writes bytes at the seek pointer of any IStream; returns the HRESULT of Write. */
    public static int writeStream(long stream, byte[] bytes)
    {
        long buffer = Mem.alloc(Math.max(1, bytes.length));
        try
        {
            Mem.write(buffer, bytes);
            return (int) ComObject.call(stream, 4, buffer, bytes.length, 0);
        }
        finally
        {
            Mem.free(buffer);
        }
    }

    /** Moves the seek pointer of any IStream (origin 0 SET, 1 CUR, 2 END); the new position, or -1 on failure. */
    public static long seek(long stream, long move, int origin)
    {
        long position = Mem.alloc(8);
        try
        {
            return (int) ComObject.call(stream, 5, move, origin, position) < 0 ? -1 : Mem.getLong(position);
        }
        finally
        {
            Mem.free(position);
        }
    }

    /** All bytes of any IStream, whatever its seek pointer (which is left where it was); null on failure. */
    public static byte[] streamBytes(long stream)
    {
        long saved = seek(stream, 0, 1);
        long size = seek(stream, 0, 2);
        if (saved < 0 || size < 0 || seek(stream, 0, 0) < 0)
        {
            return null;
        }
        byte[] bytes = readStream(stream, (int) size);
        seek(stream, saved, 0);
        return bytes;
    }

    /** A new root IStorage kept in memory (a compound file on its own ILockBytes on global memory). */
    public static long newStorage()
    {
        long lockBytes = new StorageLockBytes(new StorageTree.GlobalData(global(0), true))
                .pointer(StorageLockBytes.IID_ILOCKBYTES);
        Object storage = createOnLockBytes(lockBytes, StorageObject.STGM_READWRITE | StorageObject.STGM_SHARE_EXCLUSIVE
                | StorageObject.STGM_CREATE);
        ComObject.call(lockBytes, 2);
        return ((StorageObject) storage).pointer(StorageObject.IID_ISTORAGE);
    }

    /** The bytes of the stream element <code>name</code> of any IStorage, or null if it has none. */
    public static byte[] readElement(long storage, String name)
    {
        long pName = Mem.newWString(name);
        long out = Mem.alloc(8);
        try
        {
            int mode = StorageObject.STGM_SHARE_EXCLUSIVE;
            if ((int) ComObject.call(storage, 4, pName, 0, mode, 0, out) < 0)
            {
                return null;
            }
            long stream = Mem.getLong(out);
            byte[] bytes = streamBytes(stream);
            ComObject.call(stream, 2);
            return bytes;
        }
        finally
        {
            Mem.free(pName);
            Mem.free(out);
        }
    }

    /** Creates or replaces the stream element <code>name</code> of any IStorage with <code>bytes</code>. */
    public static int writeElement(long storage, String name, byte[] bytes)
    {
        StorageTree.Node node = new StorageTree.Node(false, name);
        node.data = Arrays.copyOf(bytes, bytes.length);
        node.size = bytes.length;
        return StorageObject.copyElement(node, storage, name, false);
    }
}
