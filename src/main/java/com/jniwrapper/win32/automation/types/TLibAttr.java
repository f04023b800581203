package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * <code>TLibAttr</code> structure corresponds to the <code>TLIBATTR</code>
 * structure in Automation. It is returned by <code>ITypeLib::GetLibAttr</code>
 * and contains the attributes of a type library: its GUID, locale, target
 * operating system, version and flags.
 */
public class TLibAttr extends Structure
{
    public static final int SYS_WIN16 = 0;
    public static final int SYS_WIN32 = 1;
    public static final int SYS_MAC = 2;
    public static final int SYS_WIN64 = 3;

    public static final int LIBFLAG_FRESTRICTED = 1;
    public static final int LIBFLAG_FCONTROL = 2;
    public static final int LIBFLAG_FHIDDEN = 4;
    public static final int LIBFLAG_FHASDISKIMAGE = 8;

    private GUID guid;
    private LocaleID lcid;
    private Int syskind;
    private UInt16 wMajorVerNum;
    private UInt16 wMinorVerNum;
    private UInt16 wLibFlags;

    /**
     * Constructs a TLIBATTR structure.
     */
    public TLibAttr()
    {
        guid = new GUID();
        lcid = new LocaleID();
        syskind = new Int();
        wMajorVerNum = new UInt16();
        wMinorVerNum = new UInt16();
        wLibFlags = new UInt16();

        initFields();
    }

    /**
     * Constructs a deep copy of the specified TLIBATTR structure.
     *
     * @param o source structure
     */
    public TLibAttr(TLibAttr o)
    {
        guid = (GUID)o.guid.clone();
        lcid = (LocaleID)o.lcid.clone();
        syskind = (Int)o.syskind.clone();
        wMajorVerNum = (UInt16)o.wMajorVerNum.clone();
        wMinorVerNum = (UInt16)o.wMinorVerNum.clone();
        wLibFlags = (UInt16)o.wLibFlags.clone();

        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{guid, lcid, syskind, wMajorVerNum, wMinorVerNum, wLibFlags}, (short) 8);
    }

    /**
     * The GUID of the type library.
     *
     * @return GUID
     */
    public GUID getGuid()
    {
        return guid;
    }

    /**
     * The locale of the type library.
     *
     * @return locale identifier
     */
    public LocaleID getLcid()
    {
        return lcid;
    }

    /**
     * The target platform (<code>SYS_*</code>).
     *
     * @return target platform
     */
    public int getSyskind()
    {
        return (int)syskind.getValue();
    }

    /**
     * The major version number.
     *
     * @return major version number
     */
    public int getWMajorVerNum()
    {
        return (int)wMajorVerNum.getValue();
    }

    /**
     * The minor version number.
     *
     * @return minor version number
     */
    public int getWMinorVerNum()
    {
        return (int)wMinorVerNum.getValue();
    }

    /**
     * Library flags (<code>LIBFLAG_*</code>).
     *
     * @return library flags
     */
    public int getWLibFlags()
    {
        return (int)wLibFlags.getValue();
    }

    public Object clone()
    {
        return new TLibAttr(this);
    }
}
