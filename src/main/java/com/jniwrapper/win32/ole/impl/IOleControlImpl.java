package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.Msg;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleControl;
import com.jniwrapper.win32.ole.types.ControlInfo;

public class IOleControlImpl extends IUnknownImpl implements IOleControl
{
    // ======================================================================
    // Implementation of the "Ole control" pattern
    // ======================================================================

    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{B196B288-BAB4-101A-B69C-00AA00341D07}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;OleControl&lt;/code&gt; interface.
     */
    public IOleControlImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleControlImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleControlImpl(IUnknown iunknown)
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
    public IOleControlImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
    public IOleControlImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleControl" interface
    // ======================================================================


    /**
     * Retrieves information about a control's keyboard-handling and mnemonic-handling capabilities.
     *
     * @return the control information.
     */
    public ControlInfo getControlInfo() throws ComException
    {
        ControlInfo controlInfo = new ControlInfo();
		Parameter param0 = (controlInfo == null) ? PTR_NULL : new Pointer(controlInfo);
		invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                param0
        });
        return controlInfo;
    }

    /**
     *
     * @param lpMsg
     *
     */
    public void onMnemonic(Msg lpMsg) throws ComException
    {
	    Parameter param0 = (lpMsg == null) ? PTR_NULL : new Pointer.Const(lpMsg);
	    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
                param0
        });
    }

    /**
     *
     * @param dispchanged
     *
     */
    public void onAmbientPropertyChange(DispID dispchanged) throws ComException
    {
	    invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
                dispchanged
        });
    }

    /**
     *
     * @param bFreeze
     *
     */
    public void freezeEvents(VariantBool bFreeze) throws ComException
    {
	    invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] {
                bFreeze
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
        IOleControlImpl copy;
        try
        {
            copy = new IOleControlImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
