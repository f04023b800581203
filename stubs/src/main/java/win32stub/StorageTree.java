/* Stand-in for the docfile engine inside Windows ole32: the tree of storages and streams kept in memory, the byte
 * containers streams and lock bytes live in (a heap buffer or a global memory block), STATSTG records, and the
 * conversion of a tree to and from real OLE compound-file bytes through Apache POI's POIFS. */
package win32stub;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

final class StorageTree
{
    static final byte[] SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    static final int STGTY_STORAGE = 1;
    static final int STGTY_STREAM = 2;
    static final int STGTY_LOCKBYTES = 3;
    /** LOCK_WRITE | LOCK_EXCLUSIVE | LOCK_ONLYONCE. */
    static final int LOCKS_SUPPORTED = 7;

    /** Compound-file order of element names: shorter first, then by upper case (so lookups ignore case). */
    static final Comparator<String> ORDER = (a, b) -> a.length() != b.length() ? a.length() - b.length()
            : a.toUpperCase().compareTo(b.toUpperCase());

    static
    {
        // POI logs through log4j-api; without a logging back end it would complain on stderr at first use
        if (System.getProperty("log4j2.loggerContextFactory") == null)
        {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    private StorageTree()
    {
    }

    static long now()
    {
        return (System.currentTimeMillis() + 11644473600000L) * 10000L;
    }

    /** One element: a storage (children) or a stream (bytes). */
    static final class Node
    {
        final boolean storage;
        String name;
        TreeMap<String, Node> children = new TreeMap<String, Node>(ORDER);
        byte[] clsid = new byte[16];
        int stateBits;
        long ctime;
        long mtime;
        long atime;
        byte[] data = new byte[0];
        int size;
        /** Removed from its tree (destroyed, replaced or reverted): objects on it answer STG_E_REVERTED. */
        boolean dead;

        Node(boolean storage, String name)
        {
            this.storage = storage;
            this.name = name;
            if (storage)
            {
                ctime = mtime = atime = now();
            }
        }

        Node copy()
        {
            Node n = new Node(storage, name);
            n.assign(this);
            return n;
        }

        /** Replaces this node's contents by a deep copy of <code>other</code>'s (the name stays). */
        void assign(Node other)
        {
            for (Node child : children.values())
            {
                child.kill();
            }
            children = new TreeMap<String, Node>(ORDER);
            for (Node child : other.children.values())
            {
                children.put(child.name, child.copy());
            }
            clsid = other.clsid.clone();
            stateBits = other.stateBits;
            ctime = other.ctime;
            mtime = other.mtime;
            atime = other.atime;
            data = Arrays.copyOf(other.data, other.size);
            size = other.size;
        }

        void kill()
        {
            dead = true;
            for (Node child : children.values())
            {
                child.kill();
            }
        }

        void touch()
        {
            mtime = now();
        }

        Stat stat()
        {
            return new Stat(name, storage ? STGTY_STORAGE : STGTY_STREAM, storage ? 0 : size, mtime, ctime, atime, 0, 0,
                    clsid, stateBits);
        }
    }

    /** Bytes a stream or lock bytes object reads and writes, with the region locks set on them. */
    abstract static class Data
    {
        final List<long[]> locks = new ArrayList<long[]>();
        int users;

        abstract long size();

        abstract void setSize(long size);

        abstract byte[] read(long position, int count);

        abstract void write(long position, byte[] bytes);

        void dispose()
        {
        }

        int lock(long offset, long count, int type)
        {
            if (type != 1 && type != 2 && type != 4)
            {
                return HR.STG_E_INVALIDFUNCTION;
            }
            for (long[] l : locks)
            {
                if (offset < l[0] + l[1] && l[0] < offset + count)
                {
                    return HR.STG_E_LOCKVIOLATION;
                }
            }
            locks.add(new long[]{offset, count, type});
            return HR.S_OK;
        }

        int unlock(long offset, long count, int type)
        {
            for (int i = 0; i < locks.size(); i++)
            {
                long[] l = locks.get(i);
                if (l[0] == offset && l[1] == count && l[2] == type)
                {
                    locks.remove(i);
                    return HR.S_OK;
                }
            }
            return HR.STG_E_LOCKVIOLATION;
        }
    }

    /** The bytes of a stream element of a tree. */
    static final class NodeData extends Data
    {
        final Node node;

        NodeData(Node node)
        {
            this.node = node;
        }

        long size()
        {
            return node.size;
        }

        void setSize(long size)
        {
            if (size > node.data.length)
            {
                node.data = Arrays.copyOf(node.data, (int) Math.max(size, 2L * node.data.length));
            }
            else if (size < node.size)
            {
                Arrays.fill(node.data, (int) size, node.size, (byte) 0);
            }
            node.size = (int) size;
        }

        byte[] read(long position, int count)
        {
            int n = (int) Math.max(0, Math.min(count, node.size - position));
            return n == 0 ? new byte[0] : Arrays.copyOfRange(node.data, (int) position, (int) position + n);
        }

        void write(long position, byte[] bytes)
        {
            if (position + bytes.length > node.size)
            {
                setSize(position + bytes.length);
            }
            System.arraycopy(bytes, 0, node.data, (int) position, bytes.length);
        }
    }

    /** Bytes kept in a global memory block (CreateStreamOnHGlobal, CreateILockBytesOnHGlobal). */
    static final class GlobalData extends Data
    {
        final long hGlobal;
        final boolean deleteOnRelease;
        long size;

        GlobalData(long hGlobal, boolean deleteOnRelease)
        {
            this.hGlobal = hGlobal;
            this.deleteOnRelease = deleteOnRelease;
            size = Kernel32.globalSize(hGlobal);
        }

        long size()
        {
            return size;
        }

        void setSize(long newSize)
        {
            if (newSize != Kernel32.globalSize(hGlobal))
            {
                Kernel32.globalReAlloc(hGlobal, (int) newSize, Kernel32.GMEM_MOVEABLE | Kernel32.GMEM_ZEROINIT);
            }
            size = newSize;
        }

        byte[] read(long position, int count)
        {
            int n = (int) Math.max(0, Math.min(count, size - position));
            if (n == 0)
            {
                return new byte[0];
            }
            long address = Kernel32.globalLock(hGlobal);
            try
            {
                return Mem.read(address + position, n);
            }
            finally
            {
                Kernel32.globalUnlock(hGlobal);
            }
        }

        void write(long position, byte[] bytes)
        {
            if (position + bytes.length > size)
            {
                setSize(position + bytes.length);
            }
            if (bytes.length == 0)
            {
                return;
            }
            long address = Kernel32.globalLock(hGlobal);
            try
            {
                Mem.write(address + position, bytes);
            }
            finally
            {
                Kernel32.globalUnlock(hGlobal);
            }
        }

        void dispose()
        {
            if (deleteOnRelease)
            {
                Kernel32.globalFree(hGlobal);
            }
        }
    }

    /** A STATSTG record (x64 layout, 80 bytes). */
    static final class Stat
    {
        final String name;
        final int type;
        final long size;
        final long mtime;
        final long ctime;
        final long atime;
        final int mode;
        final int locks;
        final byte[] clsid;
        final int stateBits;

        Stat(String name, int type, long size, long mtime, long ctime, long atime, int mode, int locks, byte[] clsid,
             int stateBits)
        {
            this.name = name;
            this.type = type;
            this.size = size;
            this.mtime = mtime;
            this.ctime = ctime;
            this.atime = atime;
            this.mode = mode;
            this.locks = locks;
            this.clsid = clsid.clone();
            this.stateBits = stateBits;
        }

        /** Writes the record at <code>address</code>; the name is a new CoTaskMem string unless STATFLAG_NONAME. */
        void write(long address, boolean noName)
        {
            Mem.write(address, new byte[80]);
            Mem.putLong(address, noName || name == null ? 0 : Mem.newWString(name));
            Mem.putInt(address + 8, type);
            Mem.putLong(address + 16, size);
            Mem.putLong(address + 24, mtime);
            Mem.putLong(address + 32, ctime);
            Mem.putLong(address + 40, atime);
            Mem.putInt(address + 48, mode);
            Mem.putInt(address + 52, locks);
            Mem.write(address + 56, clsid);
            Mem.putInt(address + 72, stateBits);
        }
    }

    // ---- compound-file bytes

    static boolean isCompoundFile(byte[] head)
    {
        return head.length >= 8 && Arrays.equals(Arrays.copyOf(head, 8), SIGNATURE);
    }

    /** The compound-file bytes of a tree (written by POIFS; state bits and times are then set in its directory). */
    static byte[] save(Node root) throws IOException
    {
        POIFSFileSystem fs = new POIFSFileSystem();
        try
        {
            saveStorage(root, fs.getRoot());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fs.writeFilesystem(out);
            byte[] bytes = out.toByteArray();
            directory(bytes, root, true);
            return bytes;
        }
        finally
        {
            fs.close();
        }
    }

    private static void saveStorage(Node node, DirectoryEntry dir) throws IOException
    {
        dir.setStorageClsid(new ClassID(node.clsid, 0));
        for (Node child : node.children.values())
        {
            if (child.storage)
            {
                saveStorage(child, dir.createDirectory(child.name));
            }
            else
            {
                dir.createDocument(child.name, new ByteArrayInputStream(child.data, 0, child.size));
            }
        }
    }

    /** The tree kept in compound-file bytes. */
    static Node load(byte[] bytes) throws IOException
    {
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes));
        try
        {
            Node root = new Node(true, "Root Entry");
            loadStorage(fs.getRoot(), root);
            directory(bytes, root, false);
            return root;
        }
        finally
        {
            fs.close();
        }
    }

