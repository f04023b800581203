/* Stand-in for JNIWrapper's Parameter: a value with bytes at an address of the simulated memory (DataBuffer).
 * Getters read and setters write those bytes; structures bind their members onto their own bytes. */
package com.jniwrapper;

public abstract class Parameter implements Cloneable
{
    private static final ThreadLocal<int[]> DEPTH = new ThreadLocal<int[]>()
    {
        protected int[] initialValue()
        {
            return new int[1];
        }
    };

    /** Version of the native-call library, read reflectively by the licence check. */
    private static final String V = "3.12";

    long address;
    Object keeper;

    public abstract int getLength();

    public int getAlignmentRequirement()
    {
        int length = getLength();
        return length >= 8 ? 8 : length >= 4 ? 4 : length >= 2 ? 2 : 1;
    }

    /** Address of this parameter's bytes; allocates them on first use. */
    long addr()
    {
        if (address == 0)
        {
            keeper = new Object();
            address = DataBuffer.allocate(getLength(), keeper);
        }
        return address;
    }

    /** Moves this parameter onto <code>newAddress</code>, copying its value there when <code>keepValue</code>. */
    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        if (keepValue && newAddress != address)
        {
            int length = getLength();
            if (address != 0)
            {
                DataBuffer.copy(address, newAddress, length);
            }
            else
            {
                DataBuffer.write(newAddress, new byte[length]);
            }
        }
        address = newAddress;
        keeper = newKeeper;
    }

    /** Before a call (reading == false) refreshes pointer slots; after it re-reads pointer targets. */
    void sync(boolean reading, int depth)
    {
    }

    /** The 64-bit image passed for this parameter as a call argument. */
    long argImage()
    {
        int length = getLength();
        if (length <= 8)
        {
            return DataBuffer.readLong(addr(), length);
        }
        long copy = DataBuffer.allocate(length);
        DataBuffer.copy(addr(), copy, length);
        return copy;
    }

    /** Stores a 64-bit image (a return value or a callback argument) into this parameter. */
    void setImage(long image)
    {
        int length = getLength();
        if (length <= 8)
        {
            DataBuffer.writeLong(addr(), image, length);
        }
        else if (image != 0)
        {
            DataBuffer.copy(image, addr(), length);
        }
    }

    public Object clone()
    {
        try
        {
            Parameter result = (Parameter) super.clone();
            result.address = 0;
            result.keeper = null;
            DataBuffer.copy(addr(), result.addr(), getLength());
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Loads this parameter's bytes from <code>data</code>, writing through to its memory. */
    public void read(byte[] data, int offset)
    {
        DataBuffer.write(addr(), data, offset, getLength());
        io(true, 0);
    }

    public static byte[] toByteArray(Parameter p)
    {
        return DataBuffer.read(p.addr(), p.getLength());
    }

    public void read(DataBuffer buffer, int offset, boolean copyBack) throws MemoryAccessViolationException
    {
        if (offset != addr())
        {
            DataBuffer.copy(offset, addr(), getLength());
        }
        acceptIOPerformer(IOPerformer.SYNC, buffer, offset, true, copyBack);
    }

    protected void acceptIOPerformer(IOPerformer iop, DataBuffer buffer, int offset, boolean isReading, boolean doCopyBack)
    {
        sync(isReading, DEPTH.get()[0]);
    }

    /** Runs the before-call (reading == false) or after-call pass over this parameter and what it points to. */
    void io(boolean reading, int depth)
    {
        if (depth > 32)
        {
            return;
        }
        int[] current = DEPTH.get();
        int saved = current[0];
        current[0] = depth;
        try
        {
            acceptIOPerformer(IOPerformer.SYNC, DataBuffer.MEMORY, (int) addr(), reading, true);
        }
        finally
        {
            current[0] = saved;
        }
    }

    public DataBuffer getDataBuffer()
    {
        return DataBuffer.MEMORY;
    }

    public int getDataBufferOffset()
    {
        return (int) addr();
    }
}
