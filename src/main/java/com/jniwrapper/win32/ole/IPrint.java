/*
 * Declares the Java view of the COM printing interface, extending IUnknown. None of its methods
 * declare ComException, so no checked COM failure surfaces through these signatures.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.StgMedium;

/**
 * For the full description see IPrint in Microsoft Developer Network.
 */
public interface IPrint extends IUnknown
{

  /**
   * Brace-wrapped GUID that identifies this COM interface.
   */
  final static String INTERFACE_IDENTIFIER = "{B722BCC9-4E68-101B-A2BC-00AA00404770}";

  void setInitialPageNum(LongInt nFirstPage);

  void getPageInfo(Int32 pnFirstPage, Int32 pcPages);

  void print(Int32 grfFlags, Handle phTargetDevice,
             Handle phPageSet, StgMedium pStgMedium,
             IContinueCallback pIContinueCallback, Int32 nFirstPage,
             Int32 pcPagesPrinted, Int32 pnLastPage);

}
