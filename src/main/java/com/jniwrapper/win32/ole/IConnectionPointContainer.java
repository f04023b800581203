package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;

/**
 * Defines a standard interface for establishing connections with connectable objects.
 * This interface is one of the two required interfaces to support connectable objects. The other interface is IConnectionPoint.
 */
public interface IConnectionPointContainer extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B284-BAB4-101A-B69C-00AA00341D07}";

  /**
   * Retrieves the enumerator of the IConnectionPoint objects.
   *
   * @return Pointer to the IEnumConnectionPoints interface of the enumerator
   */
  public IEnumConnectionPoints enumConnectionPoints() throws ComException;

  /**
   * Returns a pointer to a specified connection point.
   *
   * @param iid Reference to the outgoing interface IID that the call identifies the connection point with
   * @return Pointer to the IConnectionPoint interface that manages this outgoing interface
   */
  public IConnectionPoint findConnectionPoint(IID iid) throws ComException;
}
