package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.com.ComException;

/**
 * Supports the activating, deactivating, and positioning of an in-place object's window.
 */
public interface IOleInPlaceObject extends IOleWindow
{
  public final static String INTERFACE_IDENTIFIER = "{00000113-0000-0000-C000-000000000046}";

  /**
   * Instructs the in-place object to transition itself from the in-place active state to the loaded state.
   *
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void inPlaceDeactivate() throws ComException;

  public void UIDeactivate() throws ComException;

  public void setObjectRects(Rect prcPosRect, Rect prcClipRect) throws ComException;

  public void reactivateAndUndo() throws ComException;
}
