/*
 * Declares the Java binding of the COM IViewObject2 interface, which adds to IViewObject one call
 * that returns the Size of a drawing aspect for a given lindex and target device.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.DvTargetDevice;

/**
 * For the full description see IViewObject2 in Microsoft Developer Network.
 */
public interface IViewObject2 extends IViewObject
{

  public final static String INTERFACE_IDENTIFIER = "{00000127-0000-0000-C000-000000000046}";

  Size getExtent(DvAspect dwDrawAspect,
                 Int32 lindex,
                 DvTargetDevice ptd) throws ComException;

}