    private static void loadStorage(DirectoryEntry dir, Node node) throws IOException
    {
        if (dir.getStorageClsid() != null)
        {
            dir.getStorageClsid().write(node.clsid, 0);
        }
        for (Entry entry : dir)
        {
            Node child = new Node(entry.isDirectoryEntry(), entry.getName());
            if (entry.isDirectoryEntry())
            {
                loadStorage((DirectoryEntry) entry, child);
            }
            else
            {
                child.size = ((DocumentEntry) entry).getSize();
                child.data = new byte[child.size];
                DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry);
                in.readFully(child.data);
                in.close();
            }
            node.children.put(child.name, child);
        }
    }

    /**
     * Copies state bits and creation/modification times between the tree and the 128-byte directory entries of
     * compound-file bytes (POIFS has no API for them): into the bytes when <code>write</code>, else into the tree.
     */
    private static void directory(byte[] bytes, Node root, boolean write)
    {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int sectorSize = 1 << b.getShort(0x1E);
        List<Integer> fat = new ArrayList<Integer>();
        for (int i = 0; i < 109; i++)
        {
            fat.add(b.getInt(0x4C + 4 * i));
        }
        for (int s = b.getInt(0x44), n = b.getInt(0x48); n > 0 && s >= 0; n--)
        {
            int base = (s + 1) * sectorSize;
            for (int i = 0; i < sectorSize / 4 - 1; i++)
            {
                fat.add(b.getInt(base + 4 * i));
            }
            s = b.getInt(base + sectorSize - 4);
        }
        List<Integer> chain = new ArrayList<Integer>();
        for (int s = b.getInt(0x30); s >= 0 && chain.size() < bytes.length / sectorSize; )
        {
            chain.add(s);
            int perSector = sectorSize / 4;
            s = b.getInt((fat.get(s / perSector) + 1) * sectorSize + 4 * (s % perSector));
        }
        int[] offsets = new int[chain.size() * (sectorSize / 128)];
        for (int i = 0; i < offsets.length; i++)
        {
            offsets[i] = (chain.get(i / (sectorSize / 128)) + 1) * sectorSize + 128 * (i % (sectorSize / 128));
        }
        entry(b, offsets, 0, root, write);
    }

    private static void entry(ByteBuffer b, int[] offsets, int index, Node node, boolean write)
    {
        int at = offsets[index];
        if (write)
        {
            b.putInt(at + 0x60, node.stateBits);
            b.putLong(at + 0x64, node.storage ? node.ctime : 0);
            b.putLong(at + 0x6C, node.storage ? node.mtime : 0);
        }
        else
        {
            node.stateBits = b.getInt(at + 0x60);
            node.ctime = b.getLong(at + 0x64);
            node.mtime = b.getLong(at + 0x6C);
        }
        if (node.storage)
        {
            siblings(b, offsets, b.getInt(at + 0x4C), node, write);
        }
    }

    private static void siblings(ByteBuffer b, int[] offsets, int index, Node parent, boolean write)
    {
        if (index < 0 || index >= offsets.length)
        {
            return;
        }
        int at = offsets[index];
        int length = Math.max(0, Math.min(64, b.getShort(at + 0x40)) - 2);
        char[] name = new char[length / 2];
        for (int i = 0; i < name.length; i++)
        {
            name[i] = b.getChar(at + 2 * i);
        }
        Node child = parent.children.get(new String(name));
        if (child != null)
        {
            entry(b, offsets, index, child, write);
        }
        siblings(b, offsets, b.getInt(at + 0x44), parent, write);
        siblings(b, offsets, b.getInt(at + 0x48), parent, write);
    }
}
