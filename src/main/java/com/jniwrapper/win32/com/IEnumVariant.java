package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;

/**
 * Represents the Component Object Model interface IEnumVariant.
 *
 */
public interface IEnumVariant
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{00020404-0000-0000-C000-000000000046}";

    /**
     * Retrieves the specified number of items in the enumeration sequence.
     *
     * @param count Element count to fetch
     * @param elements Element array
     * @param fetched Fetched components count
     * @return Fetched components value
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public Int32 next(Int32 count, ComplexArray elements, Int32 fetched) throws ComException;

    /**
     * Skips over the specified number of elements in the enumeration sequence.
     *
     * @param count Number of elements to skip.
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public void skip(Int32 count) throws ComException;

    /**
     * Resets the enumeration sequence to the beginning.
     *
     * @throws com.jniwrapper.win32.com.ComException
     *
     */
    public void reset() throws ComException;

    /**
     * Creates a new enumerator that contains the same enumeration state as the current one.
     *
     * @throws com.jniwrapper.win32.com.ComException
     * @return a new enumerator that contains the same enumeration state as the current one.
     */
    public IEnumVariant invokeClone() throws ComException;
}
