package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.ControlInfo;

/**
 * Allows container applications to receive notification when keyboard mnemonics are pressed,
 * and provides a method that allows the container to notify the control when ambient properties have changed.
 */
public interface IOleControl extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B288-BAB4-101A-B69C-00AA00341D07}";

  /**
   * Retrieves information on the control's keyboard behavior with respect to events and mnemonics.
   *
   * @return Receives the control information.
   */
  public ControlInfo getControlInfo() throws ComException;

  /**
   * Notifies the control when one of its mnemonics has been pressed.
   *
   * @param keyMsg A MSG structure that describes the mnemonic key
   * @see Msg
   */
  public void onMnemonic(Msg keyMsg) throws ComException;

  public void onAmbientPropertyChange(DispID dispidAmbient) throws ComException;

  public void freezeEvents(VariantBool bFreeze) throws ComException;
}
