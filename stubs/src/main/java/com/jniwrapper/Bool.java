/* Stand-in for JNIWrapper's Bool: a boolean C argument, passed as a 4-byte Win32 BOOL. */
package com.jniwrapper;

public class Bool extends Parameter
{
    public Bool()
    {
    }

    public Bool(boolean value)
    {
        setValue(value);
    }

    public int getLength()
    {
        return 4;
    }

    public boolean getValue()
    {
        return DataBuffer.readLong(addr(), 4) != 0;
    }

    public void setValue(boolean value)
    {
        DataBuffer.writeLong(addr(), value ? 1 : 0, 4);
    }
}
