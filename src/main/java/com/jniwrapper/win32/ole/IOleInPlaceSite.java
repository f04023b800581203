package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;

/**
 * Enables close interaction between an in-place active object and its site object. Site object is an object
 * representing the actual site of the compound document object in the container.
 */
public interface IOleInPlaceSite extends IOleWindow
{
  public final static String INTERFACE_IDENTIFIER = "{00000119-0000-0000-C000-000000000046}";

  public void canInPlaceActivate() throws ComException;

  public void onInPlaceActivate() throws ComException;

  public void onUIActivate() throws ComException;

  public void getWindowContext(IOleInPlaceFrame ppFrame, IOleInPlaceUIWindow ppDoc, Rect lprcPosRect, Rect lprcClipRect, OleInplaceFrameInfo lpFrameInfo) throws ComException;

  public void scroll(Int32 scrollExtantX, Int32 scrollExtantY) throws ComException;

  public void onUIDeactivate(VariantBool fUndoable) throws ComException;

  public void onInPlaceDeactivate() throws ComException;

  public void discardUndoState() throws ComException;

  public void deactivateAndUndo() throws ComException;

  /**
   * Calls the object to notify it when an object's window size or position has changed.
   *
   * @param position The object's new position.
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void onPosRectChange(Rect position) throws ComException;
}
