package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * For the full description see IPropertyNotifySink in Microsoft Developer Network.
 *
 */
public interface IPropertyNotifySink extends IUnknown
{
  static final String INTERFACE_IDENTIFIER = "{9BFBBC02-EFF1-101A-84ED-00AA00341D07}";

  void onChanged(Int32 dispid) throws ComException;

  void onRequestEdit(Int32 dispid) throws ComException;
}
