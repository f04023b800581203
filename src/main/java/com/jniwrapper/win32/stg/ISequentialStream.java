/*
 * Declares a COM stream interface on IUnknown that offers only sequential read and write over a
 * raw buffer.
 */
package com.jniwrapper.win32.stg;

import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface ISequentialStream extends IUnknown
{
    public static final String INTERFACE_IDENTIFIER = "{0c733a30-2a1c-11ce-ade5-00aa0044773d}";

    /**
     * Each method takes two ULongInt counts, countIn and countOut, alongside the buffer.
     */
    public void read(Pointer.Void buffer, ULongInt countIn, ULongInt countOut) throws ComException;

    public void write(Pointer.Void buffer, ULongInt countIn, ULongInt countOut) throws ComException;
}
