package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.IUnknown;

/**
 * For the full description see IPreviewCallback in Microsoft Developer Network.
 */
public interface IPreviewCallback extends IUnknown
{

  final static String INTERFACE_IDENTIFIER = "{B722BCD5-4E68-101B-A2BC-00AA00404770}";

  void Notify(Int32 event, Int32 epStatus, WideString pwszError);

}
