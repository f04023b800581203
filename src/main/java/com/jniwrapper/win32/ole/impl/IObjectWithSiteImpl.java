package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IObjectWithSite;

/**
 *  Implements &lt;code&gt;IObjectWithSite&lt;/code&gt;
 */
public class IObjectWithSiteImpl extends IUnknownImpl implements IObjectWithSite
{
    // ======================================================================
    // Implementation of the "Object with site" pattern
    // ======================================================================

    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{FC4801A3-2BA9-11CF-A229-00AA003D7352}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;IObjectWithSite&lt;/code&gt; interface.
     */
    public IObjectWithSiteImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IObjectWithSiteImpl(IUnknownImpl iunknown) throws ComException
    {
        super(iunknown);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object and initializes it with
     * specified &lt;code&gt;IUnknown&lt;/code&gt; interface pointer,
     * which will be used to access its methods.
     *
     * @param iunknown interface pointer (&lt;code&gt;IUnknown&lt;/code&gt; or any of its descendant interfaces).
     */
    public IObjectWithSiteImpl(IUnknown iunknown)
    {
        super(iunknown);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object implementing COM-class (&lt;code&gt;coclass&lt;/code&gt;)
     * with specified <tt>CLSID</tt> and with specified context.
     *
     * @param classClsid class identifier.
     * @param classCtx context in which code is to be executed.
     * @throws ComException
     */
    public IObjectWithSiteImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
    {
        super(classClsid, classCtx);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object implementing COM-class (&lt;code&gt;coclass&lt;/code&gt;)
     * with specified <tt>CLSID</tt>, aggregating the proposed aggregate IUnknown and executing in specified context.
     *
     * @param classClsid class identifier.
     * @param controllingUnknown controlling &lt;code&gt;IUnknown&lt;/code&gt; for aggregation.
     * @param classCtx context in which code is to be executed.
     * @throws ComException
     */
    public IObjectWithSiteImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IObjectWithSite" interface
    // ======================================================================

    /**
     * Sets the site.
     *
     * @param pUnkSite the site; &lt;tt&gt;null&lt;/tt&gt; is passed as a null pointer.
     * @throws ComException
     */
    public void setSite(IUnknown pUnkSite) throws ComException
    {
        Parameter param0 = (pUnkSite == null) ? PTR_NULL : new Const((Parameter) pUnkSite);
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                param0
        });
    }

	/**
	 * Returns the site.
	 *
	 * @param riid identifier of the requested interface.
	 * @return the site.
	 * @throws ComException
	 */
	public IUnknown getSite(IID riid) throws ComException
	{
	    Parameter param0 = (riid == null) ? PTR_NULL : new Pointer.Const(riid);

	    IUnknownImpl param1 = new IUnknownImpl();
	    Pointer.OutOnly OleComp_param1 = new Pointer.OutOnly(param1);

	    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
	            param0,
	            OleComp_param1
	    });

	    return param1;
	}


    /**
     * Returns a globally unique identifier of the interface
     * to access properties and methods of which this object is used.
     *
     * @return an identifier of this interface.
     */
    public IID getIID()
    {
        return INTERFACE_IID;
    }

    /**
     * Creates more objects of this class with the source one.
     *
     * @return new interface pointer which will refer to the same COM-object as source.
     */
    public Object clone()
    {
        IObjectWithSiteImpl copy;
        try
        {
            copy = new IObjectWithSiteImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
