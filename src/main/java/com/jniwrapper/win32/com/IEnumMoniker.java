/*
 * COM enumerator interface over monikers, keyed by the interface ID below; next reports through a
 * returned Int32, while the other calls declare ComException.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;

public interface IEnumMoniker extends IUnknown
{
    String INTERFACE_IDENTIFIER = "{00000102-0000-0000-C000-000000000046}";

    Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched);
    void skip(Int32 celt) throws ComException;
    void reset() throws ComException;
    IEnumMoniker invokeClone() throws ComException;
}
