/*
 * Declares a COM command target that a caller queries for command status and asks to execute
 * commands, with each command scoped by a group GUID.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdText;

public interface IOleCommandTarget extends IUnknown
{
  static final String INTERFACE_IDENTIFIER = "{B722BCCB-4E68-101B-A2BC-00AA00404770}";

  void queryStatus(GUID group, Int32 nCount, OleCmd pCmd, OleCmdText pcmdtext)  throws ComException;

  /**
   * The option value selects how the command runs, pvaIn carries its argument and pvaOut receives
   * any result.
   */
  void exec(GUID group, Int32 nCmdID, OleCmdExecOpt nCmdexecopt, Variant pvaIn, Variant pvaOut) throws ComException;
}
