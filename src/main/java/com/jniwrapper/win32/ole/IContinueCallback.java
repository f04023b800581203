/*
 * Declares a COM callback interface with two notifications: one plain, and one that carries
 * printing progress counts and a status string.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.IUnknown;

public interface IContinueCallback extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B722BCCA-4E68-101B-A2BC-00AA00404770}";

  public void fContinue();

  public void fContinuePrinting(Int32 nCntPrinted, Int32 nCurPage, BStr pwszPrintStatus);
}
