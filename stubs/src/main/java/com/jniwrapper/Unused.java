/* Stand-in for JNIWrapper's Unused: reserved bytes the size of a prototype, never read or written meaningfully. */
package com.jniwrapper;

public class Unused extends Parameter
{
    private final Parameter prototype;

    public Unused(Parameter sizePrototype)
    {
        prototype = sizePrototype;
    }

    public int getLength()
    {
        return prototype.getLength();
    }

    public int getAlignmentRequirement()
    {
        return prototype.getAlignmentRequirement();
    }

    public Object clone()
    {
        return new Unused(prototype);
    }
}
