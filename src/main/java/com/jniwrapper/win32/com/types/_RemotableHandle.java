package com.jniwrapper.win32.com.types;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class _RemotableHandle extends Structure
{
    private LongInt fContext;
    private __MIDL_IWinTypes_0009 u;

    /**
     * Constructs an empty handle.
     */
    public _RemotableHandle()
    {
        fContext = new LongInt();
        u = new __MIDL_IWinTypes_0009();
        initParameters();
    }

    /**
     * A copy constructor.
     *
     * @param h the _RemotableHandle to be copied
     */
    public _RemotableHandle(_RemotableHandle h)
    {
        this.fContext = (LongInt)h.fContext.clone();
        this.u = (__MIDL_IWinTypes_0009)h.u.clone();
        initParameters();
    }

    /**
     * Initializes the structure members.
     */
    private void initParameters()
    {
        init(new Parameter[]{fContext, u});
    }

    /**
     * Returns fContext
     */
    public long getFContext()
    {
        return fContext.getValue();
    }

    /**
     * Set the value of fContext
     */
    public void setFContext(int context)
    {
        fContext.setValue(context);
    }

    /**
     * Return _RemotableHandle's union __MIDL_IWinTypes_0009
     */
    public __MIDL_IWinTypes_0009 getU()
    {
        return u;
    }

    /**
     * Deep copy of the structure
     */
    public Object clone()
    {
        return new _RemotableHandle(this);
    }
}
