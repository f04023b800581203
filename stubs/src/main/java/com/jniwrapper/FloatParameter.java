/* Stand-in for JNIWrapper's FloatParameter: an IEEE float kept in simulated memory. */
package com.jniwrapper;

public abstract class FloatParameter extends Parameter
{
    public double getValue()
    {
        long bits = DataBuffer.readLong(addr(), getLength());
        return getLength() == 4 ? Float.intBitsToFloat((int) bits) : Double.longBitsToDouble(bits);
    }

    public void setValue(double value)
    {
        long bits = getLength() == 4 ? Float.floatToIntBits((float) value) & 0xFFFFFFFFL : Double.doubleToLongBits(value);
        DataBuffer.writeLong(addr(), bits, getLength());
    }

    public String toString()
    {
        return String.valueOf(getValue());
    }
}
