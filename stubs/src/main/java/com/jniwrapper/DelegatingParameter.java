/* Stand-in for JNIWrapper's DelegatingParameter: a parameter whose bytes, size and marshalling are those of its
 * current delegate. */
package com.jniwrapper;

public class DelegatingParameter extends Parameter
{
    private Parameter valueObject;

    public DelegatingParameter(Parameter valueObject)
    {
        this.valueObject = valueObject;
    }

    public Parameter getValueObject()
    {
        return valueObject;
    }

    /** Replaces the delegate; the new one takes the old one's place in memory. */
    public void setValueObject(Parameter newValue)
    {
        Parameter old = valueObject;
        valueObject = newValue;
        if (old != null && old.address != 0 && old.getLength() == newValue.getLength())
        {
            newValue.bind(old.address, old.keeper, true);
        }
    }

    public int getLength()
    {
        return valueObject.getLength();
    }

    public int getAlignmentRequirement()
    {
        return valueObject.getAlignmentRequirement();
    }

    long addr()
    {
        return valueObject.addr();
    }

    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        valueObject.bind(newAddress, newKeeper, keepValue);
    }

    long argImage()
    {
        return valueObject.argImage();
    }

    void setImage(long image)
    {
        valueObject.setImage(image);
    }

    void sync(boolean reading, int depth)
    {
        valueObject.io(reading, depth + 1);
    }

    public Object clone()
    {
        return new DelegatingParameter((Parameter) valueObject.clone());
    }
}
