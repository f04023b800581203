package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.ConnectData;

/**
 * Allows clients to enumerate the current connections that are active on a connection point.
 * This interface works hand in hand with the <b>IConnectionPoint</b> interface.
 */
public interface IEnumConnections extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B287-BAB4-101A-B69C-00AA00341D07}";


  /**
   * Retrieves the specified number of connection descriptions in the enumeration sequence.
   *
   * @param num          The number of connection descriptions to be fetched.
   * @param rgelt        Address of the connection description structures into which the enumerator
   * writes the specified number of connection descriptions
   * @param actualNum    If not NULL, this parameter points to the location into which the enumerator
   * writes the actual number of connection descriptions fetched
   * @return S_OK if the number of items requested and returned are the same; otherwise, S_FALSE.
   */
  public Int32 next(Int32 num, ConnectData rgelt, Int32 actualNum);

  /**
   * Skips over the specified number of connection descriptions in the enumeration sequence.
   *
   * @param num The number of connection descriptions to skip.
   */
  public void skip(Int32 num) throws ComException;

  /**
   * Resets the Enum pointer.
   *
   * @throws ComException
   */
  public void reset() throws ComException;

  /**
   * Creates a new connection description enumerator object with the same state as the current enumerator.
   * @return  The new enumerator object. The caller is responsible for calling <b>release()</b> on the new object when it is no longer needed.
   */
  public IEnumConnections invokeClone() throws ComException;
}
