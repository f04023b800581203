/* Stand-in for JNIWrapper's WideString: a NUL-terminated UTF-16 buffer in simulated memory. Passed as an argument
 * its address is passed; bound onto foreign memory (castTo) it reads and writes that memory in place. */
package com.jniwrapper;

public class WideString extends Parameter
{
    private int capacity;

    public WideString()
    {
        this(1);
    }

    public WideString(int maxLength)
    {
        capacity = Math.max(1, maxLength) * charSize();
    }

    public WideString(String value)
    {
        this(value.length() + 1);
        setValue(value);
    }

    int charSize()
    {
        return 2;
    }

    public int getLength()
    {
        return capacity;
    }

    public String getValue()
    {
        return DataBuffer.readString(addr(), charSize() == 2);
    }

    public void setValue(String value)
    {
        byte[] bytes = DataBuffer.encodeString(value == null ? "" : value, charSize() == 2);
        if (bytes.length > capacity && address == 0)
        {
            capacity = bytes.length;
        }
        else if (bytes.length > capacity && keeper != null)
        {
            capacity = bytes.length;
            keeper = new Object();
            address = DataBuffer.allocate(capacity, keeper);
        }
        DataBuffer.write(addr(), bytes);
    }

    long argImage()
    {
        return addr();
    }

    void setImage(long image)
    {
        if (image != 0)
        {
            bind(image, null, false);
        }
    }

    public String toString()
    {
        return getValue();
    }
}
