package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * It enables clients to enumerate STATDATA structures for a data object.
 */
public interface IEnumStatData extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{00000105-0000-0000-C000-000000000046}";

  /**
   * Retrieves the specified number of STATDATA structures in the enumeration sequence.
   *
   * @param num       number of items requested
   * @param stateData array of StatData
   * @param actualNum actual number of items returned; if null, no information about number of items
   * @return if the number of items requested and returned are the same then  S_OK; otherwise, it's S_FALSE.
   */
  public Int32 next(Int32 num, ComplexArray stateData, Int32 actualNum);

  /**
   * Ignores a certain number of elements in the sequence.
   *
   * @param num number of items to skip
   */
  public void skip(Int32 num) throws ComException;

  /**
   * Resets the enumerator to prepare a new enumeration.
   */
  public void reset() throws ComException;

  /**
   * Creates a new enumerator with the same state as this one.
   *
   * @return the new enumerator
   */
  public IEnumStatData invokeClone() throws ComException;
}
