package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Defines a standard interface for enumerating connection points.
 */
public interface IEnumConnectionPoints extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B285-BAB4-101A-B69C-00AA00341D07}";

  /**
   * If the number of elements remaining is less than the requested number of elements,
   * this method copies to the provided array all the remaining elements, sets the actual number of fetched
   * elements and returns S_FALSE.
   *
   * @param requestedNum Specifies the number of elements requested.
   * @param aConnPt      Address of an array of pointers to IConnectionPoint
   * @param actualNum    Pointer to the actual number of items returned,
   * @return S_OK if the number of items requested and returned are the same; otherwise, S_FALSE.
   */
  public Int32 next(Int32 requestedNum, IConnectionPoint aConnPt, Int32 actualNum);

  /**
   * Ignores a certain number of elements in the sequence
   *
   * @param num Specifies the number of elements to skip.
   */
  public void skip(Int32 num) throws ComException;

  public void reset() throws ComException;

  public IEnumConnectionPoints invokeClone() throws ComException;
}
