package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IOleCommandTarget;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdText;

public class IOleCommandTargetImpl extends IUnknownImpl implements IOleCommandTarget
{
    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{B722BCCB-4E68-101B-A2BC-00AA00404770}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;IOleCommandTarget&lt;/code&gt; interface.
     */
    public IOleCommandTargetImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleCommandTargetImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleCommandTargetImpl(IUnknown iunknown)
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
    public IOleCommandTargetImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
    public IOleCommandTargetImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleCommandTarget" interface
    // ======================================================================


    /**
     *
     * @param pguidCmdGroup
     * @param nCmdID
     * @param prgCmds
     * @param pCmdText
     *
     */
    public void queryStatus(GUID pguidCmdGroup, Int32 nCmdID, OleCmd prgCmds, OleCmdText pCmdText) throws ComException
    {
	    Parameter param0 = (pguidCmdGroup == null) ? PTR_NULL : new Pointer.Const(pguidCmdGroup);
	    Parameter param2 = (prgCmds == null) ? PTR_NULL : new Pointer(prgCmds);
	    Parameter param3 = (pCmdText == null) ? PTR_NULL : new Pointer(pCmdText);
	    
	    invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                param0,
                nCmdID,
                param2,
                param3
        });
    }

    /**
     * 
     * @param pguidCmdGroup
     * @param nCmdID
     * @param nCmdexecopt
     * @param pvaIn
     * @param pvaOut
     */
    public void exec(GUID pguidCmdGroup, Int32 nCmdID, OleCmdExecOpt nCmdexecopt, Variant pvaIn, Variant pvaOut) throws ComException
    {
	    Parameter param0 = (pguidCmdGroup == null) ? PTR_NULL : new Pointer.Const(pguidCmdGroup);
	    Parameter param3 = (pvaIn == null) ? PTR_NULL : new Pointer.Const(pvaIn);
	    Parameter param4 = (pvaOut == null) ? PTR_NULL : new Pointer(pvaOut);
	    
	    invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
                param0,
                nCmdID,
                nCmdexecopt,
                param3,
                param4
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
        IOleCommandTargetImpl copy;
        try
        {
            copy = new IOleCommandTargetImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
