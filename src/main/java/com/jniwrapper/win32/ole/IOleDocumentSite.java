/*
 * Declares the COM site interface through which a document asks its container to activate a given
 * view.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOleDocumentSite extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B722BCC7-4E68-101B-A2BC-00AA00404770}";


  void activateMe(IOleDocumentView pView) throws ComException;
}
