package com.jniwrapper.win32.com;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.OleStr;

/**
 * <code>COSERVERINFO</code> mapping structure: identifies the remote machine on which
 * {@link ComFunctions#coCreateInstanceEx} creates an object.
 */
public class CoServerInfo extends Structure
{
    private UInt32 dwReserved1;
    private OleStr pwszName;
    private Pointer.Void pAuthInfo;
    private UInt32 dwReserved2;

    /**
     * Constructs a <code>COSERVERINFO</code> for the local machine (no name, no authentication info).
     */
    public CoServerInfo()
    {
        dwReserved1 = new UInt32();
        pwszName = new OleStr();
        pAuthInfo = new Pointer.Void();
        dwReserved2 = new UInt32();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param other instance of CoServerInfo to copy data from.
     */
    public CoServerInfo(CoServerInfo other)
    {
        dwReserved1 = (UInt32) other.dwReserved1.clone();
        pwszName = (OleStr) other.pwszName.clone();
        pAuthInfo = (Pointer.Void) other.pAuthInfo.clone();
        dwReserved2 = (UInt32) other.dwReserved2.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { dwReserved1, pwszName, pAuthInfo, dwReserved2 }, (short) 8);
    }

    /**
     * Returns the name of the machine on which the object is to be created.
     *
     * @return the machine name, or <code>null</code> for the local machine.
     */
    public String getName()
    {
        if (pwszName.isNull())
        {
            return null;
        }
        return pwszName.getValue();
    }

    /**
     * Sets the name of the machine on which the object is to be created.
     *
     * @param name the machine name, or <code>null</code> for the local machine.
     */
    public void setName(String name)
    {
        pwszName.setValue(name);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of CoServerInfo instance.
     */
    public Object clone()
    {
        return new CoServerInfo(this);
    }
}
