/* Stand-in for JNIWrapper's LogPalette: the Win32 LOGPALETTE {WORD palVersion; WORD palNumEntries;
 * PALETTEENTRY palPalEntry[1]} with PALETTEENTRY {BYTE peRed, peGreen, peBlue, peFlags}. */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt8;

public class LogPalette extends Structure
{
    private final UInt16 version = new UInt16();
    private final UInt16 numEntries = new UInt16();
    private final PrimitiveArray entries = new PrimitiveArray(UInt8.class, 4);

    public LogPalette()
    {
        init(new Parameter[]{version, numEntries, entries});
    }

    public Object clone()
    {
        LogPalette result = new LogPalette();
        result.initFrom(this);
        return result;
    }
}
