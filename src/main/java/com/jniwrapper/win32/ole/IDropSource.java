package com.jniwrapper.win32.ole;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.DropEffect;

/**
 * Provides a mechanism to control various operational aspects of OLE drag-and-drop.
 */
public interface IDropSource extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{00000121-0000-0000-C000-000000000046}";

  /**
   * Called during an OLE drag-and-drop operation whenever there is a change in the state
   * of the keyboard keys or the mouse buttons.
   * This notification allows the source to indicate whether the drag-and-drop operation should
   * continue, be canceled or be completed.
   *
   * @param fEscapePressed Value that indicates whether or not the Esc key has been pressed since the previous call to IDropSource::QueryContinueDrag.
   * @param grfKeyState    Current state of the keyboard modifier keys on the keyboard. Possible values can be any combination of the MK_CONTROL, MK_SHIFT, MK_ALT, MK_BUTTON, MK_LBUTTON, MK_MBUTTON and MK_RBUTTON flags.
   * @throws ComException
   */
  void queryContinueDrag(VariantBool fEscapePressed, UInt32 grfKeyState) throws ComException;

  /**
   * Allows the source application to give the user visual feedback as to the
   * cursor change depending on the different effects possible during a drag operation.
   *
   * @param dwEffect One of the following drop effects: DROPEFFECT_NONE, DROPEFFECT_MOVE, DROPEFFECT_COPY, DROPEFFECT_LINK, DROPEFFECT_SCROLL.
   *
   * @throws ComException
   */
  void giveFeedback(DropEffect dwEffect) throws ComException;
}
