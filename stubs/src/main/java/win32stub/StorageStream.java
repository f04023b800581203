/* Stand-in for a Windows stream object (IStream, ISequentialStream): a stream element of a compound file, or a
 * stream on a global memory block (CreateStreamOnHGlobal). Clones share the bytes and region locks and keep
 * their own seek pointer. */
package win32stub;

final class StorageStream extends ComObject
{
    static final String IID_ISEQUENTIALSTREAM = "{0C733A30-2A1C-11CE-ADE5-00AA0044773D}";

    final StorageObject.Docfile docfile;
    final StorageTree.Node node;
    final StorageTree.Data data;
    final int mode;
    long position;

    /** A stream element of a compound file. */
    StorageStream(StorageObject.Docfile docfile, StorageTree.Node node, int mode)
    {
        this(docfile, node, new StorageTree.NodeData(node), mode);
    }

    /** A stream on a global memory block. */
    StorageStream(StorageTree.GlobalData data)
    {
        this(null, null, data, StorageObject.STGM_READWRITE);
    }

    private StorageStream(StorageObject.Docfile docfile, StorageTree.Node node, StorageTree.Data data, int mode)
    {
        this.docfile = docfile;
        this.node = node;
        this.data = data;
        this.mode = mode;
        data.users++;
        // Region locks are kept and checked here for streams of a compound file too, whereas the
        // ole32 compound-file stream does not support range locking; for those streams Stat also
        // reports all three lock types as supported.
        long itf = addInterface(StorageObject.IID_ISTREAM,
                args -> read(args[1], (int) args[2], args[3]),
                args -> write(args[1], (int) args[2], args[3]),
                args -> seek(args[1], (int) args[2], args[3]),
                args -> setSize(args[1]),
                args -> copyTo(args[1], args[2], args[3], args[4]),
                args -> alive() < 0 ? alive() : docfile == null ? HR.S_OK : docfile.flush(),
                args -> alive(),
                args -> alive() < 0 ? alive() : data.lock(args[1], args[2], (int) args[3]),
                args -> alive() < 0 ? alive() : data.unlock(args[1], args[2], (int) args[3]),
                args -> stat(args[1], (int) args[2]),
                args -> invokeClone(args[1]));
        alias(IID_ISEQUENTIALSTREAM, itf);
    }

    /** STG_E_REVERTED once the element or its root storage is gone, else S_OK. */
    private int alive()
    {
        return docfile != null && (docfile.closed || node.dead) ? HR.STG_E_REVERTED : HR.S_OK;
    }

    private int read(long pv, int cb, long pcbRead)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (pv == 0 && cb != 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        if (!StorageObject.canRead(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        byte[] bytes = data.read(position, cb);
        if (bytes.length > 0)
        {
            Mem.write(pv, bytes);
        }
        position += bytes.length;
        if (pcbRead != 0)
        {
            Mem.putInt(pcbRead, bytes.length);
        }
        return HR.S_OK;
    }

    private int write(long pv, int cb, long pcbWritten)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (pv == 0 && cb != 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        if (!StorageObject.canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        data.write(position, cb == 0 ? new byte[0] : Mem.read(pv, cb));
        position += cb;
        if (pcbWritten != 0)
        {
            Mem.putInt(pcbWritten, cb);
        }
        return HR.S_OK;
    }

    private int seek(long move, int origin, long pNewPosition)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (origin < 0 || origin > 2)
        {
            return HR.STG_E_INVALIDFUNCTION;
        }
        long target = (origin == 0 ? 0 : origin == 1 ? position : data.size()) + move;
        if (target < 0)
        {
            return HR.STG_E_INVALIDFUNCTION;
        }
        position = target;
        if (pNewPosition != 0)
        {
            Mem.putLong(pNewPosition, target);
        }
        return HR.S_OK;
    }

    private int setSize(long size)
    {
        int hr = alive();
        if (hr < 0)
        {
            return hr;
        }
        if (!StorageObject.canWrite(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        if (size < 0 || size > Integer.MAX_VALUE)
        {
            return HR.STG_E_MEDIUMFULL;
        }
        data.setSize(size);
        return HR.S_OK;
    }

    private int copyTo(long dest, long count, long pcbRead, long pcbWritten)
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
        if (!StorageObject.canRead(mode))
        {
            return HR.STG_E_ACCESSDENIED;
        }
        byte[] bytes = data.read(position, (int) Math.min(Integer.MAX_VALUE, count < 0 ? Long.MAX_VALUE : count));
        position += bytes.length;
        hr = Storage.writeStream(dest, bytes);
        if (pcbRead != 0)
        {
            Mem.putLong(pcbRead, bytes.length);
        }
        if (pcbWritten != 0)
        {
            Mem.putLong(pcbWritten, hr < 0 ? 0 : bytes.length);
        }
        return hr;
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
        new StorageTree.Stat(node == null ? null : node.name, StorageTree.STGTY_STREAM, data.size(), 0, 0, 0, mode,
                StorageTree.LOCKS_SUPPORTED, new byte[16], 0).write(pStat, (flag & StorageObject.STATFLAG_NONAME) != 0);
        return HR.S_OK;
    }

    private int invokeClone(long out)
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
        StorageStream clone = new StorageStream(docfile, node, data, mode);
        clone.position = position;
        Mem.putLong(out, clone.pointer(StorageObject.IID_ISTREAM));
        return HR.S_OK;
    }

    protected void finalRelease()
    {
        if (--data.users == 0)
        {
            data.dispose();
        }
    }
}
