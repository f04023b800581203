package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumUnknown;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IEnumUnknownImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleContainer;
import com.jniwrapper.win32.ole.types.OleContf;

public class IOleContainerImpl extends IParseDisplayNameImpl implements IOleContainer
{
    // ======================================================================
    // Implementation of the "Ole container" pattern
    // ======================================================================

    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{0000011B-0000-0000-C000-000000000046}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;OleContainer&lt;/code&gt; interface.
     */
    public IOleContainerImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleContainerImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleContainerImpl(IUnknown iunknown)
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
    public IOleContainerImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOleContainerImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleContainer" interface
    // ======================================================================


    /**
     *
     * @param pEnumContf
     *
     */
    public IEnumUnknown enumObjects(OleContf pEnumContf) throws ComException
    {
        IEnumUnknownImpl impl = new IEnumUnknownImpl();
        Pointer.OutOnly out = new Pointer.OutOnly(impl);

        invokeStandardVirtualMethod(4, (byte) 2, pEnumContf, out);
        return impl;
    }

    /**
     *
     * @param bLock
     *
     */
    public void lockContainer(VariantBool bLock) throws ComException
    {
	    invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
                bLock
        });
    }

    // ======================================================================
    // Implementation of the "IUnknown" interface.
    // These methods are the same for all interface wrapper classes.
    // ======================================================================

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
        IOleContainerImpl copy;
        try
        {
            copy = new IOleContainerImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
