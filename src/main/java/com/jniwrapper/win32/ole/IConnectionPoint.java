package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;

/**
 * Supports the connection of sinks to a connectable object. This interface is one of the two required
 * interfaces to support connectable objects. The other interface is
 * <b>IConnectionPointContainer</b>.
 */
public interface IConnectionPoint extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B196B286-BAB4-101A-B69C-00AA00341D07}";

  /**
   * Retrieves the GUID of the interface associated with the connection point.
   *
   * @param iid Address of a buffer that receives the IID that the connection point supports
   */
  public void getConnectionInterface(IID iid) throws ComException;

  /**
   * Retrieves a pointer to the IConnectionPointContainer interface of the parent connectable object.
   *
   * @return Pointer to the IConnectionPointContainer interface of the parent connectable object
   */
  public IConnectionPointContainer getConnectionPointContainer() throws ComException;

  /**
   * Establishes an advisory connection between the connection point and the caller's sink object.
   *
   * @param pUnkSink Pointer to the sink's IUnknown interface
   * @return An advisory connection token
   */
  public Int32 advise(IUnknown pUnkSink) throws ComException;

  /**
   * Terminates an advisory connection that was previously established on the connection point.
   *
   * @param cookie Advisory connection token to unadvise
   */
  public void unadvise(Int32 cookie) throws ComException;

  /**
   * Creates an enumerator of all connection IDs for connections currently being maintained by this connection point.
   *
   * @return Pointer to the IEnumConnections interface that is returned
   */
  public IEnumConnections enumConnections() throws ComException;
}
