package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;

public interface IEnumUnknown extends IUnknown
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000100-0000-0000-C000-000000000046}";

    /**
     * Retrieves the specified number of items in the enumeration sequence.
     *
     * @param count Number of elements to retrieve.
     * @param elements Element array.
     * @param numActuallyFetched Actual number of fetched elements.
     */
    public Int32 next(Int32 count, ComplexArray elements, Int32 numActuallyFetched);

    /**
     * Skips over the specified number of items in the enumeration sequence.
     *
     * @param count count.
     * @throws com.jniwrapper.win32.com.ComException if failed to be executed.
     */
    public void skip(Int32 count) throws ComException;

	/**
	 * Resets the enumeration sequence to the beginning.
     * @throws com.jniwrapper.win32.com.ComException if failed to be executed.
	 */
	public void  reset() throws ComException;

	/**
	 * Creates a new enumerator that contains the same enumeration state as the current one.
     *
	 * @throws com.jniwrapper.win32.com.ComException if failed to be executed.
     * @return a new enumerator that contains the same enumeration state as the current one.
	 */
	public IEnumUnknown invokeClone() throws ComException;
}
