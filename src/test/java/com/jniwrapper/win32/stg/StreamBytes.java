package com.jniwrapper.win32.stg;

import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;

import java.util.Arrays;

/**
 * Moves bytes through a stream as a user of ISequentialStream does: a buffer and its address.
 */
public final class StreamBytes
{
    private StreamBytes()
    {
    }

    /** Writes bytes through the stream; returns the count written. */
    public static long write(ISequentialStream stream, byte[] bytes)
    {
        // The bytes are copied into a native buffer, and the stream is given that buffer's
        // address.
        PrimitiveArray buffer = new PrimitiveArray(UInt8.class, bytes.length);
        buffer.read(bytes, 0);
        Pointer.Void address = new Pointer.Void();
        new Pointer(buffer).castTo(address);
        ULongInt written = new ULongInt();
        stream.write(address, new ULongInt(bytes.length), written);
        // The count the stream reports, which can be less than bytes.length.
        return written.getValue();
    }

    /** Reads up to <code>count</code> bytes from the stream. */
    public static byte[] read(ISequentialStream stream, int count)
    {
        PrimitiveArray buffer = new PrimitiveArray(UInt8.class, count);
        Pointer.Void address = new Pointer.Void();
        new Pointer(buffer).castTo(address);
        ULongInt read = new ULongInt();
        stream.read(address, new ULongInt(count), read);
        // Trimmed to the count actually read, which is fewer at the end of the stream and an empty
        // array at its end.
        return Arrays.copyOf(buffer.getBytes(), (int) read.getValue());
    }
}
