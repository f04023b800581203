package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.BindOptions;

/**
 * An interface pointer to an instance of IBindCtx represents a <i>bind context</i> object, which is a data
 * structure keeping track of information that is valid during the binding of one or more monikers during
 * a specific operation.
 */
public interface IBindCtx extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{0000000E-0000-0000-C000-000000000046}";

  /**
   * Provides an object to the bind context in order to be recorded as having been bound to. Remembers the
   * binding, so that it can later be released when ReleaseBoundObjects is called.
   * This is accomplished by calling AddRef on the object so that it remains loaded.
   *
   * @param ptrueunk Pointer to the IUnknown interface that the caller wants to register
   * @throws ComException
   * @see #releaseBoundObjects
   * @see #revokeObjectBound(IUnknown)
   */
  public void registerObjectBound(IUnknown ptrueunk) throws ComException;

  /**
   * Removes an object from a bind context's list of bound objects. This is accomplished by calling Release
   * on the object to counteract the call to AddRef that took place when RegisterObjectBound was used to
   * register the object, so that the object can later be released.
   *
   * @param punk The new IUnknown pointer to an object that needs to be revoked
   * @throws com.jniwrapper.win32.com.ComException
   */
  public void revokeObjectBound(IUnknown punk) throws ComException;

  /**
   * Calls IUnknown::Release on all of the bound objects that are currently in the bind context.
   * @throws ComException If unable to release objects.
   * @see #revokeObjectBound(IUnknown)
   * @see #registerObjectBound(IUnknown)
   */
  public void releaseBoundObjects() throws ComException;

  /**
   * Specifies characteristics of the BindMoniker operation.
   * @param bindOptions Pointer to the BIND_OPTS structure that specifies the bind options to use.
   * @throws ComException If unable to set bind options.
   * @see #getBindOptions(BindOptions)
   */
  public void setBindOptions(BindOptions bindOptions) throws ComException;

  /**
   * Obtains the current bind options for this bind context.
   *
   * @param bindOptions Pointer to the BIND_OPTS structure that receives the current bind options.
   * @throws ComException If unable to retrieve bind options.
   * @see #setBindOptions(BindOptions)
   */
  public void getBindOptions(BindOptions bindOptions) throws ComException;

  /**
   * Retrieves a pointer to the running object table (ROT) on this computer.
   * @see IRunningObjectTable
   */
  public IRunningObjectTable getRunningObjectTable() throws ComException;

  /**
   * Stores the pointer to an object in the bind context, using a key that can later be used to retrieve the pointer.
   *
   * @param lpszKey Pointer to the string literal used to identify the object
   * @param punk    Pointer to the object
   * @see #getObjectParam(OleStr)
   * @see #enumObjectParam()
   * @see #revokeObjectParam(OleStr)
   */
  public void registerObjectParam(OleStr lpszKey, IUnknown punk) throws ComException;

  /**
   * Retrieves the most recently used interface pointer of an object, given a string literal that was used as
   * a key to store that pointer as a bind context parameter.
   *
   * @param lpszKey Pointer to the string literal that is used as the key of the object
   * @return Pointer to the object
   * @throws ComException If unable to read object parameter
   * @see #registerObjectParam(OleStr, IUnknown)
   */
  public IUnknown getObjectParam(OleStr lpszKey) throws ComException;

  /**
   * Retrieves a pointer to an enumerator for the bind context.
   * This enumerator can be used to develop a list of object pointers that are available in the bind context.
   * The key for each object pointer is returned to the caller in an array.
   *
   * @return Pointer to enumerator that enumerates the keys of all objects currently stored within the bind
   * context
   * @throws ComException If unable to enumerate object params
   * @see #getObjectParam(OleStr)
   */
  public IEnumString enumObjectParam() throws ComException;

  /**
   * Releases an object that was placed in the bind object, then removes the pointer to it from the bind
   * context.
   *
   * @param lpszKey Pointer to the string literal that is used as the key value for the object being removed
   * @throws ComException If unable to revoke object.
   */
  public void revokeObjectParam(OleStr lpszKey) throws ComException;
}
