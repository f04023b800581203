package com.jniwrapper.win32.automation.types;

import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.DelegatingParameter;
import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComFunctions;

/**
 * Represents the <code>BSTR</code> type: a pointer to a length-prefixed wide (Unicode) string
 * that is allocated and freed by the automation functions <code>SysAllocString</code>
 * and <code>SysFreeString</code>.
 * <p>
 * The native value of this parameter is the <code>BSTR</code> pointer itself, so it can be
 * a member of structures, an element of arrays or an argument of functions. By default the
 * string is freed when the object is collected (see {@link #setAutoDelete(boolean)}).
 */
public class BStr extends DelegatingParameter implements AutoDeleteParameter
{
    private boolean autoDelete = true;

    /**
     * Address of the string this object allocated itself; only such a string is freed
     * when a new value is set.
     */
    private long allocated;

    /**
     * Constructs a <code>NULL</code> <code>BSTR</code>.
     */
    public BStr()
    {
        super(new Pointer.Void());
    }

    /**
     * Constructs a <code>BSTR</code> holding a newly allocated copy of the given string.
     *
     * @param value the string to copy, or <code>null</code> for a <code>NULL</code> <code>BSTR</code>
     */
    public BStr(String value)
    {
        this();
        if (value != null)
        {
            setValue(value);
        }
    }

    private Pointer.Void getHandle()
    {
        return (Pointer.Void) getValueObject();
    }

    private static Function getFunction(String name)
    {
        return ComFunctions.getInstance().getFunction(name);
    }

    /**
     * Returns the string this <code>BSTR</code> points to.
     *
     * @return the string, or <code>null</code> if the <code>BSTR</code> is <code>NULL</code>
     */
    public String getValue()
    {
        long address = getHandle().getValue();
        if (address == 0)
        {
            return null;
        }
        UInt length = new UInt();
        getFunction("SysStringLen").invoke(length, new Pointer.Void(address));
        int count = (int) length.getValue();
        if (count == 0)
        {
            return "";
        }
        PrimitiveArray chars = new PrimitiveArray(UInt16.class, count);
        new Pointer.Void(address).castTo(new Pointer(chars));
        Parameter[] elements = chars.toParameterArray();
        char[] result = new char[count];
        for (int i = 0; i < count; i++)
        {
            result[i] = (char) ((UInt16) elements[i]).getValue();
        }
        return new String(result);
    }

    /**
     * Replaces the string by a newly allocated copy of the given one. A string previously
     * allocated by this object is freed. Passing <code>null</code> frees the current string,
     * whoever allocated it, and makes the <code>BSTR</code> <code>NULL</code>.
     *
     * @param value the new string, or <code>null</code>
     */
    public void setValue(String value)
    {
        if (value == null)
        {
            release();
            return;
        }
        long old = getHandle().getValue();
        Pointer.Void result = new Pointer.Void();
        getFunction("SysAllocStringLen").invoke(result, new WideString(value), new UInt(value.length()));
        getHandle().setValue(result.getValue());
        if (old != 0 && old == allocated)
        {
            free(old);
        }
        allocated = result.getValue();
    }

    /**
     * Returns <code>true</code> if this <code>BSTR</code> is <code>NULL</code>.
     *
     * @return <code>true</code> if the <code>BSTR</code> is <code>NULL</code>
     */
    public boolean isNull()
    {
        return getHandle().isNull();
    }

    /**
     * Makes this <code>BSTR</code> <code>NULL</code> without freeing the current string.
     */
    public void setNull()
    {
        getHandle().setValue(0);
    }

    /**
     * Frees the current string now and makes this <code>BSTR</code> <code>NULL</code>.
     */
    public void release()
    {
        long address = getHandle().getValue();
        if (address != 0)
        {
            getHandle().setValue(0);
            free(address);
        }
        allocated = 0;
    }

    private static void free(long address)
    {
        getFunction("SysFreeString").invoke(null, new Pointer.Void(address));
    }

    /**
     * Specifies whether the string is freed when this object is collected.
     *
     * @param autoDelete <code>true</code> to free the string automatically
     */
    public void setAutoDelete(boolean autoDelete)
    {
        this.autoDelete = autoDelete;
    }

    /**
     * Returns <code>true</code> if the string is freed when this object is collected.
     *
     * @return <code>true</code> if the string is freed automatically
     */
    public boolean isAutoDelete()
    {
        return autoDelete;
    }

    /**
     * Returns a new <code>BSTR</code> holding its own copy of this string.
     *
     * @return a copy of this <code>BSTR</code>
     */
    public Object clone()
    {
        return new BStr(getValue());
    }

    /**
     * Returns the string this <code>BSTR</code> points to.
     *
     * @return the string, or <code>null</code> if the <code>BSTR</code> is <code>NULL</code>
     */
    public String toString()
    {
        return getValue();
    }

    /**
     * Frees the string if the object is set to delete it automatically.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            if (autoDelete && !isNull())
            {
                release();
            }
        }
        catch (Throwable e)
        {
            // the memory may already be gone; nothing to free then
        }
        finally
        {
            super.finalize();
        }
    }
}
