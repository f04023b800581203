package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

/**
 * Notifies clients of a data object about changes. This interface exposes methods that enable advisory sinks
 * to be created. The container implements the specified methods for a single advisory sink.
 */
public interface IAdviseSink extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{0000010F-0000-0000-C000-000000000046}";

  /**
   * This method is called whenever the data in the specified data object changes.
   *
   * @param formatEtc specifies a FormatEtc that is valid for the object
   * @param stgMedium Specifies a pointer to the STGMEDIUM structure
   * that indicates the storage medium containing the data object.
   * If the pointer is NULL, the data to be transferred is available
   * through the IDataObject::GetData or IDataObject::GetDataHere call.
   */
  public void onDataChange(FormatEtc formatEtc, StgMedium stgMedium);

  /**
   * This method is called whenever the view for the specified data object changes.
   *
   * @param aspect one or several flags indicating the view aspect
   * @param index  index of the view portion that changed
   */
  public void onViewChange(DvAspect aspect, Int32 index);

  /**
   * This method is called by OLE data objects when they send notification of a name change.
   *
   * @param moniker Specifies a pointer to the IMoniker interface of the new name of the object.
   */
  public void onRename(IMoniker moniker);

  /**
   * This method is called by OLE data objects when they send notification that they are saved.
   */
  public void onSave();

  /**
   * This method is called by OLE data objects when they send notification that they are closed.
   */
  public void onClose();
}
