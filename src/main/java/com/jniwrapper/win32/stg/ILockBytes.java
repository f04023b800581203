/*
 * Declares a COM interface on IUnknown for byte storage addressed by CY offsets, covering reads
 * and writes at an offset, flushing, resizing, locking and unlocking regions, and querying status.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.stg.types.StatFlag;
import com.jniwrapper.win32.stg.types.StatStg;

public interface ILockBytes extends IUnknown
{
    public static final String INTERFACE_IDENTIFIER = "{0000000A-0000-0000-C000-000000000046}";

    /**
     * readAt and writeAt each take a raw buffer and its size, and return an Int32 rather than
     * filling an out parameter.
     */
    public Int32 readAt(CY offset, Pointer.Void buffer, Int32 bufferSize) throws ComException;

    public Int32 writeAt(CY offset, Pointer.Void buffer, Int32 bufferSize) throws ComException;

    public void flush() throws ComException;

    public void setSize(CY size) throws ComException;

    public void lockRegion(CY offset, CY bufferSize, Int32 lockType) throws ComException;

    public void unlockRegion(CY offset, CY bufferSize, Int32 lockType) throws ComException;

    public StatStg stat(StatFlag flag) throws ComException;
}
