/* Stand-in for Windows' running objects, monikers and marshalling: oleaut32's GetActiveObject, RegisterActiveObject
 * and RevokeActiveObject (the running object table under the item moniker "!{CLSID}"), ole32's CreateBindCtx,
 * CreateFileMoniker and CoGetObject (a file path display name bound through a file moniker), and the in-process
 * marshalling calls: CoMarshalInterface writes a packet (marker, flags, IID, interface pointer, serial) into a stream,
 * CoUnmarshalInterface hands the same object back on any thread, CoDisconnectObject drops what the packets hold. */
package win32stub;


import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Monikers
{
    static final int ACTIVEOBJECT_WEAK = 1;
    static final int MSHLFLAGS_NORMAL = 0;
    static final int MSHLFLAGS_TABLESTRONG = 1;
    static final int MSHLFLAGS_TABLEWEAK = 2;
    static final int MSHCTX_INPROC = 3;
    static final int CO_E_OBJNOTCONNECTED = 0x800401FD;
    static final int RPC_E_INVALID_OBJREF = 0x8001011D;
    private static final int OBJREF_SIGNATURE = 0x574F454D; // "MEOW", as in a real OBJREF
    private static final int PACKET_SIZE = 40;

    /** Binds a file that is not running: the document stand-in fills this in (GetClassFile + create + Load). */
    interface FileBinder
    {
        /** Binds <code>path</code> and writes the <code>iid</code> interface to <code>ppv</code>; an HRESULT. */
        int bind(String path, long bindCtx, String iid, long ppv);
    }

    /**
     * Until this binder is replaced, a file moniker whose path is not in the running object table
     * fails to bind with MK_E_UNAVAILABLE, whereas Windows creates an object of the file's class
     * and loads the file into it.
     */
    static FileBinder fileBinder = (path, bindCtx, iid, ppv) -> HR.MK_E_UNAVAILABLE;

    /** A marshalled interface: what the stream's packet refers to. */
    private static final class Packet
    {
        long pointer;
        long identity;
        int flags;
        boolean ours;
        String iid;
    }

    private static final Map<Long, Packet> packets = new HashMap<Long, Packet>();
    private static long nextSerial = 1;

    private Monikers()
    {
    }

    public static void install()
    {
        ClassTable.register(MonikersName.CLSID_FILEMONIKER, null, "ole32.dll",
                outer -> outer != 0 ? null : new MonikersName(true, ""));      // empty, for OleLoadFromStream
        ClassTable.register(MonikersName.CLSID_ITEMMONIKER, null, "ole32.dll",
                outer -> outer != 0 ? null : new MonikersName(false, ""));
        Exports.register("oleaut32", "RegisterActiveObject", args -> {
            if (args[0] == 0 || args[1] == 0 || args[3] == 0)
            {
                return HR.E_INVALIDARG;
            }
            if (!Ole32.initialized())
            {
                return HR.CO_E_NOTINITIALIZED;
            }
            long moniker = MonikersName.item(Mem.getGuid(args[1]));
            int flags = ((int) args[2] & ACTIVEOBJECT_WEAK) != 0 ? 0 : MonikersRot.ROTFLAGS_REGISTRATIONKEEPSALIVE;
            int hr = MonikersRot.TABLE.register(flags, args[0], moniker, args[3]);
            ComObject.call(moniker, 2);
            return hr;
        });
        Exports.register("oleaut32", "RevokeActiveObject", args -> MonikersRot.TABLE.revoke((int) args[0]));
        Exports.register("oleaut32", "GetActiveObject", args -> {
            if (args[0] == 0 || args[2] == 0)
            {
                return HR.E_INVALIDARG;
            }
            if (!Ole32.initialized())
            {
                return HR.CO_E_NOTINITIALIZED;
            }
            long moniker = MonikersName.item(Mem.getGuid(args[0]));
            int hr = MonikersRot.TABLE.getObject(moniker, args[2]);
            ComObject.call(moniker, 2);
            return hr;
        });
        Exports.register("ole32", "CreateBindCtx", args -> {
            if (args[0] != 0 || args[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(args[1], MonikersBindCtx.create());
            return HR.S_OK;
        });
        Exports.register("ole32", "CreateFileMoniker", args -> {
            if (args[0] == 0 || args[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(args[1], MonikersName.file(Mem.getWString(args[0])));
            return HR.S_OK;
        });
        Exports.register("ole32", "CoGetObject", args -> coGetObject(Mem.getWString(args[0]), args[1], args[2], args[3]));
        // The destination context and its reserved argument (args[3] and args[4]) are ignored, and
        // the packet holds a raw pointer that only means something inside this process; Windows
        // writes an OBJREF that another process can unmarshal.
        Exports.register("ole32", "CoMarshalInterface",
                args -> marshal(args[0], args[1], args[2], (int) args[5]));
        // Hands back the marshalled pointer itself on any thread, whereas Windows gives a proxy
        // when the unmarshalling apartment is not the object's.
        Exports.register("ole32", "CoUnmarshalInterface", args -> unmarshal(args[0], args[1], args[2]));
        Exports.register("ole32", "CoMarshalInterThreadInterfaceInStream", args -> {
            if (args[2] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putLong(args[2], 0);
            long out = Mem.alloc(8);
            try
            {
                int hr = (int) Exports.call("ole32", "CreateStreamOnHGlobal", 0, 1, out);
                if (hr < 0)
                {
                    return hr;
                }
                long stream = Mem.getLong(out);
                hr = marshal(stream, args[0], args[1], MSHLFLAGS_NORMAL);
                if (hr < 0)
                {
                    ComObject.call(stream, 2);
                    return hr;
                }
                ComObject.call(stream, 5, 0, 0, 0); // Seek to the start, STREAM_SEEK_SET
                Mem.putLong(args[2], stream);
                return HR.S_OK;
            }
            finally
            {
                Mem.free(out);
            }
        });
        Exports.register("ole32", "CoGetInterfaceAndReleaseStream", args -> {
            if (args[0] == 0)
            {
                return HR.E_INVALIDARG;
            }
            int hr = unmarshal(args[0], args[1], args[2]);
            ComObject.call(args[0], 2);
            return hr;
        });
        Exports.register("ole32", "CoDisconnectObject", args -> {
            if (args[0] == 0)
            {
                return HR.E_INVALIDARG;
            }
            disconnect(identity(args[0]));
            return HR.S_OK;
        });
    }

    /** The current time as a FILETIME (100 ns units since 1601). */
    static long fileTimeNow()
    {
        return fileTime(System.currentTimeMillis());
    }

    /** A Java time (ms since 1970) as a FILETIME. */
    static long fileTime(long millis)
    {
        return (millis + 11644473600000L) * 10000L;
    }

    private static int coGetObject(String displayName, long bindOptions, long riid, long ppv)
    {
        if (displayName == null || riid == 0 || ppv == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        if (!Ole32.initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        // Only file monikers are stood in for: "prefix:" names of other moniker kinds (but not "C:") do not parse.
        if (displayName.isEmpty() || displayName.matches("[A-Za-z][A-Za-z0-9.]+:.*"))
        {
            return HR.MK_E_SYNTAX;
        }
        long moniker = MonikersName.file(displayName);
        long bindCtx = MonikersBindCtx.create();
        try
        {
            if (bindOptions != 0)
            {
                int hr = (int) ComObject.call(bindCtx, 6, bindOptions);
                if (hr < 0)
                {
                    return hr;
                }
            }
            return (int) ComObject.call(moniker, 8, bindCtx, 0, riid, ppv);
        }
        finally
        {
            ComObject.call(bindCtx, 2);
            ComObject.call(moniker, 2);
        }
    }

    /** The identity (IUnknown pointer) of a COM object; 0 if it answers no IUnknown. */
    private static long identity(long itf)
    {
        long unknown = ComObject.query(itf, ComObject.IID_IUNKNOWN);
        if (unknown != 0)
        {
            ComObject.call(unknown, 2);
        }
        return unknown;
    }

    private static int marshal(long stream, long riid, long object, int flags)
    {
        if (stream == 0 || riid == 0 || object == 0)
        {
            return HR.E_INVALIDARG;
        }
        if (!Ole32.initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        Packet p = new Packet();
        p.iid = Mem.getGuid(riid);
        p.pointer = ComObject.query(object, p.iid);
        if (p.pointer == 0)
        {
            return HR.E_NOINTERFACE;
        }
        p.identity = identity(object);
        p.flags = flags;
        p.ours = ComObject.of(p.pointer) != null;
        long serial;
        synchronized (packets)
        {
            serial = nextSerial++;
            packets.put(serial, p);
        }
        long data = Mem.alloc(PACKET_SIZE);
        try
        {
            Mem.putInt(data, OBJREF_SIGNATURE);
            Mem.putInt(data + 4, flags);
            Mem.putGuid(data + 8, p.iid);
            Mem.putLong(data + 24, p.pointer);
            Mem.putLong(data + 32, serial);
            int hr = (int) ComObject.call(stream, 4, data, PACKET_SIZE, 0); // ISequentialStream::Write
            if (hr < 0)
            {
                synchronized (packets)
                {
                    packets.remove(serial);
                }
                ComObject.call(p.pointer, 2);
                return hr;
            }
        }
        finally
        {
            Mem.free(data);
        }
        if (flags == MSHLFLAGS_TABLEWEAK)
        {
            ComObject.call(p.pointer, 2); // a table-weak packet holds no reference
        }
        return HR.S_OK;
    }

    private static int unmarshal(long stream, long riid, long ppv)
    {
        if (stream == 0 || ppv == 0)
        {
            return HR.E_INVALIDARG;
        }
        Mem.putLong(ppv, 0);
        if (!Ole32.initialized())
        {
            return HR.CO_E_NOTINITIALIZED;
        }
        long data = Mem.alloc(PACKET_SIZE + 4);
        long serial;
        int read;
        try
        {
            int hr = (int) ComObject.call(stream, 3, data, PACKET_SIZE, data + PACKET_SIZE); // ISequentialStream::Read
            read = Mem.getInt(data + PACKET_SIZE);
            if (hr < 0)
            {
                return hr;
            }
            if (read < PACKET_SIZE || Mem.getInt(data) != OBJREF_SIGNATURE)
            {
                return RPC_E_INVALID_OBJREF;
            }
            serial = Mem.getLong(data + 32);
        }
        finally
        {
            Mem.free(data);
        }
        Packet p;
        synchronized (packets)
        {
            p = packets.get(serial);
            if (p != null && p.flags == MSHLFLAGS_NORMAL)
            {
                packets.remove(serial); // normal marshalling is unmarshalled once
            }
        }
        if (p == null || p.ours && ComObject.of(p.pointer) == null)
        {
            return CO_E_OBJNOTCONNECTED;
        }
        String wanted = riid == 0 || Mem.getGuid(riid).equals("{00000000-0000-0000-0000-000000000000}")
                ? p.iid : Mem.getGuid(riid);
        if (p.flags == MSHLFLAGS_NORMAL && wanted.equals(p.iid))
        {
            Mem.putLong(ppv, p.pointer); // the packet's reference goes to the caller
            return HR.S_OK;
        }
        long itf = ComObject.query(p.pointer, wanted);
        if (p.flags == MSHLFLAGS_NORMAL)
        {
            ComObject.call(p.pointer, 2);
        }
        if (itf == 0)
        {
            return HR.E_NOINTERFACE;
        }
        Mem.putLong(ppv, itf);
        return HR.S_OK;
    }

    /** Drops every packet of an object; those that hold a reference release it. */
    private static void disconnect(long identity)
    {
        Map<Long, Packet> dropped = new HashMap<Long, Packet>();
        synchronized (packets)
        {
            for (Iterator<Map.Entry<Long, Packet>> i = packets.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry<Long, Packet> e = i.next();
                if (e.getValue().identity == identity)
                {
                    dropped.put(e.getKey(), e.getValue());
                    i.remove();
                }
            }
        }
        for (Packet p : dropped.values())
        {
            if (p.flags != MSHLFLAGS_TABLEWEAK)
            {
                ComObject.call(p.pointer, 2);
            }
        }
    }
}
