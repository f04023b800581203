package com.jniwrapper.win32.ole;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;

/**
 * Provides enhanced communication between an in-place active object and its site object.
 * The site object is an object that represents the actual in-place site of the compound-document
 * object in the container.
 */
public interface IOleInPlaceSiteEx extends IOleInPlaceSite
{
  public final static String INTERFACE_IDENTIFIER = "{9C2CAD80-3424-11CF-B670-00AA004CD6D8}";

  public VariantBool onInPlaceActivateEx(UInt32 dwFlags) throws ComException;

  public void onInPlaceDeactivateEx(VariantBool fNoRedraw) throws ComException;

  public void requestUIActivate() throws ComException;
}
