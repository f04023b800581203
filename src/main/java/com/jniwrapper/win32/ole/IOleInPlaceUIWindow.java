/*
 * Declares the Java binding of the COM in-place UI window interface, which extends IOleWindow with
 * border negotiation through Rect values and registration of an active in-place object under an
 * OleStr name.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;

/**
 * For the full description see IOleInPlaceUIWindow in Microsoft Developer Network.
 */
public interface IOleInPlaceUIWindow extends IOleWindow
{
  /**
   * Interface identifier of this COM interface, as a braced GUID string.
   */
  static final String INTERFACE_IDENTIFIER = "{00000115-0000-0000-C000-000000000046}";

  Rect getBorder() throws ComException;

  void requestBorderSpace(Rect borderwidths) throws ComException;

  void setBorderSpace(Rect borderwidths) throws ComException;

  void setActiveObject(IOleInPlaceActiveObject activeObject, OleStr objectName) throws ComException;

}
