/* Stand-in for JNIWrapper's DevNames: the Win32 DEVNAMES {WORD wDriverOffset, wDeviceOffset, wOutputOffset,
 * wDefault}; the offsets count characters from the start of the block to the driver, device and port names. */
package com.jniwrapper.win32.ui.dialogs;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;

public class DevNames extends Structure
{
    private final UInt16 driverOffset = new UInt16();
    private final UInt16 deviceOffset = new UInt16();
    private final UInt16 outputOffset = new UInt16();
    private final UInt16 defaultFlag = new UInt16();

    public DevNames()
    {
        init(new Parameter[]{driverOffset, deviceOffset, outputOffset, defaultFlag});
    }

    public int getDriverOffset()
    {
        return (int) driverOffset.getValue();
    }

    public int getDeviceOffset()
    {
        return (int) deviceOffset.getValue();
    }

    public int getOutputOffset()
    {
        return (int) outputOffset.getValue();
    }

    public Object clone()
    {
        DevNames result = new DevNames();
        result.initFrom(this);
        return result;
    }
}
