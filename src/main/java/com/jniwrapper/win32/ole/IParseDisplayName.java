/*
 * Declares the Java binding of the COM display-name parsing interface, whose single method turns
 * an OleStr display name into an IMoniker within a caller-supplied bind context.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;

/**
 * For the full description see IParseDisplayName in Microsoft Developer Network.
 */
public interface IParseDisplayName extends IUnknown
{
  public static final String INTERFACE_IDENTIFIER = "{0000011A-0000-0000-C000-000000000046}";

  IMoniker parseDisplayName(IBindCtx bc,
                            OleStr displayName, Int32 eaten) throws ComException;

}
