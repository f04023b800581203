/* Stand-in helpers for Windows' view of raw memory: typed reads and writes, strings and GUIDs on the simulated
 * address space of the native-call stand-in (com.jniwrapper.DataBuffer). */
package win32stub;

import com.jniwrapper.DataBuffer;

public final class Mem
{
    private Mem()
    {
    }

    public static long alloc(int size)
    {
        return DataBuffer.allocate(size);
    }

    public static void free(long address)
    {
        DataBuffer.free(address);
    }

    public static int size(long address)
    {
        return DataBuffer.sizeOf(address);
    }

    public static byte[] read(long address, int length)
    {
        return DataBuffer.read(address, length);
    }

    public static void write(long address, byte[] data)
    {
        DataBuffer.write(address, data);
    }

    public static int getByte(long address)
    {
        return (int) DataBuffer.readLong(address, 1);
    }

    public static int getShort(long address)
    {
        return (short) DataBuffer.readLong(address, 2);
    }

    public static void putShort(long address, int value)
    {
        DataBuffer.writeLong(address, value, 2);
    }

    public static int getInt(long address)
    {
        return (int) DataBuffer.readLong(address, 4);
    }

    public static void putInt(long address, long value)
    {
        DataBuffer.writeLong(address, value, 4);
    }

    public static long getLong(long address)
    {
        return DataBuffer.readLong(address, 8);
    }

    public static void putLong(long address, long value)
    {
        DataBuffer.writeLong(address, value, 8);
    }

    public static double getDouble(long address)
    {
        return Double.longBitsToDouble(getLong(address));
    }

    /** A NUL-terminated UTF-16 string, or null for a NULL address. */
    public static String getWString(long address)
    {
        return address == 0 ? null : DataBuffer.readString(address, true);
    }

    /** A NUL-terminated 8-bit string, or null for a NULL address. */
    public static String getAString(long address)
    {
        return address == 0 ? null : DataBuffer.readString(address, false);
    }

    /** Writes a NUL-terminated UTF-16 string at an address. */
    public static void putWString(long address, String value)
    {
        DataBuffer.write(address, DataBuffer.encodeString(value, true));
    }

    /** Allocates a NUL-terminated UTF-16 copy of a string. */
    public static long newWString(String value)
    {
        byte[] bytes = DataBuffer.encodeString(value, true);
        long address = alloc(bytes.length);
        DataBuffer.write(address, bytes);
        return address;
    }

    /** The GUID at an address as "{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}". */
    public static String getGuid(long address)
    {
        byte[] b = read(address, 16);
        StringBuilder s = new StringBuilder("{");
        s.append(String.format("%08X-%04X-%04X-", getInt(address), getShort(address + 4) & 0xFFFF, getShort(address + 6) & 0xFFFF));
        for (int i = 8; i < 16; i++)
        {
            if (i == 10)
            {
                s.append('-');
            }
            s.append(String.format("%02X", b[i] & 0xFF));
        }
        return s.append('}').toString();
    }

    /** Parses "{8-4-4-4-12}" into 16 bytes, or returns null when malformed. */
    public static byte[] parseGuid(String text)
    {
        if (text == null || !text.matches("\\{[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\}"))
        {
            return null;
        }
        String hex = text.replace("{", "").replace("}", "").replace("-", "");
        byte[] b = new byte[16];
        long d1 = Long.parseLong(hex.substring(0, 8), 16);
        int d2 = Integer.parseInt(hex.substring(8, 12), 16);
        int d3 = Integer.parseInt(hex.substring(12, 16), 16);
        for (int i = 0; i < 4; i++)
        {
            b[i] = (byte) (d1 >>> (8 * i));
        }
        b[4] = (byte) d2;
        b[5] = (byte) (d2 >> 8);
        b[6] = (byte) d3;
        b[7] = (byte) (d3 >> 8);
        for (int i = 0; i < 8; i++)
        {
            b[8 + i] = (byte) Integer.parseInt(hex.substring(16 + 2 * i, 18 + 2 * i), 16);
        }
        return b;
    }

    public static void putGuid(long address, String guid)
    {
        write(address, parseGuid(guid));
    }
}
