package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

/**
 * <code>CONNECTDATA</code> mapping structure: one connection of a connection point,
 * as enumerated by <code>IEnumConnections</code>.
 */
public class ConnectData extends Structure
{
    private IUnknownImpl pUnk;
    private ULongInt dwCookie;

    /**
     * Creates an empty structure.
     */
    public ConnectData()
    {
        pUnk = new IUnknownImpl();
        dwCookie = new ULongInt();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param connectData instance of ConnectData to copy data from.
     */
    public ConnectData(ConnectData connectData)
    {
        pUnk = (IUnknownImpl)connectData.pUnk.clone();
        dwCookie = (ULongInt)connectData.dwCookie.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { pUnk, dwCookie }, (short) 8);
    }

    /**
     * @return the <code>IUnknown</code> pointer of the connected sink (<code>pUnk</code>).
     */
    public IUnknown getPUnk()
    {
        return pUnk;
    }

    /**
     * @return the connection key returned by <code>IConnectionPoint::Advise</code> (<code>dwCookie</code>).
     */
    public int getDwCookie()
    {
        return (int)dwCookie.getValue();
    }

    /**
     * @param dwCookie the connection key returned by <code>IConnectionPoint::Advise</code>.
     */
    public void setDwCookie(int dwCookie)
    {
        this.dwCookie.setValue(dwCookie);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of ConnectData instance.
     */
    public Object clone()
    {
        return new ConnectData(this);
    }
}
