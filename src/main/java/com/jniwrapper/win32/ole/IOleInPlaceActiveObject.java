package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;

/**
 * Interface for managing communication with the application's top-level frame window and document frame windows.
 */
public interface IOleInPlaceActiveObject extends IOleWindow
{
  public final static String INTERFACE_IDENTIFIER = "{00000117-0000-0000-C000-000000000046}";

  /**
   * Translates keystrokes if the object with keyboard focus is activated.
   *
   * @param pmsg Pointer to the MSG structure
   * @return <p>S_OK Keystroke was processed.
   * <p>S_FALSE Keystroke was ignored.
   * @throws ComException
   */
  public HResult translateAccelerator(Msg pmsg) throws ComException;

  /**
   *
   * @param fActivate Activation status; non-null value indicates activation; NULL value indicates deactivation.
   * @throws ComException
   */
  public void onFrameWindowActivate(VariantBool fActivate) throws ComException;

  /**
   *
   * @param fActivate Activation status; non-null value indicates activation; NULL value indicates deactivation.
   * @throws ComException
   */
  public void onDocWindowActivate(VariantBool fActivate) throws ComException;

  /**
   *
   * @param prcBorder Pointer to the bounding rectangle on which adjustments should be made
   * @param pUIWindow Pointer to the frame or document window object whose border has changed
   * @param fFrameWindow Indicates whether pUIWindow is the frame window of the container
   * @throws ComException
   */
  public void resizeBorder(Rect prcBorder, IOleInPlaceUIWindow pUIWindow, VariantBool fFrameWindow) throws ComException;

  /**
   * Enables or disables modeless dialog boxes when the container creates or destroys a modeless dialog box.
   *
   * @param fEnable Indicates whether to enable modeless dialog boxes
   * @throws ComException
   */
  public void enableModeless(VariantBool fEnable) throws ComException;
}
