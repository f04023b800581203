/* Stand-in for JNIWrapper's StreamUtils: binary helpers over java.io streams (4-byte big-endian integers that
 * readInteger reads back as writeInteger wrote them, and reading a stream to its end). */
package com.jniwrapper.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
    private StreamUtils()
    {
    }

    /** Writes <code>value</code> as 4 bytes, high byte first. */
    public static void writeInteger(OutputStream out, int value) throws IOException
    {
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /** Reads 4 bytes written by {@link #writeInteger}; EOFException if the stream ends first. */
    public static int readInteger(InputStream in) throws IOException
    {
        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            int b = in.read();
            if (b < 0)
            {
                throw new EOFException();
            }
            value = (value << 8) | b;
        }
        return value;
    }

    /** Reads all the bytes left in the stream. */
    public static byte[] readBytes(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
