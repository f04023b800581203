/* Stand-in for JNIWrapper's DoubleFloat: 8-byte IEEE double. */
package com.jniwrapper;

public class DoubleFloat extends AbstractFloat
{
    public DoubleFloat()
    {
    }

    public DoubleFloat(double value)
    {
        setValue(value);
    }

    public DoubleFloat(FloatParameter other)
    {
        setValue(other.getValue());
    }

    public int getLength()
    {
        return 8;
    }
}
