/* Stand-in for JNIWrapper's EnumItem: a typed enumeration constant carrying an int value. */
package com.jniwrapper.util;

public class EnumItem
{
    private final int value;

    protected EnumItem(int value)
    {
        this.value = value;
    }

    /** Whether this item equals one of <code>items</code>. */
    public boolean isOneOf(EnumItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (equals(items[i]))
            {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && ((EnumItem) o).value == value;
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        return getClass().getName() + "(" + value + ")";
    }
}
