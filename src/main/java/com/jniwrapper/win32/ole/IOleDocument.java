package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.stg.IStream;

public interface IOleDocument extends IUnknown
{
  final String INTERFACE_IDENTIFIER = "{B722BCC5-4E68-101B-A2BC-00AA00404770}";

  /**
   * Create new view.
   *
   * @throws ComException
   */
  IOleDocumentView createView(IOleInPlaceSite pIPSite, IStream pstm, Int32 dwReserved) throws ComException;

  /**
   * Get document status.
   *
   * @throws ComException
   */
  Int32 getDocMiscStatus() throws ComException;

  /**
   * Enum views.
   *
   * @param ppEnum Pointer to the enum
   * @param ppView Out param. Pointer to the view
   * @throws ComException
   */
  void enumViews(IEnumOleDocumentViews ppEnum, IOleDocumentView ppView) throws ComException;
}
