package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.KeyModifiers;
import com.jniwrapper.win32.ole.types.PointF;
import com.jniwrapper.win32.ole.types.XFormCoords;

/**
 * Enables controls placed inside containers to call back, to participate in receiving events, support
 * ambient properties, translate accelerators, and other properties.
 */
public interface IOleControlSite extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B289-BAB4-101A-B69C-00AA00341D07}";

  /**
   * Called by a control to notify its control site whenever an embedded control's control info changes.
   *
   * @throws com.jniwrapper.win32.com.ComException
   * @see com.jniwrapper.win32.ole.IOleControl#getControlInfo()
   */
  public void onControlInfoChanged() throws ComException;

  /**
   * Called by a control to lock in-place activation of its control site.
   *
   * @param fLock non-NULL value to lock the control in place; NULL to unlock the control.
   */
  public void lockInPlaceActive(VariantBool fLock) throws ComException;

  /**
   * Called by a control to obtain an object pointer that has been extended by the container.
   *
   * @return Pointer to the extended object
   * @throws com.jniwrapper.win32.com.ComException
   *
   */
  public IDispatch getExtendedControl() throws ComException;

  /**
   * Called by a control to transform coordinates from its container's coordinate space to HIMETRIC, or from HIMETRIC to its container's coordinate space.
   *
   * @param pPtlHimetric Address of the structure that specifies the HIMETRIC coordinate.
   * @param pPtfContainer  Address of the POINTF structure that specifies the container's coordinate.
   * @param dwFlags      The transformation to perform, chosen from the XFORMCOORDS enumeration.
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void transformCoords(Point pPtlHimetric, PointF pPtfContainer, XFormCoords dwFlags) throws ComException;

  /**
   * Called by a control to share its container's accelerator (keyboard shortcut) table.
   *
   * @param lpMsg     Pointer to a MSG structure that describes the keyboard accelerator to be translated
   * @param grfModifiers Additional information about the state of the keyboard shift keys. This parameter can include an appropriately weighted combination of the KeyModifiers enumeration values.
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void translateAccelerator(Msg lpMsg, KeyModifiers grfModifiers) throws ComException;

  /**
   * Called by a control to notify its site whenever the control gains or loses the focus.
   *
   * @param fGotFocus non-NULL value if the control gained the focus or NULL if it lost it.
   */
  public void onFocus(VariantBool fGotFocus) throws ComException;

  /**
   * Called by a control to display the control's PropertyFrame.
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void showPropertyFrame() throws ComException;
}
