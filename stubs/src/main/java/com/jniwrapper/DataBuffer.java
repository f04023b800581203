/* Stand-in for JNIWrapper's DataBuffer: the one simulated native address space in which every Parameter lives.
 * Blocks sit at 8-aligned addresses in [0x10000, 2^31), are little-endian, are never reused once freed, and
 * touching unmapped memory throws MemoryAccessViolationException. Blocks that Java parameters own are freed
 * when the parameters are collected; blocks that the Windows stand-in allocates are freed explicitly. */
package com.jniwrapper;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DataBuffer
{
    static final DataBuffer MEMORY = new DataBuffer();

    private static final TreeMap<Long, byte[]> blocks = new TreeMap<Long, byte[]>();
    private static final ReferenceQueue<Object> collected = new ReferenceQueue<Object>();
    private static final Map<Reference<?>, Long> owned = new HashMap<Reference<?>, Long>();
    private static long next = 0x10000;

    /** Allocates a zero-filled block and returns its address. */
    public static synchronized long allocate(int size)
    {
        Reference<?> ref;
        while ((ref = collected.poll()) != null)
        {
            Long address = owned.remove(ref);
            if (address != null)
            {
                blocks.remove(address);
            }
        }
        long address = next;
        next += ((Math.max(size, 1) + 7) & ~7) + 8;
        if (next >= 0x80000000L)
        {
            throw new OutOfMemoryError("simulated address space exhausted");
        }
        blocks.put(address, new byte[Math.max(size, 0)]);
        return address;
    }

    /** Allocates a block that is freed once <code>owner</code> is collected. */
    static synchronized long allocate(int size, Object owner)
    {
        long address = allocate(size);
        owned.put(new PhantomReference<Object>(owner, collected), address);
        return address;
    }

    /** Frees a block allocated with {@link #allocate(int)}. */
    public static synchronized void free(long address)
    {
        if (blocks.remove(address) == null)
        {
            throw new MemoryAccessViolationException("free of unallocated address 0x" + Long.toHexString(address));
        }
    }

    /** Size of the block starting at <code>address</code>, or -1 if no block starts there. */
    public static synchronized int sizeOf(long address)
    {
        byte[] block = blocks.get(address);
        return block == null ? -1 : block.length;
    }

    private static Map.Entry<Long, byte[]> find(long address, int length)
    {
        Map.Entry<Long, byte[]> e = blocks.floorEntry(address);
        if (e == null || address + length > e.getKey() + e.getValue().length || length < 0)
        {
            throw new MemoryAccessViolationException("access to unmapped memory at 0x" + Long.toHexString(address)
                    + " (" + length + " bytes)");
        }
        return e;
    }

    /** Number of bytes from <code>address</code> to the end of its block (0 if unmapped). */
    public static synchronized int available(long address)
    {
        Map.Entry<Long, byte[]> e = blocks.floorEntry(address);
        if (e == null || address >= e.getKey() + e.getValue().length)
        {
            return 0;
        }
        return (int) (e.getKey() + e.getValue().length - address);
    }

    /** Reads a NUL-terminated string of 1- or 2-byte characters. */
    public static synchronized String readString(long address, boolean wide)
    {
        int limit = available(address);
        if (limit == 0)
        {
            throw new MemoryAccessViolationException("string at unmapped address 0x" + Long.toHexString(address));
        }
        byte[] bytes = read(address, limit);
        StringBuilder result = new StringBuilder();
        int step = wide ? 2 : 1;
        for (int i = 0; i + step <= limit; i += step)
        {
            char c = wide ? (char) ((bytes[i] & 0xFF) | (bytes[i + 1] & 0xFF) << 8) : (char) (bytes[i] & 0xFF);
            if (c == 0)
            {
                break;
            }
            result.append(c);
        }
        return result.toString();
    }

    /** Encodes <code>value</code> NUL-terminated in 1- or 2-byte characters. */
    public static byte[] encodeString(String value, boolean wide)
    {
        int step = wide ? 2 : 1;
        byte[] bytes = new byte[(value.length() + 1) * step];
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            bytes[i * step] = (byte) c;
            if (wide)
            {
                bytes[i * step + 1] = (byte) (c >> 8);
            }
        }
        return bytes;
    }

    public static synchronized byte[] read(long address, int length)
    {
        byte[] result = new byte[length];
        if (length == 0)
        {
            return result;
        }
        Map.Entry<Long, byte[]> e = find(address, length);
        System.arraycopy(e.getValue(), (int) (address - e.getKey()), result, 0, length);
        return result;
    }

    public static synchronized void write(long address, byte[] data, int offset, int length)
    {
        if (length == 0)
        {
            return;
        }
        Map.Entry<Long, byte[]> e = find(address, length);
        System.arraycopy(data, offset, e.getValue(), (int) (address - e.getKey()), length);
    }

    public static void write(long address, byte[] data)
    {
        write(address, data, 0, data.length);
    }

    /** Copies <code>length</code> bytes (memmove). */
    public static synchronized void copy(long from, long to, int length)
    {
        write(to, read(from, length));
    }

    /** Reads a little-endian integer of <code>size</code> bytes, zero-extended. */
    public static synchronized long readLong(long address, int size)
    {
        Map.Entry<Long, byte[]> e = find(address, size);
        byte[] b = e.getValue();
        int base = (int) (address - e.getKey());
        long value = 0;
        for (int i = size - 1; i >= 0; i--)
        {
            value = (value << 8) | (b[base + i] & 0xFF);
        }
        return value;
    }

    /** Writes the low <code>size</code> bytes of <code>value</code>, little-endian. */
    public static synchronized void writeLong(long address, long value, int size)
    {
        Map.Entry<Long, byte[]> e = find(address, size);
        byte[] b = e.getValue();
        int base = (int) (address - e.getKey());
        for (int i = 0; i < size; i++)
        {
            b[base + i] = (byte) (value >>> (8 * i));
        }
    }

    public byte[] readByteArray(int offset, int length)
    {
        return read(offset, length);
    }

    public void writeByteArray(int offset, byte[] data)
    {
        write(offset, data);
    }
}
