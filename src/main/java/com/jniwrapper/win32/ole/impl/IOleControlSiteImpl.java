package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.Point;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleControlSite;
import com.jniwrapper.win32.ole.types.KeyModifiers;
import com.jniwrapper.win32.ole.types.PointF;
import com.jniwrapper.win32.ole.types.XFormCoords;

/**
 * Implements &lt;code&gt;IOleControlSite&lt;/code&gt; interface.
 */
public class IOleControlSiteImpl extends IUnknownImpl implements IOleControlSite
{
    // ======================================================================
    // Implementation of the "Ole control site" pattern
    // ======================================================================

    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{B196B289-BAB4-101A-B69C-00AA00341D07}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;OleControlSite&lt;/code&gt; interface.
     */
    public IOleControlSiteImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleControlSiteImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleControlSiteImpl(IUnknown iunknown)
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
    public IOleControlSiteImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
    public IOleControlSiteImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "OleControlSite" interface
    // ======================================================================


    public void onControlInfoChanged() throws ComException
    {
	    invokeStandardVirtualMethod(3, (byte) 2);
    }

    /**
     *
     * @param bLock
     *
     */
    public void lockInPlaceActive(VariantBool bLock) throws ComException
    {
	    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
                bLock
        });
    }

    /**
     *
     * @return the extended control.
     *
     */
    public IDispatch getExtendedControl() throws ComException
    {
        IDispatchImpl control = new IDispatchImpl();
		Parameter param0 = (control == null) ? PTR_NULL : new Pointer.OutOnly(control);

        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
                param0
        });
        return control;
    }

    /**
     *
     * @param lpptlHimetric
     * @param lpptfContainer
     * @param dwFlags
     *
     */
    public void transformCoords(Point lpptlHimetric, PointF lpptfContainer, XFormCoords dwFlags) throws ComException
    {
        Parameter param0 = (lpptlHimetric == null) ? PTR_NULL : new Pointer(lpptlHimetric);
        Parameter param1 = (lpptfContainer == null) ? PTR_NULL : new Pointer(lpptfContainer);

        invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] {
                param0,
                param1,
                dwFlags
        });
    }

    /**
     *
     * @param lpMsg
     * @param grfModifiers
     *
     */
    public void translateAccelerator(Msg lpMsg, KeyModifiers grfModifiers) throws ComException
    {
	    Parameter param0 = (lpMsg == null) ? PTR_NULL : new Pointer.Const(lpMsg);
        invokeStandardVirtualMethod(7, (byte) 2, new Parameter[] {
                param0,
                grfModifiers
        });
    }

    /**
     *
     * @param bGotFocus
     *
     */
    public void onFocus(VariantBool bGotFocus) throws ComException
    {
	    invokeStandardVirtualMethod(8, (byte) 2, new Parameter[] {
                bGotFocus
        });
    }

    public void showPropertyFrame() throws ComException
    {
	    invokeStandardVirtualMethod(9, (byte) 2);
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
        IOleControlSiteImpl copy;
        try
        {
            copy = new IOleControlSiteImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
