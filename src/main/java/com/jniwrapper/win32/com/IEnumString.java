/*
 * COM enumerator interface over strings, keyed by the interface ID below; next returns an Int32
 * status, while the other calls declare ComException.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;

public interface IEnumString extends IUnknown
{
    String INTERFACE_IDENTIFIER = "{00000101-0000-0000-C000-000000000046}";

    Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched);
    void skip(Int32 celt) throws ComException;
    void reset() throws ComException;
    IEnumString invokeClone() throws ComException;
}
