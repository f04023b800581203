package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;

public interface IObjectWithSite extends IUnknown
{
  final String INTERFACE_IDENTIFIER = "{FC4801A3-2BA9-11CF-A229-00AA003D7352}";

  /**
   * Sets the site of the object.
   *
   * @param pUnkSite the new site
   */
  void setSite(IUnknown pUnkSite) throws ComException;

  /**
   * Returns the host IUnknown object set with IObjectWithSite::SetSite.
   *
   * @param iid_unk the requested interface identifier
   * @return The host IUnknown object.
   */
  IUnknown getSite(IID iid_unk) throws ComException;
}
