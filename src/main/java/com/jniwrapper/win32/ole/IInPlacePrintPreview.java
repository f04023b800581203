package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

/**
 * Supports in-place print preview of a document.
 */
public interface IInPlacePrintPreview extends IUnknown
{
  public final static String INTERFACE_IDENTIFIER = "{B722BCD4-4E68-101B-A2BC-00AA00404770}";

  /**
   * Starts the print preview.
   *
   * @param dwFlags         Print preview control flags
   * @param ptd             Pointer to a DVTARGETDEVICE describing the device being used
   * @param pIPPPCallback   Callback used to communicate with the container during the preview
   * @param dwPreviewFromPg The page from which to display. The document
   *                        will be previewed starting from this page.
   */
   public void startPrintPreview(Int32 dwFlags, DvTargetDevice ptd, IPreviewCallback pIPPPCallback, Int32 dwPreviewFromPg);

  /**
   * Ends the print preview.
   *
   * @param fCancelled Indicates whether the preview was cancelled
   */
  public void endPrintPreview(VariantBool fCancelled);

  public void queryStatus();
}
