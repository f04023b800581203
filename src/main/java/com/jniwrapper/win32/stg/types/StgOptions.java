/*
 * Wraps a four-field native options record in a JNIWrapper Structure: a 16-bit version, a 16-bit
 * reserved value, an unsigned long sector size and a BSTR template file name. Both constructors
 * create or clone the fields and then call initFields to register them in layout order. Each field
 * is read and written through a typed accessor, and clone copies the record through the copy
 * constructor.
 */
package com.jniwrapper.win32.stg.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.types.BStr;

public class StgOptions extends Structure
{

    private UInt16 usVersion;
    private UInt16 reserved;
    private ULongInt ulSectorSize;
    private BStr pwcsTemplateFile;

    public StgOptions()
    {
        usVersion = new UInt16();
        reserved = new UInt16();
        ulSectorSize = new ULongInt();
        pwcsTemplateFile = new BStr();
        initFields();
    }

    /**
     * Clones each field of other, so the two structures hold separate field objects.
     */
    public StgOptions(StgOptions other)
    {
        usVersion = (UInt16)other.usVersion.clone();
        reserved = (UInt16)other.reserved.clone();
        ulSectorSize = (ULongInt)other.ulSectorSize.clone();
        pwcsTemplateFile = (BStr)other.pwcsTemplateFile.clone();
        initFields();
    }

    /**
     * No alignment argument is passed here, so the base Structure's default alignment applies. The
     * order of the array is the native field order.
     */
    private void initFields()
    {
        init(new Parameter[]{usVersion, reserved, ulSectorSize, pwcsTemplateFile});
    }

    /**
     * The unsigned 16-bit value, at most 65535, is narrowed to int, which holds it without going
     * negative.
     */
    public int getUsVersion()
    {
        return (int)usVersion.getValue();
    }

    public void setUsVersion(int usVersion)
    {
        this.usVersion.setValue(usVersion);
    }

    public int getReserved()
    {
        return (int)reserved.getValue();
    }

    public void setReserved(int reserved)
    {
        this.reserved.setValue(reserved);
    }

    public long getUlSectorSize()
    {
        return ulSectorSize.getValue();
    }

    public void setUlSectorSize(long ulSectorSize)
    {
        this.ulSectorSize.setValue(ulSectorSize);
    }

    public String getPwcsTemplateFile()
    {
        if (pwcsTemplateFile.isNull())
        {
            return null;
        }

        return pwcsTemplateFile.getValue();
    }

    /**
     * A null name calls setNull on the BSTR, so getPwcsTemplateFile then returns null and not an
     * empty string.
     */
    public void setPwcsTemplateFile(String templateFile)
    {
        if (templateFile == null)
        {
            pwcsTemplateFile.setNull();
            return;
        }

        pwcsTemplateFile.setValue(templateFile);
    }

    public Object clone()
    {
        return new StgOptions(this);
    }
}
