/* Stand-in for JNIWrapper's FlagSet: a set of bit flags held in a long. */
package com.jniwrapper.util;

public class FlagSet
{
    private final long flags;

    public FlagSet(long flags)
    {
        this.flags = flags;
    }

    /** Whether every bit of <code>flag</code> is set. */
    public boolean contains(long flag)
    {
        return (flags & flag) == flag;
    }
}
