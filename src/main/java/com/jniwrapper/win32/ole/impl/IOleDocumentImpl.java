package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IEnumOleDocumentViews;
import com.jniwrapper.win32.ole.IOleDocument;
import com.jniwrapper.win32.ole.IOleDocumentView;
import com.jniwrapper.win32.ole.IOleInPlaceSite;
import com.jniwrapper.win32.stg.IStream;

public class IOleDocumentImpl extends IUnknownImpl implements IOleDocument
{
    // ======================================================================
    // Implementation of the "Ole document" pattern
    // ======================================================================

    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{B722BCC5-4E68-101B-A2BC-00AA00404770}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;OleDocument&lt;/code&gt; interface.
     */
    public IOleDocumentImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleDocumentImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleDocumentImpl(IUnknown iunknown)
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
    public IOleDocumentImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
    public IOleDocumentImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleDocument" interface
    // ======================================================================
    public IOleDocumentView createView(IOleInPlaceSite pInPlaceSite,
                             IStream pStm,
                             Int32 dwReserved) throws ComException
    {
        IOleDocumentViewImpl pView = new IOleDocumentViewImpl();
        Parameter param0 = (pInPlaceSite == null) ? PTR_NULL : new Const((Parameter) pInPlaceSite);
        Parameter param1 = (pStm == null) ? PTR_NULL : new Const((Parameter) pStm);
        Parameter param2 = (pView == null) ? PTR_NULL : new Pointer.OutOnly(pView);
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                param0,
                param1,
                dwReserved,
                param2
        });
        return pView;
    }

    public Int32 getDocMiscStatus() throws ComException
    {
        Int32 pdwStatus = new Int32();
        Parameter param0 = (pdwStatus == null) ? PTR_NULL : new Pointer.OutOnly(pdwStatus);
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
                param0
        });
        return pdwStatus;
    }

    public void enumViews(IEnumOleDocumentViews ppEnum, IOleDocumentView ppView) throws ComException
    {
        Parameter param0 = (ppEnum == null) ? PTR_NULL : new Pointer.OutOnly((Parameter) ppEnum);
        Parameter param1 = (ppView == null) ? PTR_NULL : new Pointer.OutOnly((Parameter) ppView);
        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
                param0,
                param1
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
        IOleDocumentImpl copy;
        try
        {
            copy = new IOleDocumentImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
