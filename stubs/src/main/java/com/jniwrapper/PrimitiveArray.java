/* Stand-in for JNIWrapper's PrimitiveArray: a flat in-line array of primitive elements of one class. */
package com.jniwrapper;

public class PrimitiveArray extends Parameter
{
    private final Parameter[] elements;

    public PrimitiveArray(Class elementClass, int count)
    {
        elements = new Parameter[count];
        try
        {
            for (int i = 0; i < count; i++)
            {
                elements[i] = (Parameter) elementClass.newInstance();
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("cannot create elements of " + elementClass, e);
        }
        bind(addr(), keeper, false);
    }

    public int getLength()
    {
        return elements.length == 0 ? 0 : elements.length * elements[0].getLength();
    }

    public int getAlignmentRequirement()
    {
        return elements.length == 0 ? 1 : elements[0].getAlignmentRequirement();
    }

    public void setElement(int index, Parameter value)
    {
        DataBuffer.copy(value.addr(), elements[index].addr(), elements[index].getLength());
    }

    public Parameter getElement(int index)
    {
        return elements[index];
    }

    public Parameter[] toParameterArray()
    {
        Parameter[] result = new Parameter[elements.length];
        System.arraycopy(elements, 0, result, 0, elements.length);
        return result;
    }

    public byte[] getBytes()
    {
        return toByteArray(this);
    }

    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        super.bind(newAddress, newKeeper, keepValue);
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].bind(newAddress + (long) i * elements[i].getLength(), newKeeper, false);
        }
    }

    public Object clone()
    {
        PrimitiveArray result = new PrimitiveArray(elements.length == 0 ? UInt8.class : elements[0].getClass(), elements.length);
        result.read(getBytes(), 0);
        return result;
    }
}
