/* Stand-in for JNIWrapper's Const: passes the wrapped parameter by value and never reads it back. */
package com.jniwrapper;

public class Const extends Parameter
{
    private final Parameter value;

    public Const(Parameter value)
    {
        this.value = value;
    }

    public int getLength()
    {
        return value.getLength();
    }

    long addr()
    {
        return value.addr();
    }

    long argImage()
    {
        return value.argImage();
    }

    void io(boolean reading, int depth)
    {
        if (!reading)
        {
            value.io(false, depth);
        }
    }

    public Object clone()
    {
        return new Const((Parameter) value.clone());
    }
}
