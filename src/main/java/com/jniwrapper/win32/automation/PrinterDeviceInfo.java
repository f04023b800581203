package com.jniwrapper.win32.automation;

import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.PlatformContext;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.gdi.DevMode;
import com.jniwrapper.win32.ole.types.DvTargetDevice;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import com.jniwrapper.win32.system.Kernel32;
import com.jniwrapper.win32.system.WinNT;
import com.jniwrapper.win32.ui.dialogs.DevNames;

/**
 * Builds a target device structure from DEVNAMES and DEVMODE memory blocks.
 */
public class PrinterDeviceInfo {
    private static final int wideCharLength = PlatformContext.getWideCharLength();
    private static final int charLength = PlatformContext.getCharLength();

    /**
     * These hold only the handle values. Nothing is locked until createPrintDevice.
     */
    private GlobalMemoryBlock devNamesBlock = new GlobalMemoryBlock();
    private GlobalMemoryBlock devModeBlock = new GlobalMemoryBlock();
    private long numCopies;
    private Handle lockedDevNames;
    private Handle lockedDevMode;
    private DevNames devNames;
    private DevMode devMode;

    public PrinterDeviceInfo() {
    }

    public PrinterDeviceInfo(Handle DEVNAMES, Handle DEVMODE, int numCopies) {
        setDevNames(DEVNAMES);
        setDevMode(DEVMODE);
        setNumCopies(numCopies);
    }

    public void setDevNames(Handle DEVNAMES) {
        devNamesBlock.setValue(DEVNAMES.getValue());
    }

    public void setDevMode(Handle DEVMODE) {
        devModeBlock.setValue(DEVMODE.getValue());
    }

    /**
     * Returns number of copies
     *
     * @return number of copies
     */
    public int getNumCopies() {
        // Narrowed to int, so a count outside the int range wraps.
        return (int) numCopies;
    }

    /**
     * Sets number of copies
     *
     * @param numCopies number of copies
     */
    public void setNumCopies(long numCopies) {
        this.numCopies = numCopies;
    }

    /**
     * Locks the DEVNAMES and DEVMODE blocks and builds a target device from them.
     *
     * @return handle of the allocated target device, or null if a block could not be locked
     */
    public Handle createPrintDevice() {
        // Locks DEVNAMES, then DEVMODE, and unlocks them in reverse order through nested finally
        // blocks. A block is unlocked only if its lock succeeded, including on the early null
        // returns.
        lockedDevNames = devNamesBlock.lock();
        if (lockedDevNames.isNull()) {
            return null;
        }
        try {

            lockedDevMode = devModeBlock.lock();
            if (lockedDevMode.isNull()) {
                return null;
            }

            try {

                // Both calls read through the locked pointers, so they must run while both locks
                // are held.
                initDevStructs();
                return buildTargetDevice();
            } finally {
                devModeBlock.unlock();
            }

        } finally {
            devNamesBlock.unlock();
        }
    }

    /*
    *  Builds memory structures from handles of DEVMODE and DEVNAMES blocks.  Must be
    *  called when those locks are acquired.
    */
    private void initDevStructs() {
        devNames = new DevNames();
        Pointer devNamesPtr = new Pointer(devNames);
        lockedDevNames.castTo(devNamesPtr);

        devMode = new DevMode();
        Pointer devModePtr = new Pointer(devMode);
        lockedDevMode.castTo(devModePtr);
    }

    /*
    *  Builds a TargetDevice that contains the device name strings and a copy of the
    *  DEVMODE block. The memory is allocated using OLE's task allocator.
    */
    private Handle buildTargetDevice() {
        // Order matters: fillDevNameOffsets writes the ExtDevMode offset that copyDevMode reads.
        Handle hdNames = allocateTargetDevice();
        fillDevNameOffsets(hdNames);
        copyDevMode(hdNames);
        return hdNames;
    }

    private Handle allocateTargetDevice() {
        // Example: an 8-byte DevNames, three 5-character names (6 wide chars with terminator, 12
        // bytes each) and a 220-byte DEVMODE with no driver extra give 4 + 8 + 36 + 220 = 268.
        int blockSize = 4 + computeBlockSize() + getDevModeSize();
        Pointer.Void ptr = ComFunctions.coTaskMemAlloc(new ULongInt(blockSize + 1000));
        if (ptr == null || ptr.isNull()) {
            return null;
        }
        Handle handle = new Handle(ptr.getValue());
        // Only blockSize bytes are zeroed, and blockSize is the size recorded in the structure.
        WinNT.zeroMemory(handle, blockSize);
        setTargetDeviceSize(handle, blockSize);
        return handle;
    }

    private DvTargetDevice getTargetDevice(Handle handle) {
        DvTargetDevice result = new DvTargetDevice();
        Pointer ptr = new Pointer(result);
        handle.castTo(ptr);
        return result;
    }

    private void setTargetDeviceSize(Handle handle, int size) {
        getTargetDevice(handle).setSize(size);
    }

