package com.jniwrapper.win32.ole;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DataDir;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public interface IDataObject extends IUnknown
{
  static final String INTERFACE_IDENTIFIER = "{0000010E-0000-0000-C000-000000000046}";

  /**
   * Retrieves data from the source data object into the provided storage medium.
   *
   * @param pformatetcIn the format, medium, and target device to use for the transfer
   * @return the storage medium containing the requested data
   */
  StgMedium getData(FormatEtc pformatetcIn) throws ComException;

  /**
   * Transfers data into a supplied storage medium.
   *
   * @param pformatetc the format, medium, and target device to use for the transfer
   * @param pmedium    the storage medium in which the transferred data is to be placed
   */
  void getDataHere(FormatEtc pformatetc, StgMedium pmedium) throws ComException;

  void queryGetData(FormatEtc pformatetc) throws ComException;

  FormatEtc getCanonicalFormatEtc(FormatEtc pformatetcIn) throws ComException;

  void setData(FormatEtc pformatetc, StgMedium pmedium, VariantBool fRelease) throws ComException;

  IEnumFormatEtc enumFormatEtc(DataDir dwDirection) throws ComException;

  UInt32 DAdvise(FormatEtc pformatetc, AdviceFlags advf, IAdviseSink pAdvSink) throws ComException;

  void DUnadvise(UInt32 dwConnection) throws ComException;

  IEnumStatData enumDAdvise() throws ComException;
}
