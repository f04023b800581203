/* Stand-in for Windows ole32's file moniker (CreateFileMoniker) and item moniker (the "!{CLSID}" name under which
 * RegisterActiveObject publishes an object): display name, equality, hash, running state, and binding to the object
 * registered in the running object table under an equal moniker; IPersistStream keeps the name in a stream as a
 * length-prefixed UTF-16LE string (int32 count of chars, then the chars; an item moniker's item without its "!"). */
package win32stub;

final class MonikersName extends ComObject
{
    static final String IID_IMONIKER = "{0000000F-0000-0000-C000-000000000046}";
    static final String IID_IPERSISTSTREAM = "{00000109-0000-0000-C000-000000000046}";
    static final String IID_IPERSIST = "{0000010C-0000-0000-C000-000000000046}";
    static final String CLSID_FILEMONIKER = "{00000303-0000-0000-C000-000000000046}";
    static final String CLSID_ITEMMONIKER = "{00000304-0000-0000-C000-000000000046}";
    static final int MKSYS_FILEMONIKER = 2;
    static final int MKSYS_ITEMMONIKER = 4;
    static final int MK_S_REDUCED_TO_SELF = 0x000401E2;

    final boolean file;
    String name;

    MonikersName(boolean file, String name)
    {
        this.file = file;
        this.name = name;
        long itf = addInterface(IID_IMONIKER,
                args -> {                                           // 3 GetClassID (IPersist)
                    Mem.putGuid(args[1], file ? CLSID_FILEMONIKER : CLSID_ITEMMONIKER);
                    return HR.S_OK;
                },
                args -> HR.S_FALSE,                                 // 4 IsDirty
                args -> load(args[1]),                              // 5 Load
                args -> {                                           // 6 Save
                    byte[] chars = this.name.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
                    // Windows' file and item monikers save a different stream layout, so streams
                    // written by this stub and by Windows cannot be read by each other.
                    int hr = Storage.writeStream(args[1], java.nio.ByteBuffer.allocate(4)
                            .order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(this.name.length()).array());
                    return hr < 0 ? hr : Storage.writeStream(args[1], chars);
                },
                args -> {                                           // 7 GetSizeMax
                    Mem.putLong(args[1], 4 + 2L * this.name.length());
                    return HR.S_OK;
                },
                args -> bindToObject(args[1], args[3], args[4]),    // 8 BindToObject
                notImpl(),                                          // 9 BindToStorage
                args -> {                                           // 10 Reduce
                    addRef();
                    Mem.putLong(args[4], pointer(IID_IMONIKER));
                    return MK_S_REDUCED_TO_SELF;
                },
                notImpl(),                                          // 11 ComposeWith
                args -> {                                           // 12 Enum: not a composite
                    Mem.putLong(args[2], 0);
                    return HR.S_OK;
                },
                args -> equalTo(args[1]) ? HR.S_OK : HR.S_FALSE,    // 13 IsEqual
                args -> {                                           // 14 Hash
                    Mem.putInt(args[1], this.name.toUpperCase().hashCode());
                    return HR.S_OK;
                },
                args -> isRunning(args[3]),                         // 15 IsRunning
                args -> timeOfLastChange(args[3]),                  // 16 GetTimeOfLastChange
                notImpl(), notImpl(), notImpl(),                    // 17 Inverse, 18 CommonPrefixWith, 19 RelativePathTo
                args -> {                                           // 20 GetDisplayName (CoTaskMem string)
                    Mem.putLong(args[3], Mem.newWString(displayName()));
                    return HR.S_OK;
                },
                notImpl(),                                          // 21 ParseDisplayName
                args -> {                                           // 22 IsSystemMoniker
                    Mem.putInt(args[1], file ? MKSYS_FILEMONIKER : MKSYS_ITEMMONIKER);
                    return HR.S_OK;
                });
        alias(IID_IPERSISTSTREAM, itf);
        alias(IID_IPERSIST, itf);
    }

    /** A new file moniker on a path; its IMoniker pointer. */
    static long file(String path)
    {
        return new MonikersName(true, path).pointer(IID_IMONIKER);
    }

    /** A new item moniker "!item"; its IMoniker pointer. */
    static long item(String item)
    {
        return new MonikersName(false, item).pointer(IID_IMONIKER);
    }

    /** IPersistStream::Load: the name as Save wrote it. */
    private int load(long stream)
    {
        byte[] count = Storage.readStream(stream, 4);
        int length = count == null || count.length < 4 ? -1
                : java.nio.ByteBuffer.wrap(count).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] chars = length < 0 ? null : Storage.readStream(stream, 2 * length);
        if (chars == null || chars.length < 2 * length)
        {
            return HR.STG_E_READFAULT;
        }
        name = new String(chars, java.nio.charset.StandardCharsets.UTF_16LE);
        return HR.S_OK;
    }

    String displayName()
    {
        return file ? name : "!" + name;
    }

    private boolean equalTo(long other)
    {
        ComObject o = other == 0 ? null : ComObject.of(other);
        if (!(o instanceof MonikersName))
        {
            return false;
        }
        MonikersName m = (MonikersName) o;
        return m.file == file && m.name.equalsIgnoreCase(name);
    }

    private int isRunning(long newlyRunning)
    {
        if (newlyRunning != 0 && equalTo(newlyRunning))
        {
            return HR.S_OK;
        }
        return (int) ComObject.call(MonikersRot.TABLE.pointer(MonikersRot.IID_IRUNNINGOBJECTTABLE), 5,
                pointer(IID_IMONIKER));
    }

    private int timeOfLastChange(long fileTime)
    {
        int hr = (int) ComObject.call(MonikersRot.TABLE.pointer(MonikersRot.IID_IRUNNINGOBJECTTABLE), 8,
                pointer(IID_IMONIKER), fileTime);
        if (hr == HR.MK_E_UNAVAILABLE && file && new java.io.File(name).exists())
        {
            Mem.putLong(fileTime, Monikers.fileTime(new java.io.File(name).lastModified()));
            return HR.S_OK;
        }
        return hr;
    }

    private int bindToObject(long bindCtx, long riid, long out)
    {
        if (out == 0 || riid == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (MonikersRot.TABLE.getObject(pointer(IID_IMONIKER), out) < 0)
        {
            return file ? Monikers.fileBinder.bind(name, bindCtx, Mem.getGuid(riid), out) : HR.MK_E_UNAVAILABLE;
        }
        long running = Mem.getLong(out);
        int hr = (int) ComObject.call(running, 0, riid, out);
        ComObject.call(running, 2);
        return hr;
    }
}
