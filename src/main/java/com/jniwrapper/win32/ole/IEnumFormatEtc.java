package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Enables clients to enumerate possible data formats.
 */
public interface IEnumFormatEtc extends IUnknown
{
  static final String INTERFACE_IDENTIFIER = "{00000103-0000-0000-C000-000000000046}";

  /**
   * Retrieves the specified number of FORMATETC structures in the enumeration sequence.
   *
   * @param requestedNum number of elements requested
   * @param formatEtc    array of FORMATETC
   * @param actualNum    actual number of items returned; if null, no information about number of items
   * @return if the number of items requested and returned are the same then  S_OK; otherwise, it's S_FALSE.
   */
  Int32 next(Int32 requestedNum, ComplexArray formatEtc, Int32 actualNum);

  void skip(Int32 num) throws ComException;

  void reset() throws ComException;

  IEnumFormatEtc invokeClone() throws ComException;
}
