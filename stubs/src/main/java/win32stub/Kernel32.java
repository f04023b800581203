/* Stand-in for Windows kernel32: global memory blocks with real HGLOBAL semantics (a moveable block's handle is
 * distinct from its locked address and counts locks), thread ids, MulDiv, MultiByteToWideChar, and a module table
 * (loaded by the COM DLL stand-in) for GetProcAddress over the exports the Windows stand-in registered. Nothing asks
 * for the last error, so none is kept. */
package win32stub;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Kernel32
{
    public static final int GMEM_FIXED = 0x0;
    public static final int GMEM_MOVEABLE = 0x2;
    public static final int GMEM_NODISCARD = 0x20;
    public static final int GMEM_ZEROINIT = 0x40;
    public static final int GMEM_DISCARDABLE = 0x100;
    public static final int GMEM_DDESHARE = 0x2000;
    public static final int GHND = GMEM_MOVEABLE | GMEM_ZEROINIT;
    public static final int GPTR = GMEM_FIXED | GMEM_ZEROINIT;
    public static final int GMEM_LOCKCOUNT = 0xFF;

    private static final int MB_ERR_INVALID_CHARS = 0x8;

    /** One global memory object. */
    private static final class Block
    {
        long handle;
        long data;
        int size;
        int flags;
        int locks;

        boolean moveable()
        {
            return (flags & GMEM_MOVEABLE) != 0;
        }
    }

    private static final Map<Long, Block> byHandle = new HashMap<Long, Block>();

    private static final AtomicInteger nextThreadId = new AtomicInteger(0x1000);
    private static final ThreadLocal<Integer> threadId = ThreadLocal.withInitial(() -> nextThreadId.getAndAdd(4));

    /** Loaded modules: handle -> {name, load count}; names registered as loadable. */
    private static final Map<Long, Object[]> modules = new HashMap<Long, Object[]>();
    private static final Map<String, Long> moduleHandles = new HashMap<String, Long>();
    private static final java.util.Set<String> loadable = new java.util.HashSet<String>(
            java.util.Arrays.asList("kernel32", "user32", "gdi32", "ole32", "oleaut32"));

    private Kernel32()
    {
    }

    public static void install()
    {
        Exports.register("kernel32", "GlobalAlloc", args -> globalAlloc((int) args[0], (int) args[1]));
        Exports.register("kernel32", "GlobalLock", args -> globalLock(args[0]));
        Exports.register("kernel32", "GlobalUnlock", args -> globalUnlock(args[0]) ? 1 : 0);
        Exports.register("kernel32", "GlobalSize", args -> globalSize(args[0]) & 0xFFFFFFFFL);
        Exports.register("kernel32", "GlobalFree", args -> globalFree(args[0]));
        Exports.register("kernel32", "GetCurrentThreadId", args -> currentThreadId());
        Exports.register("kernel32", "MulDiv", args -> mulDiv((int) args[0], (int) args[1], (int) args[2]));
        Exports.register("kernel32", "MultiByteToWideChar", args -> multiByteToWideChar((int) args[0], (int) args[1],
                args[2], (int) args[3], args[4], (int) args[5]));
        Exports.register("kernel32", "RtlZeroMemory", args -> {
            Mem.write(args[0], new byte[(int) args[1]]);
            return 0;
        });
        Exports.register("kernel32", "RtlMoveMemory", args -> {
            Mem.write(args[0], Mem.read(args[1], (int) args[2]));
            return 0;
        });
        Exports.register("kernel32", "GetProcAddress", args -> getProcAddress(args[0], args[1]));
    }

    // ---- threads

    /** GetCurrentThreadId: a stable id per Java thread (multiples of 4, as Windows gives). */
    public static int currentThreadId()
    {
        return threadId.get();
    }

    // ---- global memory

    /** GlobalAlloc: the HGLOBAL of a new block, or 0. */
    public static synchronized long globalAlloc(int flags, int size)
    {
        if (size < 0)
        {
            return 0;
        }
        Block b = new Block();
        b.flags = flags;
        b.size = size;
        if (b.moveable())
        {
            b.data = size == 0 ? 0 : Mem.alloc(size);
            b.handle = Mem.alloc(8);
            Mem.putLong(b.handle, b.data);
        }
        else
        {
            b.data = Mem.alloc(size);
            b.handle = b.data;
        }
        byHandle.put(b.handle, b);
        return b.handle;
    }

    /** Whether <code>handle</code> is a live HGLOBAL. */
    public static synchronized boolean isGlobal(long handle)
    {
        return byHandle.containsKey(handle);
    }

    /** GlobalLock: the address of the block's bytes (0 for a bad or discarded handle). */
    public static synchronized long globalLock(long handle)
    {
        Block b = byHandle.get(handle);
        if (b == null)
        {
            return 0;
        }
        if (!b.moveable())
        {
            return b.data;
        }
        if (b.data == 0)
        {
            return 0;
        }
        if (b.locks < GMEM_LOCKCOUNT)
        {
            b.locks++;
        }
        return b.data;
    }

    /** GlobalUnlock: true while the block stays locked (fixed blocks answer true, as Windows does). */
    public static synchronized boolean globalUnlock(long handle)
    {
        Block b = byHandle.get(handle);
        if (b == null)
        {
            return false;
        }
        if (!b.moveable())
        {
            return true;
        }
        if (b.locks == 0)
        {
            return false;
        }
        b.locks--;
        return b.locks != 0;
    }

    /** GlobalSize: the byte size of the block (0 for a bad or discarded handle). */
    public static synchronized int globalSize(long handle)
    {
        Block b = byHandle.get(handle);
        return b == null || b.data == 0 ? 0 : b.size;
    }

    /** GlobalFree: 0 on success, the handle itself on failure. */
    public static synchronized long globalFree(long handle)
    {
        Block b = byHandle.get(handle);
        if (b == null)
        {
            return handle;
        }
        byHandle.remove(b.handle);
        if (b.data != 0)
        {
            Mem.free(b.data);
        }
        if (b.moveable())
        {
            Mem.free(b.handle);
        }
        return 0;
    }

    /** GlobalReAlloc: the block's handle (a new one if a fixed block moved), or 0 on failure. */
    public static synchronized long globalReAlloc(long handle, int size, int flags)
    {
        Block b = byHandle.get(handle);
        if (b == null)
        {
            return 0;
        }
        if (size < 0)
        {
            return 0;
        }
        if (b.moveable() && size == 0)
        {
            if (b.locks > 0)
            {
                return 0;
            }
            if (b.data != 0)
            {
                Mem.free(b.data);
                b.data = 0;
                Mem.putLong(b.handle, 0);
            }
            b.size = 0;
            return b.handle;
        }
        int capacity = b.data == 0 ? -1 : Mem.size(b.data);
        if (size <= capacity)
        {
            if (size > b.size && (flags & GMEM_ZEROINIT) != 0)
            {
                Mem.write(b.data + b.size, new byte[size - b.size]);
            }
            b.size = size;
            return b.handle;
        }
        boolean mayMove = b.moveable() ? b.locks == 0 || (flags & GMEM_MOVEABLE) != 0 : (flags & GMEM_MOVEABLE) != 0;
        if (!mayMove)
        {
            return 0;
        }
        long data = Mem.alloc(size);
        if (b.data != 0)
        {
            Mem.write(data, Mem.read(b.data, Math.min(b.size, size)));
            Mem.free(b.data);
        }
        b.data = data;
        b.size = size;
        if (b.moveable())
        {
            Mem.putLong(b.handle, data);
        }
        else
        {
            byHandle.remove(b.handle);
            b.handle = data;
            byHandle.put(data, b);
        }
        return b.handle;
    }

    // ---- arithmetic and text

    /** MulDiv: a*b/c with a 64-bit intermediate, rounded half away from zero; -1 on overflow or c == 0. */
    public static int mulDiv(int a, int b, int c)
    {
        if (c == 0)
        {
            return -1;
        }
        long product = (long) a * b;
        long quotient = product / c;
        long remainder = Math.abs(product % c);
        if (remainder * 2 >= Math.abs((long) c))
        {
            quotient += (product < 0) == (c < 0) ? 1 : -1;
        }
        if (quotient > Integer.MAX_VALUE || quotient < Integer.MIN_VALUE)
        {
            return -1;
        }
        return (int) quotient;
    }

    private static Charset codePage(int codePage)
    {
        switch (codePage)
        {
            case 0:
            case 3:
                codePage = 1252;
                break;
            case 1:
            case 2:
                codePage = 437;
                break;
            case 65001:
                return Charset.forName("UTF-8");
            case 20127:
                return Charset.forName("US-ASCII");
            case 28591:
                return Charset.forName("ISO-8859-1");
            default:
                break;
        }
        try
        {
            return Charset.forName("Cp" + codePage);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** MultiByteToWideChar on raw addresses: the number of UTF-16 units written (or needed if destLen is 0), 0 on error. */
    public static int multiByteToWideChar(int codePage, int flags, long src, int srcLen, long dest, int destLen)
    {
        Charset charset = codePage(codePage);
        if (charset == null || src == 0 || srcLen == 0 || srcLen < -1 || destLen < 0 || (destLen > 0 && dest == 0))
        {
            return 0;
        }
        byte[] bytes;
        if (srcLen == -1)
        {
            int n = 0;
            while (Mem.getByte(src + n) != 0)
            {
                n++;
            }
            bytes = Mem.read(src, n + 1);
        }
        else
        {
            bytes = Mem.read(src, srcLen);
        }
        CodingErrorAction onError = (flags & MB_ERR_INVALID_CHARS) != 0 ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
        CharsetDecoder decoder = charset.newDecoder().onMalformedInput(onError).onUnmappableCharacter(onError);
        CharBuffer chars;
        try
        {
            chars = decoder.decode(ByteBuffer.wrap(bytes));
        }
        catch (CharacterCodingException e)
        {
            return 0;
        }
        int count = chars.remaining();
        if (destLen == 0)
        {
            return count;
        }
        if (count > destLen)
        {
            return 0;
        }
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++)
        {
            char ch = chars.get(i);
            out[2 * i] = (byte) ch;
            out[2 * i + 1] = (byte) (ch >> 8);
        }
        Mem.write(dest, out);
        return count;
    }

    // ---- modules

    private static String moduleName(String path)
    {
        if (path == null)
        {
            return null;
        }
        String name = path.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).toLowerCase();
        return name.endsWith(".dll") ? name.substring(0, name.length() - 4) : name;
    }

    /** Makes a DLL name (or path) loadable; its exports are those registered under that name. */
    public static synchronized void registerModule(String nameOrPath)
    {
        loadable.add(moduleName(nameOrPath));
    }

    /** LoadLibrary: the module handle (counted), or 0 for a module that is not there. */
    public static synchronized long loadModule(String nameOrPath)
    {
        String name = moduleName(nameOrPath);
        if (name == null || !loadable.contains(name))
        {
            return 0;
        }
        Long handle = moduleHandles.get(name);
        if (handle == null)
        {
            handle = Mem.alloc(8);
            moduleHandles.put(name, handle);
            modules.put(handle, new Object[]{name, 0});
        }
        Object[] module = modules.get(handle);
        module[1] = (Integer) module[1] + 1;
        return handle;
    }

    /** GetModuleHandle: the handle of a loaded module, or 0. */
    public static synchronized long moduleHandle(String nameOrPath)
    {
        Long handle = moduleHandles.get(moduleName(nameOrPath));
        if (handle == null)
        {
            return 0;
        }
        return handle;
    }

    /** The DLL name of a loaded module handle, or null. */
    public static synchronized String moduleNameOf(long module)
    {
        Object[] entry = modules.get(module);
        return entry == null ? null : (String) entry[0];
    }

    /** FreeLibrary: counts the module down and unloads it at zero. */
    public static synchronized boolean freeModule(long module)
    {
        Object[] entry = modules.get(module);
        if (entry == null)
        {
            return false;
        }
        int count = (Integer) entry[1] - 1;
        entry[1] = count;
        if (count == 0)
        {
            modules.remove(module);
            moduleHandles.remove(entry[0]);
            Mem.free(module);
        }
        return true;
    }

    /** GetProcAddress(module, ANSI name): the export's address, or 0 if there is none. */
    private static long getProcAddress(long module, long procName)
    {
        String dll = moduleNameOf(module);
        if (dll == null)
        {
            return 0;
        }
        return procName < 0x10000 ? 0 : com.jniwrapper.Function.exportAddress(dll, Mem.getAString(procName));
    }
}
