package com.jniwrapper.win32.ole;

import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.ole.types.OleMenuGroupWidths;

/**
 * Provides the in-place frame window and the in-place container's implementation
 * of in-place UI-related methods.
 */
public interface IOleInPlaceFrame extends IOleInPlaceUIWindow
{
  public final static String INTERFACE_IDENTIFIER = "{00000116-0000-0000-C000-000000000046}";

  /**
   * Inserts the container's menu groups into the shared menu  for an OLE compound-document object.
   *
   * @param hmenuShared Handle of the shared menu into which the container is to add its menu groups.
   * @param pMenuWidths Pointer to the array of six LONG values indicating how many menu elements the container puts in each group.
   * @throws ComException
   * @see OleMenuGroupWidths
   */
  public void insertMenus(Int32 hmenuShared, OleMenuGroupWidths pMenuWidths) throws ComException;

  /**
   * Installs the composite menu in the window frame containing the object being edited.
   *
   * @param hmenuShared Composite menu to install. A NULL value indicates that the container's menu is to be removed.
   * @param holemenu    Handle of the object's OLE menu descriptor
   * @param hwndActiveObject Handle of the window to which container menu messages are to be dispatched
   * @throws ComException
   */
  public void setMenu(Int32 hmenuShared, Int32 holemenu, Int32 hwndActiveObject) throws ComException;

  /**
   * Called when an in-place object is being deactivated, removes the container's menu elements from the composite menu.
   *
   * @param hmenuShared Handle of the composite menu.
   * @throws ComException
   */
  public void removeMenus(Int32 hmenuShared) throws ComException;

  /**
   * Shows a string on the status line for the document window.
   *
   * @param text Pointer to the null-terminated string to show.
   * @throws ComException
   */
  public void setStatusText(OleStr text) throws ComException;

  /**
   * Enables or disables modeless dialog boxes for the entire application.
   *
   * @param fEnable Indicates whether the container should enable (non-NULL) or disable (NULL) modeless dialog boxes.
   * @throws ComException
   */
  public void enableModeless(VariantBool fEnable) throws ComException;

  /**
   * Translates accelerator keystrokes intended for the container's frame.
   *
   * @param pMsg A pointer to the MSG structure.
   * @param widAccel The command identifier value corresponding to the keystroke.
   * @throws ComException
   */
  public void translateAccelerator(Msg pMsg, Int16 widAccel) throws ComException;
}
