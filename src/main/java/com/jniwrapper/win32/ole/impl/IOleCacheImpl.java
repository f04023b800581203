package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.Const;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IDataObject;
import com.jniwrapper.win32.ole.IEnumStatData;
import com.jniwrapper.win32.ole.IOleCache;
import com.jniwrapper.win32.ole.types.AdviceFlags;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.StgMedium;

public class IOleCacheImpl extends IUnknownImpl implements IOleCache
{
    // Interface's identifier
	public static final String INTERFACE_IDENTIFIER = "{0000011E-0000-0000-C000-000000000046}";

    /**
     * An identifiers of this interface.
     */
    private static final IID INTERFACE_IID = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Creates an uninitialized object implementing &lt;code&gt;IOleCache&lt;/code&gt; interface.
     */
    public IOleCacheImpl()
    {
        // do nothing
    }

    /**
     * Creates a &lt;code&gt;IUnknown&lt;/code&gt; object with specified one.
     * @param iunknown the source &lt;code&gt;IUnknown&lt;/code&gt; object to initialize a new one.
     */
    protected IOleCacheImpl(IUnknownImpl iunknown) throws ComException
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
    public IOleCacheImpl(IUnknown iunknown)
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
    public IOleCacheImpl(CLSID classClsid, ClsCtx classCtx) throws ComException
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
    public IOleCacheImpl(CLSID classClsid, IUnknown controllingUnknown, ClsCtx classCtx) throws ComException
    {
        super(classClsid, controllingUnknown, classCtx);
    }

    // ======================================================================
    // Implementation of the "IOleCache" interface
    // ======================================================================


    /**
     *
     * @param formatetc
     * @param advf
     *
     */
    public Int32 cache(FormatEtc formatetc, AdviceFlags advf) throws ComException
    {
	    // A null format is passed to the native method as a null pointer rather than rejected
	    // here.
	    Parameter param0 = (formatetc == null) ? PTR_NULL : new Pointer.Const(formatetc);
        // The native call fills this value as an out-only pointer. It is returned as the
        // connection token that uncache expects.
        Int32 param2 = new Int32(); // dwConnection
        Parameter Cache_param2 = (param2 == null) ? PTR_NULL : new Pointer.OutOnly(param2);

        // IUnknown holds vtable slots 0 to 2, so the IOleCache methods start at slot 3: Cache is
        // 3, Uncache 4, EnumCache 5, InitCache 6 and SetData 7. Changing an index calls a
        // different native method.
        invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {
                param0,
                advf,
                Cache_param2
        });
        return param2;
    }

    /**
     *
     * @param dwConnection
     */
    public void uncache(Int32 dwConnection) throws ComException
    {
        // The token must come from an earlier cache call on this same object.
        invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {
                dwConnection
        });
    }

    public IEnumStatData enumCache() throws ComException
    {
        // This wrapper starts uninitialized, and the native call fills it with the enumerator's
        // interface pointer.
        IEnumStatDataImpl param0 = new IEnumStatDataImpl();
        Parameter Cache_param0 = (param0 == null) ? PTR_NULL : new Pointer.OutOnly(param0);

        invokeStandardVirtualMethod(5, (byte) 2, new Parameter[] {
                Cache_param0
        });
        return param0;
    }

    /**
     *
     * @param dataObject
     */
    public void initCache(IDataObject dataObject) throws ComException
    {
	    // The cast requires the IDataObject implementation to also be a Parameter. Any other
	    // implementation throws ClassCastException before the native call.
	    Parameter param0 = (dataObject == null) ? PTR_NULL : new Const((Parameter) dataObject);
	    invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] {
                param0
        });
    }

    public void setData(FormatEtc formatetc, StgMedium stgMedium, VariantBool fRelease) throws ComException
    {
	    Parameter param2 = (formatetc == null) ? PTR_NULL : new Pointer.Const(formatetc);
	    Parameter param4 = (stgMedium == null) ? PTR_NULL : new Pointer.Const(stgMedium);
	    
	    // fRelease is passed by value and tells the cache whether it takes ownership of the
	    // medium.
	    invokeStandardVirtualMethod(7, (byte) 2, new Parameter[] {
                param2,
                param4,
                fRelease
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
        // Every instance shares one IID object, created once when the class loads.
        return INTERFACE_IID;
    }

    /**
     * Creates more objects of this class with the source one.
     *
     * @return new interface pointer which will refer to the same COM-object as source.
     */
    public Object clone()
    {
        // This signature declares no checked exception, so a ComException while wrapping the same
        // pointer yields null. Callers must check for null.
        IOleCacheImpl copy;
        try
        {
            copy = new IOleCacheImpl(this);
        }
        catch (ComException e)
        {
            return null;
        }

        return copy;
    }
}
