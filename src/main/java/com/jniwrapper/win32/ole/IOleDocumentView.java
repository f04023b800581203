/*
 * Declares a COM document view that is bound to an in-place site, placed by rectangles, shown and
 * activated, and able to save or apply its state through streams.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.stg.IStream;

public interface IOleDocumentView extends IUnknown
{
  final String INTERFACE_IDENTIFIER = "{B722BCC6-4E68-101B-A2BC-00AA00404770}";

  void setInPlaceSite(IOleInPlaceSite pIPSite) throws ComException;


  IOleInPlaceSite getInPlaceSite() throws ComException;


  IUnknown getDocument() throws ComException;

  void setRect(Rect prcView) throws ComException;

  Rect getRect() throws ComException;


  /**
   * Sets the view rectangle together with the horizontal and vertical scrollbar and size-box
   * rectangles in one call.
   */
  void setRectComplex(Rect prcView, Rect prcHScroll, Rect prcVScroll, Rect prcSizeBox) throws ComException;

  void show(VariantBool fShow) throws ComException;

  void UIActivate(VariantBool fUIActivate) throws ComException;

  void open() throws ComException;


  void closeView(Int32 dwReserved) throws ComException;

  void saveViewState(IStream pstm) throws ComException;

  void applyViewState(IStream pstm) throws ComException;


  /**
   * Creates a copy of this view attached to the given new in-place site.
   */
  IOleDocumentView invokeClone(IOleInPlaceSite pIPSiteNew) throws ComException;
}
