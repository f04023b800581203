/*
 * Declares the Java binding of the COM link interface, which extends IUnknown directly. Its
 * methods come in get and set pairs for update options, source moniker and source display name,
 * plus calls that bind to, return, release and refresh the link source. Each method declares
 * ComException for a failed call.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.ole.types.OleLinkBind;
import com.jniwrapper.win32.ole.types.OleUpdate;

/**
 * For the full description see IOleLink in Microsoft Developer Network.
 */
public interface IOleLink extends IUnknown
{
  public static final String INTERFACE_IDENTIFIER = "{0000011D-0000-0000-C000-000000000046}";

  void setUpdateOptions(OleUpdate dwupdateopt) throws ComException;

  OleUpdate getUpdateOptions() throws ComException;

  /**
   * The moniker is set together with a CLSID, but getSourceMoniker returns only the moniker.
   */
  void setSourceMoniker(IMoniker moniker, CLSID rclsid) throws ComException;

  IMoniker getSourceMoniker() throws ComException;

  void setSourceDisplayName(OleStr szstatusText) throws ComException;

  OleStr getSourceDisplayName() throws ComException;

  /**
   * The bind context is supplied by the caller here and in update, together with OleLinkBind flags
   * for binding.
   */
  void bindToSource(OleLinkBind bindflags, IBindCtx bc) throws ComException;

  void bindIfRunning() throws ComException;

  IUnknown getBoundSource() throws ComException;

  void unbindSource() throws ComException;

  void update(IBindCtx bc) throws ComException;
}
