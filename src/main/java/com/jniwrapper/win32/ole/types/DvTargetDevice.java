package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;

/**
 * <code>DVTARGETDEVICE</code> mapping structure: the target device for which data is rendered.
 * <p>
 * The fixed part is 12 bytes long; the driver, device and port names (wide strings) and the
 * <code>DEVMODE</code> follow it in the same memory block (<code>tdData</code>), at the offsets
 * kept in the structure. <code>tdSize</code> is the size of the whole block.
 */
public class DvTargetDevice extends Structure
{
    private ULongInt tdSize;
    private UInt16 tdDriverNameOffset;
    private UInt16 tdDeviceNameOffset;
    private UInt16 tdPortNameOffset;
    private UInt16 tdExtDevmodeOffset;
    private UInt8 tdData;

    /**
     * Creates an empty structure.
     */
    public DvTargetDevice()
    {
        tdSize = new ULongInt();
        tdDriverNameOffset = new UInt16();
        tdDeviceNameOffset = new UInt16();
        tdPortNameOffset = new UInt16();
        tdExtDevmodeOffset = new UInt16();
        tdData = new UInt8();

        registerParameters();
    }

    /**
     * Copy-constructor (copies the fixed part only).
     *
     * @param dvTargetDevice instance of DvTargetDevice to copy data from.
     */
    public DvTargetDevice(DvTargetDevice dvTargetDevice)
    {
        tdSize = (ULongInt)dvTargetDevice.tdSize.clone();
        tdDriverNameOffset = (UInt16)dvTargetDevice.tdDriverNameOffset.clone();
        tdDeviceNameOffset = (UInt16)dvTargetDevice.tdDeviceNameOffset.clone();
        tdPortNameOffset = (UInt16)dvTargetDevice.tdPortNameOffset.clone();
        tdExtDevmodeOffset = (UInt16)dvTargetDevice.tdExtDevmodeOffset.clone();
        tdData = (UInt8)dvTargetDevice.tdData.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { tdSize, tdDriverNameOffset, tdDeviceNameOffset, tdPortNameOffset,
                               tdExtDevmodeOffset, tdData }, (short) 8);
    }

    /**
     * @return the size of the whole block in bytes (<code>tdSize</code>).
     */
    public int getSize()
    {
        return (int)tdSize.getValue();
    }

    /**
     * @param size the size of the whole block in bytes.
     */
    public void setSize(int size)
    {
        this.tdSize.setValue(size);
    }

    /**
     * @return the offset in bytes from the start of the block to the driver name, 0 for none.
     */
    public int getDriverNameOffset()
    {
        return (int)tdDriverNameOffset.getValue();
    }

    /**
     * @param offset the offset in bytes from the start of the block to the driver name, 0 for none.
     */
    public void setDriverNameOffset(short offset)
    {
        this.tdDriverNameOffset.setValue(offset);
    }

    /**
     * @return the offset in bytes from the start of the block to the device name, 0 for none.
     */
    public int getDeviceNameOffset()
    {
        return (int)tdDeviceNameOffset.getValue();
    }

    /**
     * @param offset the offset in bytes from the start of the block to the device name, 0 for none.
     */
    public void setDeviceNameOffset(short offset)
    {
        this.tdDeviceNameOffset.setValue(offset);
    }

    /**
     * @return the offset in bytes from the start of the block to the port name, 0 for none.
     */
    public int getPortNameOffset()
    {
        return (int)tdPortNameOffset.getValue();
    }

    /**
     * @param offset the offset in bytes from the start of the block to the port name, 0 for none.
     */
    public void setPortNameOffset(short offset)
    {
        this.tdPortNameOffset.setValue(offset);
    }

    /**
     * @return the offset in bytes from the start of the block to the <code>DEVMODE</code>, 0 for none.
     */
    public int getExtDevModeOffset()
    {
        return (int)tdExtDevmodeOffset.getValue();
    }

    /**
     * @param offset the offset in bytes from the start of the block to the <code>DEVMODE</code>, 0 for none.
     */
    public void setExtDevModeOffset(short offset)
    {
        this.tdExtDevmodeOffset.setValue(offset);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DvTargetDevice instance.
     */
    public Object clone()
    {
        return new DvTargetDevice(this);
    }
}
