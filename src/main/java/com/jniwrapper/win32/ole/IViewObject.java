/*
 * Declares the Java binding of the COM view object interface for rendering an object's aspects.
 * draw, getColorSet and freeze share the same leading parameters: a DvAspect, an Int32 lindex and
 * a DvAspectInfo. freeze returns an Int32 that unfreeze takes back. setAdvise and getAdvise take
 * the same parameter list of aspects, AdviceFlags and an IAdviseSink.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.DvAspectInfo;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

/**
 * For the full description see IViewObject in Microsoft Developer Network.
 *
 */
public interface IViewObject extends IUnknown
{
  static final String INTERFACE_IDENTIFIER = "{0000010D-0000-0000-C000-000000000046}";

  /**
   * The hdc arguments, pfnContinue and dwContinue are all passed as plain Int32 values rather than
   * as typed handles or pointers.
   */
  void draw(DvAspect dwDrawAspect,
            Int32 lindex,
            DvAspectInfo pvAspect,
            DvTargetDevice ptd,
            Int32 hdcTargetDev,
            Int32 hdcDraw,
            Rect lprcBounds,
            Rect lprcWBounds,
            Int32 pfnContinue,
            Int32 dwContinue) throws ComException;

  /**
   * The color set is returned as a raw Pointer, not as a typed structure.
   */
  Pointer getColorSet(DvAspect dwDrawAspect,
                   Int32 lindex,
                   DvAspectInfo pvAspect,
                   DvTargetDevice ptd,
                   Int32 hicTargetDev) throws ComException;

  Int32 freeze(DvAspect dwDrawAspect,
               Int32 lindex,
               DvAspectInfo pvaspect) throws ComException;

  void unfreeze(Int32 dwFreeze) throws ComException;

  void setAdvise(DvAspect aspects,
                 AdviceFlags advf,
                 IAdviseSink pAdvSink) throws ComException;

  void getAdvise(DvAspect aspects,
                 AdviceFlags advf,
                 IAdviseSink pAdvSink) throws ComException;

}
