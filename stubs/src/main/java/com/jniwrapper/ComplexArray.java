/* Stand-in for JNIWrapper's ComplexArray: an in-line array of elements of any parameter type (structures,
 * interface pointers, BSTRs...), laid out one after the other in one block of simulated memory. */
package com.jniwrapper;

public class ComplexArray extends Parameter
{
    private Parameter prototype;
    private Parameter[] elements;

    public ComplexArray(Parameter elementPrototype, int count)
    {
        prototype = elementPrototype;
        elements = new Parameter[0];
        setElementCount(count);
    }

    public ComplexArray(Parameter[] elements)
    {
        prototype = elements.length > 0 ? elements[0] : null;
        this.elements = new Parameter[0];
        layout(elements);
    }

    private void layout(Parameter[] newElements)
    {
        elements = newElements;
        Object newKeeper = new Object();
        long block = DataBuffer.allocate(getLength(), newKeeper);
        address = block;
        keeper = newKeeper;
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].bind(block + (long) i * stride(), newKeeper, true);
        }
    }

    private int stride()
    {
        return elements.length > 0 ? elements[0].getLength() : prototype == null ? 0 : prototype.getLength();
    }

    public Parameter getElement(int index)
    {
        return elements[index];
    }

    public int getElementCount()
    {
        return elements.length;
    }

    /** Resizes the array; new slots are copies of the prototype, existing ones keep their values. */
    public void setElementCount(int count)
    {
        Parameter[] newElements = new Parameter[count];
        for (int i = 0; i < count; i++)
        {
            newElements[i] = i < elements.length ? elements[i] : (Parameter) prototype.clone();
        }
        layout(newElements);
    }

    public int getLength()
    {
        return elements.length * stride();
    }

    public int getAlignmentRequirement()
    {
        return prototype == null ? 1 : prototype.getAlignmentRequirement();
    }

    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        super.bind(newAddress, newKeeper, keepValue);
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].bind(newAddress + (long) i * stride(), newKeeper, false);
        }
    }

    void sync(boolean reading, int depth)
    {
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].io(reading, depth + 1);
        }
    }

    public Object clone()
    {
        Parameter[] copies = new Parameter[elements.length];
        for (int i = 0; i < copies.length; i++)
        {
            copies[i] = (Parameter) elements[i].clone();
        }
        ComplexArray result = new ComplexArray(copies);
        result.prototype = prototype;
        return result;
    }
}
