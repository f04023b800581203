/*
 * Declares the Java view of the COM OLE embedded-object interface, extending IUnknown. Each method
 * maps one interface call, takes and returns jniwrapper value types, and reports failure by
 * throwing ComException. Some calls come in pairs: the Int32 that advise returns is the value
 * unadvise takes back, setClientSite pairs with getClientSite, and setExtent pairs with getExtent
 * for a given DvAspect.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.gdi.LogPalette;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.OleClose;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleMisc;
import com.jniwrapper.win32.ole.types.OleWhichMk;
import com.jniwrapper.win32.ole.types.UserClassType;
import com.jniwrapper.win32.ui.Wnd;

/**
 * For the full description see IOleObject in Microsoft Developer Network.
 *
 */
public interface IOleObject extends IUnknown
{
  /**
   * Brace-wrapped GUID that identifies this COM interface when it is queried for.
   */
  public static final String INTERFACE_IDENTIFIER = "{00000112-0000-0000-C000-000000000046}";

  void setClientSite(IOleClientSite pClientSite) throws ComException;

  IOleClientSite getClientSite() throws ComException;

  void setHostNames(OleStr szContainerApp,
                    OleStr szContainerObj) throws ComException;

  void close(OleClose dwSaveOption) throws ComException;

  void setMoniker(OleWhichMk which, IMoniker moniker) throws ComException;

  /**
   * Which moniker comes back is chosen by both OleWhichMk and OleGetMoniker, so the same object
   * can answer with different monikers.
   */
  IMoniker getMoniker(OleGetMoniker dwAssign,
                      OleWhichMk dwWhichMoniker) throws ComException;

  void initFromData(IDataObject pDataObject, VariantBool fCreation,
                    Int32 dwReserved) throws ComException;

  IDataObject getClipboardData(Int32 dwReserved) throws ComException;

  /**
   * The verb number and lindex are LongInt, while reserved and connection values elsewhere are
   * Int32; hwndParent and lprcPosRect supply the window and rectangle the verb acts in.
   */
  void doVerb(LongInt iVerb, Msg lpmsg,
              IOleClientSite pActiveSite,
              LongInt lindex,
              Wnd hwndParent,
              Rect lprcPosRect) throws ComException;

  IEnumOleVerb enumVerbs() throws ComException;

  void update() throws ComException;

  /**
   * Gives the status as an HResult value rather than a boolean, so the caller checks the returned
   * code; other failures still throw ComException.
   */
  HResult isUpToDate() throws ComException;

  CLSID getUserClassID() throws ComException;

  OleStr getUserType(UserClassType dwFormOfType) throws ComException;

  void setExtent(DvAspect dwDrawAspect, Size psizel) throws ComException;

  Size getExtent(DvAspect dwDrawAspect) throws ComException;

  /**
   * The returned Int32 is the only handle for this sink registration, so keep it for unadvise.
   */
  Int32 advise(IAdviseSink pAdvSink) throws ComException;

  void unadvise(Int32 dwConnection) throws ComException;

  IEnumStatData enumAdvise() throws ComException;

  OleMisc getMiscStatus(DvAspect dwAspect) throws ComException;

  void setColorScheme(LogPalette pLogpal) throws ComException;

}
