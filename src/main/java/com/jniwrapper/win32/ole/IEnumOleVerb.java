package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Creates an enumeration object used to list the currently available OLE verbs.
 */
public interface IEnumOleVerb extends IUnknown
{
  public static final String INTERFACE_IDENTIFIER = "{00000104-0000-0000-C000-000000000046}";

  public Int32 next(Int32 num, ComplexArray rgelt, Int32 pceltFetched);

  public void skip(Int32 num) throws ComException;

  public void reset() throws ComException;

  public IEnumOleVerb invokeClone() throws ComException;
}
