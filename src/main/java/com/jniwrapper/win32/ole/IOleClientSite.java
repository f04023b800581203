package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleWhichMk;

/**
 * The OLE Visual Editing model defines this interface to be implemented by the container in order to get
 * contained object data and communicate with it. The container implements the interface on "client sites"
 * for each compound-document object it contains.
 */
public interface IOleClientSite extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{00000118-0000-0000-C000-000000000046}";

  /**
   * Saves the associated object within its container.
   *
   * @throws ComException
   */
  public void saveObject() throws ComException;

  /**
   * Provides the caller with a moniker for the embedded object.
   *
   * @param dwAssign    Requested assignment of the moniker, using values from the OLEGETMONIKER enumeration.
   * @param dwWhichMoniker Specifies which of the composite object's monikers to retrieve, using one value from the OLEWHICHMK enumeration.
   * @return A moniker for the embedded object, if the call was successful.
   * @throws ComException
   */
  public IMoniker getMoniker(OleGetMoniker dwAssign, OleWhichMk dwWhichMoniker) throws ComException;

  /**
   * Gets a pointer to the container's IOleContainer interface, letting the object locate and retrieve
   * the interface if successful.
   *
   * @return Pointer to the IOleContainer interface for the object's container.
   * @throws ComException
   */
  public IOleContainer getContainer() throws ComException;

  /**
   * Requests that the container show the object, bringing it into view.
   * This is useful if the object's window is scrolled out of view or is covered by another
   * window in the container, or if the object is activated as an icon.
   *
   * @throws ComException
   */
  public void showObject() throws ComException;

  /**
   * Notifies the container when the object's window is about to become visible or invisible.
   *
   * @param fShow Indicates whether the object window is being shown or hidden
   * @throws ComException
   */
  public void onShowWindow(VariantBool fShow) throws ComException;

  /**
   * Requests that the container arrange the layout of those compound-document objects supported by
   * the container. This method is typically called when an embedded object's extent changes.
   *
   * @throws ComException
   */
  public void requestNewObjectLayout() throws ComException;
}
