/* Stand-in for JNIWrapper's ExternalArrayPointer: a pointer-sized field addressing an array that native code owns;
 * readArray makes its elements views of that memory. */
package com.jniwrapper;

public class ExternalArrayPointer extends Pointer.Void
{
    private final Parameter elementPrototype;
    private Parameter[] elements = new Parameter[0];

    public ExternalArrayPointer(Parameter elementPrototype)
    {
        this.elementPrototype = elementPrototype;
    }

    /** Reads <code>count</code> elements from the pointed-to memory. */
    public void readArray(int count)
    {
        elements = new Parameter[count];
        long base = getValue();
        for (int i = 0; i < count; i++)
        {
            elements[i] = (Parameter) elementPrototype.clone();
            elements[i].bind(base + (long) i * elementPrototype.getLength(), null, false);
            elements[i].io(true, 1);
        }
    }

    public Parameter getElement(int index)
    {
        return elements[index];
    }

    public Object clone()
    {
        ExternalArrayPointer result = new ExternalArrayPointer(elementPrototype);
        result.setValue(getValue());
        return result;
    }
}
