/* Stand-in for the Windows byte array on a global memory block (ILockBytes from CreateILockBytesOnHGlobal), which
 * compound files can be kept in. */
package win32stub;

final class StorageLockBytes extends ComObject
{
    static final String IID_ILOCKBYTES = "{0000000A-0000-0000-C000-000000000046}";

    final StorageTree.GlobalData data;

    StorageLockBytes(StorageTree.GlobalData data)
    {
        this.data = data;
        data.users++;
        addInterface(IID_ILOCKBYTES,
                args -> readAt(args[1], args[2], (int) args[3], args[4]),
                args -> writeAt(args[1], args[2], (int) args[3], args[4]),
                args -> HR.S_OK,
                args -> {
                    data.setSize(args[1]);
                    return HR.S_OK;
                },
                args -> data.lock(args[1], args[2], (int) args[3]),
                args -> data.unlock(args[1], args[2], (int) args[3]),
                args -> {
                    if (args[1] == 0)
                    {
                        return Storage.STG_E_INVALIDPOINTER;
                    }
                    new StorageTree.Stat(null, StorageTree.STGTY_LOCKBYTES, data.size(), 0, 0, 0, 0,
                            StorageTree.LOCKS_SUPPORTED, new byte[16], 0).write(args[1], true);
                    return HR.S_OK;
                });
    }

    private int readAt(long offset, long pv, int cb, long pcbRead)
    {
        if (pv == 0 && cb != 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        byte[] bytes = data.read(offset, cb);
        if (bytes.length > 0)
        {
            Mem.write(pv, bytes);
        }
        if (pcbRead != 0)
        {
            Mem.putInt(pcbRead, bytes.length);
        }
        return HR.S_OK;
    }

    private int writeAt(long offset, long pv, int cb, long pcbWritten)
    {
        if (pv == 0 && cb != 0)
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        data.write(offset, cb == 0 ? new byte[0] : Mem.read(pv, cb));
        if (pcbWritten != 0)
        {
            Mem.putInt(pcbWritten, cb);
        }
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
