/*
 * Declares a COM enumerator interface on IUnknown with calls to fetch a batch into an array, skip,
 * reset and clone.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IEnumStatStg extends IUnknown
{
    public static final String INTERFACE_IDENTIFIER = "{0000000D-0000-0000-C000-000000000046}";

    /**
     * Of these methods, next alone declares no ComException, and it returns an Int32.
     */
    public Int32 next(Int32 celt, ComplexArray stat, Int32 celtFetched);

    public void skip(Int32 celt) throws ComException;

    public void reset() throws ComException;

    public IEnumStatStg invokeClone() throws ComException;
}
