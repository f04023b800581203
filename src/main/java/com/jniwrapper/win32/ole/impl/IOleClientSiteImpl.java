package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IMoniker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IMonikerImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleClientSite;
import com.jniwrapper.win32.ole.IOleContainer;
import com.jniwrapper.win32.ole.types.OleGetMoniker;
import com.jniwrapper.win32.ole.types.OleWhichMk;

/**
 *  Implements &lt;code&gt;IOleClientSite&lt;/code&gt;
 */
public class IOleClientSiteImpl extends IUnknownImpl implements IOleClientSite
{
    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{00000118-0000-0000-C000-000000000046}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;IOleClientSite&lt;/code&gt; interface.
     */
    public IOleClientSiteImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleClientSiteImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleClientSiteImpl(IUnknown iunknown)
    {
        super(iunknown);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object implementing COM-class (&lt;code&gt;coclass&lt;/code&gt;)
     * with specified <tt>CLSID</tt> and with specified context.
     *
     * @param classClsid class identifier.
     * @param classCtx context in which code is to be executed.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOleClientSiteImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
    {
        super(classClsid, classCtx);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object implementing COM-class (&lt;code&gt;coclass&lt;/code&gt;)
     * which <tt>CLSID</tt> is created from the given program identifier, executing in specified context.
     *
     * @param clsidString program identifier of the class.
     * @param classCtx    context in which code is to be executed.
     */
    public IOleClientSiteImpl(String clsidString, ClsCtx classCtx)
    {
        super(CLSID.createFromProgID(clsidString), classCtx);
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object implementing COM-class (&lt;code&gt;coclass&lt;/code&gt;)
     * with specified <tt>CLSID</tt>, aggregating the proposed aggregate IUnknown and executing in specified context.
     *
     * @param classClsid class identifier.
     * @param controllingUnknown controlling &lt;code&gt;IUnknown&lt;/code&gt; for aggregation.
     * @param classCtx context in which code is to be executed.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOleClientSiteImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleClientSite" interface
    // ======================================================================

    /**
     *Notifies the client site that the object has changed, and should therefore be saved.
     *
     * @throws ComException
     */
    public void saveObject() throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2);
    }

	/**
	 * Retrieves a moniker identifying the client site.
	 *
	 * @param dwAssign whether to force assignment of the moniker
	 * @param dwWhichMoniker which of two possible monikers to return
	 * @return the moniker.
	 * @throws ComException
	 */
	public IMoniker getMoniker(OleGetMoniker dwAssign, OleWhichMk dwWhichMoniker) throws ComException
	{
	    IMonikerImpl param2 = new IMonikerImpl();
	    Pointer.OutOnly OleClientSite_param2 = new Pointer.OutOnly(param2);

	    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
	            dwAssign,
	            dwWhichMoniker,
	            OleClientSite_param2
	    });

		return param2;
	}

	/**
	 * Returns the interface pointer of the site's container.
	 *
	 * @throws ComException
	 */
	public IOleContainer getContainer() throws ComException
	{
	    IOleContainerImpl param0 = new IOleContainerImpl();
	    Pointer.OutOnly OleClientSite_param0 = new Pointer.OutOnly(param0);

	    invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
	            OleClientSite_param0
	    });

	    return param0;
	}

	/**
	 * Notifies the client site that an embedded object is to be brought visible to the user.
	 *
	 * @throws ComException
	 */
	public void showObject() throws ComException
	{

	    invokeStandardVirtualMethod(6, (byte) 2);
	}

	/**
	 * Notifies the site that the object's window is shown or hidden.
	 *
	 *@param fShow true for showing, false for hiding
	 * @throws ComException
	 */
	public void onShowWindow(VariantBool fShow) throws ComException
	{

	    invokeStandardVirtualMethod(7, (byte) 2, new Parameter[] {
	            fShow,
	    });
	}

	/**
	 * Notifies the site that an embedded object has requested a change
	 * for more space on its window rectangle.
	 *
	 * @throws ComException
	 */
	public void requestNewObjectLayout() throws ComException
	{
	    invokeStandardVirtualMethod(8, (byte) 2);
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
        IOleClientSiteImpl copy;
        try
        {
            copy = new IOleClientSiteImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
