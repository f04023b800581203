/* Stand-in for JNIWrapper's ExternalStringPointer: the address of a NUL-terminated string that native code owns. */
package com.jniwrapper;

public class ExternalStringPointer extends Pointer.Void
{
    private final boolean unicode;

    public ExternalStringPointer(boolean unicode)
    {
        this.unicode = unicode;
    }

    public ExternalStringPointer(long address)
    {
        this(address, true);
    }

    public ExternalStringPointer(long address, boolean unicode)
    {
        super(address);
        this.unicode = unicode;
    }

    public String readString()
    {
        return isNull() ? null : DataBuffer.readString(getValue(), unicode);
    }

    public Object clone()
    {
        return new ExternalStringPointer(getValue(), unicode);
    }
}
