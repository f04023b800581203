package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;

/**
 * <code>FORMATETC</code> mapping structure: a generalized clipboard format, naming the
 * format, target device, aspect, page and storage medium of some data.
 */
public class FormatEtc extends Structure
{
    private UInt16 cfFormat;
    private Pointer ptd;
    private DvAspect dwAspect;
    private Int32 lindex;
    private TyMed tymed;

    /**
     * Creates an empty structure (no target device).
     */
    public FormatEtc()
    {
        cfFormat = new UInt16();
        ptd = new Pointer(new DvTargetDevice(), true);
        dwAspect = new DvAspect();
        lindex = new Int32();
        tymed = new TyMed();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param formatEtc instance of FormatEtc to copy data from.
     */
    public FormatEtc(FormatEtc formatEtc)
    {
        cfFormat = (UInt16)formatEtc.cfFormat.clone();
        ptd = new Pointer(new DvTargetDevice(), true);
        dwAspect = (DvAspect)formatEtc.dwAspect.clone();
        lindex = (Int32)formatEtc.lindex.clone();
        tymed = (TyMed)formatEtc.tymed.clone();

        registerParameters();
        Pointer.Void device = new Pointer.Void();   // the copy points at the same target device block
        formatEtc.ptd.castTo(device);
        device.castTo(ptd);
    }

    private void registerParameters()
    {
        init(new Parameter[] { cfFormat, ptd, dwAspect, lindex, tymed }, (short) 8);
    }

    /**
     * @return the clipboard format (<code>cfFormat</code>), e.g. 13 for CF_UNICODETEXT.
     */
    public int getClipboardFormat()
    {
        return (int)cfFormat.getValue();
    }

    /**
     * @param clipboardFormat the clipboard format (<code>cfFormat</code>).
     */
    public void setClipboardFormat(short clipboardFormat)
    {
        this.cfFormat.setValue(clipboardFormat);
    }

    /**
     * @return the target device the data is rendered for (<code>ptd</code>), or <code>null</code>
     * when the data does not depend on a device.
     */
    public DvTargetDevice getTargetDevice()
    {
        if (ptd.isNull())
        {
            return null;
        }
        return (DvTargetDevice)ptd.getReferencedObject();
    }

    /**
     * Sets the target device pointer (<code>ptd</code>) to the given address.
     *
     * @param targetDevice the address of a <code>DVTARGETDEVICE</code>, 0 for none.
     */
    public void setTargetDevice(int targetDevice)
    {
        if (targetDevice == 0)
        {
            ptd.setNull(true);
            return;
        }
        new Pointer.Void(targetDevice).castTo(ptd);
    }

    /**
     * Sets the target device (<code>ptd</code>).
     *
     * @param targetDevice the target device, <code>null</code> for none.
     */
    public void setTargetDevice(DvTargetDevice targetDevice)
    {
        if (targetDevice == null)
        {
            ptd.setNull(true);
            return;
        }
        ptd.setReferencedObject(targetDevice);
    }

    /**
     * @return the aspect of the data, one of the <code>DvAspect.DVASPECT_*</code> values
     * (<code>dwAspect</code>).
     */
    public int getAspect()
    {
        return (int)dwAspect.getValue();
    }

    /**
     * @param aspect the aspect of the data, one of the <code>DvAspect.DVASPECT_*</code> values.
     */
    public void setAspect(int aspect)
    {
        this.dwAspect.setValue(aspect);
    }

    /**
     * @return the part of the aspect, -1 for all of it (<code>lindex</code>).
     */
    public int getIndex()
    {
        return (int)lindex.getValue();
    }

    /**
     * @param index the part of the aspect, -1 for all of it.
     */
    public void setIndex(int index)
    {
        this.lindex.setValue(index);
    }

    /**
     * @return the storage media, a combination of the <code>TyMed.TYMED_*</code> values
     * (<code>tymed</code>).
     */
    public int getTymed()
    {
        return (int)tymed.getValue();
    }

    /**
     * @param tymed the storage media, a combination of the <code>TyMed.TYMED_*</code> values.
     */
    public void setTymed(int tymed)
    {
        this.tymed.setValue(tymed);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of FormatEtc instance.
     */
    public Object clone()
    {
        return new FormatEtc(this);
    }
}
