/* Stand-in for a Windows ole32 compound-file storage object: IStorage over a tree of storages and streams (direct or
 * transacted), and IRootStorage on a root storage, whose tree is kept in a file, in an ILockBytes, or nowhere. */
package win32stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StorageObject extends ComObject
{
    static final String IID_ISTORAGE = "{0000000B-0000-0000-C000-000000000046}";
    static final String IID_IROOTSTORAGE = "{00000012-0000-0000-C000-000000000046}";
    static final String IID_ISTREAM = "{0000000C-0000-0000-C000-000000000046}";

    static final int STGM_WRITE = 0x1;
    static final int STGM_READWRITE = 0x2;
    static final int STGM_SHARE_EXCLUSIVE = 0x10;
    static final int STGM_CREATE = 0x1000;
    static final int STGM_TRANSACTED = 0x10000;
    static final int STGM_DELETEONRELEASE = 0x4000000;
    static final int STATFLAG_NONAME = 1;

    /** Where a root storage's tree is kept: a file, an ILockBytes, or nothing. */
    static final class Docfile
    {
        File file;
        long lockBytes;
        boolean deleteOnRelease;
        boolean writable;
        /** The tree as it stands in the file or lock bytes (what the root committed). */
        StorageTree.Node committed;
        boolean closed;

        /** Writes the committed tree to the file or lock bytes. */
        int flush()
        {
            if (!writable || closed)
            {
                return HR.S_OK;
            }
            try
            {
                byte[] bytes = StorageTree.save(committed);
                if (file != null)
                {
                    Files.write(file.toPath(), bytes);
                }
                else if (lockBytes != 0)
                {
                    return Storage.writeLockBytes(lockBytes, bytes);
                }
                return HR.S_OK;
            }
            catch (IOException e)
            {
                return HR.STG_E_WRITEFAULT;
            }
        }

        void close()
        {
            closed = true;
            if (lockBytes != 0)
            {
                ComObject.call(lockBytes, 2);
                lockBytes = 0;
            }
            if (deleteOnRelease && file != null)
            {
                file.delete();
            }
        }
    }

    final Docfile docfile;
    final boolean root;
    final StorageTree.Node base;
    final StorageTree.Node work;
    final int mode;
    final boolean transacted;

    /** A storage opened on <code>base</code> (a copy of it is worked on when transacted). */
    StorageObject(Docfile docfile, boolean root, StorageTree.Node base, int mode)
    {
        this.docfile = docfile;
        this.root = root;
        this.base = base;
        this.mode = mode;
        this.transacted = (mode & STGM_TRANSACTED) != 0;
        this.work = transacted ? base.copy() : base;
        addInterface(IID_ISTORAGE,
                args -> createElement(args[1], (int) args[2], args[5], false),
                args -> openStream(args[1], (int) args[3], args[5]),
                args -> createElement(args[1], (int) args[2], args[5], true),
                args -> openStorage(args[1], (int) args[3], args[4], args[6]),
                args -> copyTo((int) args[1], args[2], args[3], args[4]),
                args -> moveElementTo(args[1], args[2], args[3], (int) args[4]),
                args -> commit(),
                args -> revert(),
                args -> enumElements(args[4]),
                args -> destroyElement(args[1]),
                args -> renameElement(args[1], args[2]),
                args -> setElementTimes(args[1], args[2], args[3], args[4]),
                args -> setClass(args[1]),
                args -> setStateBits((int) args[1], (int) args[2]),
                args -> stat(args[1], (int) args[2]));
        if (root)
        {
            addInterface(IID_IROOTSTORAGE, args -> switchToFile(Mem.getWString(args[1])));
        }
    }

    static boolean canWrite(int mode)
    {
        return (mode & 3) == STGM_WRITE || (mode & 3) == STGM_READWRITE;
    }

    static boolean canRead(int mode)
    {
        return (mode & 3) != STGM_WRITE;
    }

    /** STG_E_REVERTED when this object no longer stands for an element, else S_OK. */
    private int alive()
    {
        return docfile.closed || base.dead || work.dead ? HR.STG_E_REVERTED : HR.S_OK;
    }

    /** S_OK for a valid element name, else the Windows error. */
    static int checkName(String name)
    {
        if (name == null)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        if (name.isEmpty() || name.length() > 31 || name.matches(".*[/\\\\:!].*"))
        {
            return HR.STG_E_INVALIDNAME;
        }
        return HR.S_OK;
    }

    private int createElement(long pName, int flags, long out, boolean storage)
    {
        if (out == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        Mem.putLong(out, 0);
        String name = Mem.getWString(pName);
        int hr = alive();
        hr = hr < 0 ? hr : checkName(name);
        if (hr < 0)
        {
            return hr;
        }
        if ((flags & 0x70) != STGM_SHARE_EXCLUSIVE)
        {
            return Storage.STG_E_INVALIDFLAG;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        StorageTree.Node old = work.children.get(name);
        if (old != null)
        {
            if ((flags & STGM_CREATE) == 0)
            {
                return HR.STG_E_FILEALREADYEXISTS;
            }
            work.children.remove(name);
            old.kill();
        }
        StorageTree.Node node = new StorageTree.Node(storage, name);
        work.children.put(name, node);
        work.touch();
        ComObject created = storage ? new StorageObject(docfile, false, node, flags) : new StorageStream(docfile, node, flags);
        Mem.putLong(out, created.pointer(storage ? IID_ISTORAGE : IID_ISTREAM));
        return HR.S_OK;
    }

    /** The child element called <code>name</code> of the right kind, or null. */
    private StorageTree.Node child(String name, boolean storage)
    {
        StorageTree.Node node = name == null ? null : work.children.get(name);
        return node != null && node.storage == storage ? node : null;
    }

    private int openCheck(long pName, int flags, long out)
    {
        if (out == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        Mem.putLong(out, 0);
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (pName == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        if ((flags & 0x70) != STGM_SHARE_EXCLUSIVE || (flags & STGM_CREATE) != 0)
        {
            return Storage.STG_E_INVALIDFLAG;
        }
        return canWrite(flags) && !canWrite(mode) ? HR.STG_E_ACCESSDENIED : HR.S_OK;
    }

    /**
     * No check is made that the element is already open, so opening it a second time (here or in
     * openStorage) gives another object on the same node, unlike Windows, where an element open
     * share-exclusive cannot be opened again and the call fails with STG_E_ACCESSDENIED.
     */
    private int openStream(long pName, int flags, long out)
    {
        int hr = openCheck(pName, flags, out);
        if (hr < 0)
        {
            return hr;
        }
        StorageTree.Node node = child(Mem.getWString(pName), false);
        if (node == null)
        {
            return HR.STG_E_FILENOTFOUND;
        }
        Mem.putLong(out, new StorageStream(docfile, node, flags).pointer(IID_ISTREAM));
        return HR.S_OK;
    }

    private int openStorage(long pName, int flags, long snbExclude, long out)
    {
        int hr = openCheck(pName, flags, out);
        if (hr < 0)
        {
            return hr;
        }
        StorageTree.Node node = child(Mem.getWString(pName), true);
        if (node == null)
        {
            return HR.STG_E_FILENOTFOUND;
        }
        StorageObject opened = new StorageObject(docfile, false, node, flags);
        opened.exclude(Storage.names(snbExclude));
        Mem.putLong(out, opened.pointer(IID_ISTORAGE));
        return HR.S_OK;
    }

    /** Empties the excluded elements (SNB) of a transacted storage's working copy, as Windows does on open. */
    void exclude(List<String> names)
    {
        for (String name : names)
        {
            StorageTree.Node node = work.children.get(name);
            if (node != null && transacted)
            {
                StorageTree.Node empty = new StorageTree.Node(node.storage, node.name);
                work.children.put(node.name, empty);
                node.kill();
            }
        }
    }

    private int copyTo(int iidCount, long iids, long snbExclude, long dest)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (dest == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        boolean streams = true;
        boolean storages = true;
        for (int i = 0; i < iidCount; i++)
        {
            String iid = Mem.getGuid(iids + 16L * i);
            streams &= !IID_ISTREAM.equals(iid);
            storages &= !IID_ISTORAGE.equals(iid);
        }
        Set<String> excluded = new HashSet<String>();
        for (String name : Storage.names(snbExclude))
        {
            excluded.add(name.toUpperCase());
        }
        StorageTree.Node source = work.copy();
        for (StorageTree.Node child : new ArrayList<StorageTree.Node>(source.children.values()))
        {
            if (excluded.contains(child.name.toUpperCase()) || (child.storage ? !storages : !streams))
            {
                source.children.remove(child.name);
            }
        }
        return copyContents(source, dest);
    }

    /** Copies class, state bits and elements of <code>source</code> into the storage <code>dest</code> (any IStorage). */
    static int copyContents(StorageTree.Node source, long dest)
    {
        int hr = (int) Storage.withGuid(source.clsid, guid -> call(dest, 15, guid));
        hr = hr < 0 ? hr : (int) call(dest, 16, source.stateBits, 0xFFFFFFFFL);
        for (StorageTree.Node child : source.children.values())
        {
            hr = hr < 0 ? hr : copyElement(child, dest, child.name, true);
        }
        return hr;
    }

    /**
     * Copies an element into the storage <code>dest</code> under <code>name</code> through its IStorage methods; an
     * existing stream is replaced, an existing storage is merged into when <code>merge</code>, else replaced.
     */
    static int copyElement(StorageTree.Node source, long dest, String name, boolean merge)
    {
        int flags = STGM_READWRITE | STGM_SHARE_EXCLUSIVE;
        long pName = Mem.newWString(name);
        long out = Mem.alloc(8);
        try
        {
            int hr;
            if (!source.storage)
            {
                hr = (int) call(dest, 3, pName, flags | STGM_CREATE, 0, 0, out);
                if (hr >= 0)
                {
                    long stream = Mem.getLong(out);
                    hr = Storage.writeStream(stream, java.util.Arrays.copyOf(source.data, source.size));
                    call(stream, 2);
                }
                return hr;
            }
            hr = merge ? (int) call(dest, 6, pName, 0, flags, 0, 0, out) : HR.STG_E_FILENOTFOUND;
            if (hr == HR.STG_E_FILENOTFOUND)
            {
                hr = (int) call(dest, 5, pName, flags | STGM_CREATE, 0, 0, out);
            }
            if (hr >= 0)
            {
                long storage = Mem.getLong(out);
                hr = copyContents(source, storage);
                call(storage, 2);
            }
            return hr;
        }
        finally
        {
            Mem.free(pName);
            Mem.free(out);
        }
    }

    private int moveElementTo(long pName, long dest, long pNewName, int flags)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        String name = Mem.getWString(pName);
        String newName = Mem.getWString(pNewName);
        if (dest == 0 || name == null || newName == null)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        StorageTree.Node node = work.children.get(name);
        if (node == null)
        {
            return HR.STG_E_FILENOTFOUND;
        }
        if (flags == 0 && !canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        hr = copyElement(node.copy(), dest, newName, false);
        if (hr >= 0 && flags == 0)
        {
            work.children.remove(name);
            node.kill();
            work.touch();
        }
        return hr;
    }

    /**
     * Commit flags such as STGC_ONLYIFCURRENT are ignored in this stub, so it never fails with
     * STG_E_NOTCURRENT, as Windows can when another opening of the storage committed first.
     */
    private int commit()
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (transacted && canWrite(mode))
        {
            base.assign(work);
        }
        return docfile.flush();
    }

    private int revert()
    {
        int hr = alive();
        if (hr >= 0 && transacted)
        {
            work.assign(base);
        }
        return hr;
    }

    private int enumElements(long out)
    {
        if (out == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        Mem.putLong(out, 0);
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        List<StorageTree.Stat> list = new ArrayList<StorageTree.Stat>();
        for (StorageTree.Node child : work.children.values())
        {
            list.add(child.stat());
        }
        Mem.putLong(out, new StorageEnum(list, 0).pointer(StorageEnum.IID_IENUMSTATSTG));
        return HR.S_OK;
    }

    private int destroyElement(long pName)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        String name = Mem.getWString(pName);
        StorageTree.Node node = name == null ? null : work.children.get(name);
        if (node == null)
        {
            return name == null ? Storage.STG_E_INVALIDPOINTER : HR.STG_E_FILENOTFOUND;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        work.children.remove(name);
        node.kill();
        work.touch();
        return HR.S_OK;
    }

    private int renameElement(long pOld, long pNew)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        String oldName = Mem.getWString(pOld);
        String newName = Mem.getWString(pNew);
        hr = oldName == null ? Storage.STG_E_INVALIDPOINTER : checkName(newName);
        if (hr < 0)
        {
            return hr;
        }
        StorageTree.Node node = work.children.get(oldName);
        if (node == null)
        {
            return HR.STG_E_FILENOTFOUND;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        if (work.children.get(newName) != null && work.children.get(newName) != node)
        {
            return HR.STG_E_FILEALREADYEXISTS;
        }
        work.children.remove(oldName);
        node.name = newName;
        work.children.put(newName, node);
        work.touch();
        return HR.S_OK;
    }

    private int setElementTimes(long pName, long pctime, long patime, long pmtime)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        String name = Mem.getWString(pName);
        StorageTree.Node node = name == null ? work : work.children.get(name);
        if (node == null)
        {
            return HR.STG_E_FILENOTFOUND;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        node.ctime = pctime == 0 ? node.ctime : Mem.getLong(pctime);
        node.atime = patime == 0 ? node.atime : Mem.getLong(patime);
        node.mtime = pmtime == 0 ? node.mtime : Mem.getLong(pmtime);
        return HR.S_OK;
    }

    private int setClass(long pClsid)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (pClsid == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        work.clsid = Mem.read(pClsid, 16);
        return HR.S_OK;
    }

    private int setStateBits(int bits, int mask)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (!canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        work.stateBits = (work.stateBits & ~mask) | (bits & mask);
        return HR.S_OK;
    }

    private int stat(long pStat, int flag)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (pStat == 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        String name = !root ? work.name : docfile.file != null ? docfile.file.getAbsolutePath() : null;
        new StorageTree.Stat(name, StorageTree.STGTY_STORAGE, 0, work.mtime, work.ctime, work.atime, mode, 0,
                work.clsid, work.stateBits).write(pStat, (flag & STATFLAG_NONAME) != 0);
        return HR.S_OK;
    }

    private int switchToFile(String path)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (path == null)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        File file = new File(path);
        if (file.exists())
        {
            return HR.STG_E_FILEALREADYEXISTS;
        }
        if (docfile.lockBytes != 0)
        {
            ComObject.call(docfile.lockBytes, 2);
            docfile.lockBytes = 0;
        }
        if (docfile.deleteOnRelease && docfile.file != null)
        {
            docfile.file.delete();
        }
        docfile.file = file;
        docfile.deleteOnRelease = false;
        docfile.writable = true;
        return docfile.flush();
    }

    /**
     * In this stub a direct root's tree reaches its file or lock bytes only through Commit,
     * SwitchToFile or this release, whereas Windows writes direct-mode changes as they are made.
     */
    protected void finalRelease()
    {
        if (root && !docfile.closed)
        {
            if (!transacted)
            {
                docfile.flush();
            }
            docfile.close();
        }
    }
}
