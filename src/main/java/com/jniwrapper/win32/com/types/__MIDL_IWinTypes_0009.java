package com.jniwrapper.win32.com.types;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Union;

public class __MIDL_IWinTypes_0009 extends Union
{
    private LongInt hInproc;
    private LongInt hRemote;

    /**
     * Default constructor.
     */
    public __MIDL_IWinTypes_0009()
    {
        hInproc = new LongInt();
        hRemote = new LongInt();
        initParameters();
    }

    /**
     * A copy constructor.
     *
     * @param u the __MIDL_IWinTypes_0009 to be copied
     */
    public __MIDL_IWinTypes_0009(__MIDL_IWinTypes_0009 u)
    {
        super(u);
        Parameter[] params = getMembers();
        hInproc = (LongInt)params[0];
        hRemote = (LongInt)params[1];
    }

    private void initParameters()
    {
        init(new Parameter[]{hInproc, hRemote});
    }

    /**
     * Returns hInproc
     *
     * @return hInproc
     */
    public int getHInproc()
    {
        setActiveMember(hInproc, true);
        return (int)hInproc.getValue();
    }

    /**
     * Sets the new value to hInproc
     *
     * @param inproc the new value to set
     */
    public void setHInproc(int inproc)
    {
        setActiveMember(hInproc, true);
        hInproc.setValue(inproc);
    }

    /**
     * Returns hRemote
     *
     * @return hRemote
     * @see #setHRemote(int)
     */
    public int getHRemote()
    {
        setActiveMember(hRemote, true);
        return (int)hRemote.getValue();
    }

    /**
     * Sets the new value to hRemote
     *
     * @param remote the new value
     * @see #getHRemote()
     */
    public void setHRemote(int remote)
    {
        setActiveMember(hRemote, true);
        hRemote.setValue(remote);
    }

    /**
     * Return a deep copy of this object.
     *
     * @return the deep copy
     */
    public Object clone()
    {
        return new __MIDL_IWinTypes_0009(this);
    }
}
