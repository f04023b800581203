/*
 * Declares the Java binding of the COM running object table, whose objects are identified by
 * IMoniker. register returns an Int32 that revoke and noteChangeTime take back to refer to the
 * same registration. The other calls look up objects and change times, held as CY values, and
 * enumerate running monikers.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumMoniker;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.ole.types.RotFlags;

/**
 * For the full description see IRunningObjectTable in Microsoft Developer Network.
 */
public interface IRunningObjectTable extends IUnknown
{

  public static final String INTERFACE_IDENTIFIER = "{00000010-0000-0000-C000-000000000046}";

  Int32 register(RotFlags grfFlags, IUnknown punkObject, IMoniker moniker) throws ComException;

  void revoke(Int32 dwRegister) throws ComException;

  void isRunning(IMoniker moniker) throws ComException;

  IUnknown getObject(IMoniker moniker) throws ComException;

  void noteChangeTime(Int32 dwRegister, CY pfiletime) throws ComException;

  CY getTimeOfLastChange(IMoniker moniker) throws ComException;

  IEnumMoniker enumRunning() throws ComException;

}
