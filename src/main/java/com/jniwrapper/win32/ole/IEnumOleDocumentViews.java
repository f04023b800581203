/*
 * Declares a COM enumerator over document views, where next, skip and reset move one cursor and
 * invokeClone yields a second enumerator.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IEnumOleDocumentViews extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B722BCC8-4E68-101B-A2BC-00AA00404770}";

  /**
   * Unlike the other methods, this one returns a status value instead of throwing.
   */
  public Int32 next(Int32 num, ComplexArray a_ppView, Int32 pnFetched);

  public void skip(Int32 num) throws ComException;

  public void reset() throws ComException;

  public IEnumOleDocumentViews invokeClone() throws ComException;
}
