/* Stand-in for JNIWrapper's DevMode: the Win32 DEVMODEW (220 bytes): dmDeviceName[32], dmSpecVersion,
 * dmDriverVersion, dmSize, dmDriverExtra, dmFields, the printer part of the union (dmOrientation, dmPaperSize,
 * dmPaperLength, dmPaperWidth, dmScale, dmCopies, dmDefaultSource, dmPrintQuality), dmColor, dmDuplex,
 * dmYResolution, dmTTOption, dmCollate, dmFormName[32], dmLogPixels, dmBitsPerPel, dmPelsWidth, dmPelsHeight,
 * dmDisplayFlags/dmNup, dmDisplayFrequency, dmICMMethod, dmICMIntent, dmMediaType, dmDitherType, dmReserved1,
 * dmReserved2, dmPanningWidth, dmPanningHeight. The driver's private bytes (dmDriverExtra) follow it. */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Int16;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideChar;

public class DevMode extends Structure
{
    private final PrimitiveArray deviceName = new PrimitiveArray(WideChar.class, 32);
    private final UInt16 specVersion = new UInt16();
    private final UInt16 driverVersion = new UInt16();
    private final UInt16 size = new UInt16();
    private final UInt16 driverExtra = new UInt16();
    private final UInt32 fields = new UInt32();
    private final Int16 orientation = new Int16();
    private final Int16 paperSize = new Int16();
    private final Int16 paperLength = new Int16();
    private final Int16 paperWidth = new Int16();
    private final Int16 scale = new Int16();
    private final Int16 copies = new Int16();
    private final Int16 defaultSource = new Int16();
    private final Int16 printQuality = new Int16();
    private final Int16 color = new Int16();
    private final Int16 duplex = new Int16();
    private final Int16 yResolution = new Int16();
    private final Int16 ttOption = new Int16();
    private final Int16 collate = new Int16();
    private final PrimitiveArray formName = new PrimitiveArray(WideChar.class, 32);
    private final UInt16 logPixels = new UInt16();
    private final UInt32 bitsPerPel = new UInt32();
    private final UInt32 pelsWidth = new UInt32();
    private final UInt32 pelsHeight = new UInt32();
    private final UInt32 displayFlags = new UInt32();
    private final UInt32 displayFrequency = new UInt32();
    private final UInt32 icmMethod = new UInt32();
    private final UInt32 icmIntent = new UInt32();
    private final UInt32 mediaType = new UInt32();
    private final UInt32 ditherType = new UInt32();
    private final UInt32 reserved1 = new UInt32();
    private final UInt32 reserved2 = new UInt32();
    private final UInt32 panningWidth = new UInt32();
    private final UInt32 panningHeight = new UInt32();

    public DevMode()
    {
        init(new Parameter[]{deviceName, specVersion, driverVersion, size, driverExtra, fields, orientation, paperSize,
                paperLength, paperWidth, scale, copies, defaultSource, printQuality, color, duplex, yResolution, ttOption,
                collate, formName, logPixels, bitsPerPel, pelsWidth, pelsHeight, displayFlags, displayFrequency,
                icmMethod, icmIntent, mediaType, ditherType, reserved1, reserved2, panningWidth, panningHeight});
    }

    /** dmDriverExtra: the number of driver-private bytes after the structure. */
    public int getDmDriverExtra()
    {
        return (int) driverExtra.getValue();
    }

    /** dmFields: which members are set (DM_ORIENTATION 0x1, DM_COPIES 0x100, DM_COLLATE 0x8000, ...). */
    public void setDmFields(long value)
    {
        fields.setValue(value);
    }

    /** dmCollate: DMCOLLATE_FALSE 0 / DMCOLLATE_TRUE 1. */
    public void setDmCollate(int value)
    {
        collate.setValue(value);
    }

    /** dmCopies. */
    public void setDmCopies(int value)
    {
        copies.setValue(value);
    }

    public Object clone()
    {
        DevMode result = new DevMode();
        result.initFrom(this);
        return result;
    }
}