    private void copyDevMode(Handle hdNames) {
        DvTargetDevice targetDevice = getTargetDevice(hdNames);
        // The DEVMODE copy goes right after the port name, at the offset set by
        // fillDevNameOffsets.
        Handle mem = new Handle(hdNames.getValue() + targetDevice.getExtDevModeOffset());
        // Copies the public part plus the driver-private bytes, the same count that getDevModeSize
        // reserved.
        WinNT.copyMemory(mem, lockedDevMode, devMode.getLength() + devMode.getDmDriverExtra());
        DevMode nativeDevMode = new DevMode();
        Pointer devModePtr = new Pointer(nativeDevMode);
        mem.castTo(devModePtr);
        // DM_ORIENTATION | DM_COPIES | DM_COLLATE
        nativeDevMode.setDmFields(33025L);
        // Only the copy is changed; the caller's DEVMODE block keeps its fields. Collation is
        // turned off and the copy count comes from numCopies.
        nativeDevMode.setDmCollate(0);
        nativeDevMode.setDmCopies((int) numCopies);
    }


    /**
     * Copies a null-terminated string from the devNames structure to the
     * given dest structure as a wide string.
     *
     * @param srcOffset (in characters) to copy from the devNames structure
     * @param destStruct to copy the string to
     * @param destOffset (in bytes) to copy the string to
     * @return destOffset + length of string + length of null termination
     */
    private int copyString(int srcOffset, Handle destStruct, int destOffset) {
        // DEVNAMES offsets count characters, so they are scaled by the system character size. The
        // destination offset is already in bytes.
        int charLength = Kernel32.getInstance().isUnicode() ? wideCharLength : this.charLength;
        Handle src = offsetHandle(lockedDevNames, srcOffset * charLength);
        Handle dest = offsetHandle(destStruct, destOffset);
        if (Kernel32.getInstance().isUnicode()) {
            WideString srcWideString = new WideString();
            Pointer pointer = new Pointer(srcWideString);
            src.castTo(pointer);

            WideString destWideString = new WideString();
            pointer = new Pointer(destWideString);
            dest.castTo(pointer);

            destWideString.setValue(srcWideString.getValue());

            // Advances past the string and its terminator. With 2-byte wide chars, "LPT1:" written
            // at 12 returns 12 + 2*6 = 24.
            return destOffset + wideCharLength * (srcWideString.getValue().length() + 1);
        } else {
            // The length includes the terminator, so the conversion also writes the terminating
            // zero.
            int length = readStringLength(lockedDevNames, srcOffset);
            // code page 0 is CP_ACP
            Kernel32.multiByteToWideChar(
                    0,
                    0,
                    src,
                    length,
                    dest,
                    length);

            return destOffset + length * wideCharLength;
        }
    }

    /*
    * Copies the device name strings from the DevNames structure into the
    * per-device structure.
    */
    private void fillDevNameOffsets(Handle hdNames) {
        DevNames devNames = new DevNames();
        Pointer devNamesPtr = new Pointer(devNames);
        lockedDevNames.castTo(devNamesPtr);

        DvTargetDevice rawTarget = new DvTargetDevice();
        Pointer devTargetPtr = new Pointer(rawTarget);
        hdNames.castTo(devTargetPtr);

        // strings start right after the fixed part of the target device structure
        int offset = 12;

        // Offsets are narrowed to short, so every string must start below 32768 bytes.
        rawTarget.setDriverNameOffset((short) offset);
        offset = copyString(devNames.getDriverOffset(), hdNames, offset);

        rawTarget.setDeviceNameOffset((short) offset);
        offset = copyString(devNames.getDeviceOffset(), hdNames, offset);

        rawTarget.setPortNameOffset((short) offset);
        offset = copyString(devNames.getOutputOffset(), hdNames, offset);

        rawTarget.setExtDevModeOffset((short) offset);
    }

    /*
    * Computes the total number of bytes needed to store the per-device structure.
    */
    private int computeBlockSize() {
        int charLength = Kernel32.getInstance().isUnicode() ? wideCharLength : this.charLength;
        int total = devNames.getLength();
        int[] offsets = new int[]{
                devNames.getDriverOffset(),
                devNames.getDeviceOffset(),
                devNames.getOutputOffset()
        };

        for (int offsetByIndex = 0; offsetByIndex < offsets.length; offsetByIndex++) {
            // Each name is sized as a wide string plus its terminator, whatever the source
            // character size.
            total += wideCharLength * readStringLength(lockedDevNames, offsets[offsetByIndex] * charLength);
        }
        return total;
    }

    private int getDevModeSize() {
        return devMode.getLength() + devMode.getDmDriverExtra();
    }

    private static int readStringLength(Handle devNames, int offset) {
        // Characters plus one for the terminator. The offset is in bytes.
        return new ExternalStringPointer(devNames.getValue() + offset).readString().length() + 1;
    }

    private static Handle offsetHandle(Handle handle, int offset) {
        return new Handle(handle.getValue() + offset);
    }
}
