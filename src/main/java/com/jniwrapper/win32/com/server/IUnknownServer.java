/*
 * Implements IUnknown in Java for objects exposed to COM: reference counting, interface lookup and
 * creation, each with an aggregated variant that forwards to an outer object when one was set. The
 * constructor copies the class's table pointers from its CoClassMetaInfo into a per-instance map.
 * It then registers the instance so that a native interface pointer can be traced back to it.
 * doQueryInterface fills a target wrapper from that map, and queryInterface also adds a reference.
 * create records the outer object and hands out the requested or default interface.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComfyJLicenseChecker;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>IUnknownServer</code> is a base class for the interface server implementation classes.
 */
public class IUnknownServer implements IUnknown
{
    /**
     * Runs once when the class loads, before any instance exists; the created object is not kept.
     */
    static
    {
        ComfyJLicenseChecker ignore = new ComfyJLicenseChecker();
    }

    /**
     * Built on first use by getUnknownIID and reused after that.
     */
    private static IID iidUnknown;

    private final CoClassMetaInfo metaInfo;
    private IUnknown outerUnknown = null;
    /**
     * Starts at 1, so a new instance already holds one reference; a single release with no addRef
     * brings it to 0 and calls destroy.
     */
    private int refCount = 1;

    private Map/*<IID, Pointer(IUnknownVtbl)>*/ vtblPointers = new HashMap();

    /**
     * Creates new <code>IUnknownServer</code> instance.
     *
     * @param metaInfo  meta-information about the COM class this instance belongs to
     */
    public IUnknownServer(CoClassMetaInfo metaInfo)
    {
        this.metaInfo = metaInfo;
        // This order is required because registerInstance reads getVtblPointers for its cache
        // keys; an empty map would register nothing.
        initVtblPointers();
        metaInfo.registerInstance(this);
    }

    public ULongInt addRef()
    {
        refCount++;
        return new ULongInt(refCount);
    }

    public ULongInt addRefAggregated()
    {
        // When there is an outer object, the count change goes to that object and this refCount
        // stays the same.
        return (outerUnknown == null) ? addRef() : outerUnknown.addRef();
    }

    public ULongInt release()
    {
        refCount--;
        // destroy runs only when the count reaches exactly zero.
        if (refCount == 0)
        {
            destroy();
        }

        return new ULongInt(refCount);
    }

    public ULongInt releaseAggregated()
    {
        return (outerUnknown == null) ? release() : outerUnknown.release();
    }

    public void queryInterface(final IID refiid,
                               final IUnknown targetInterface) throws ComException
    {
        if (!doQueryInterface(refiid, targetInterface))
        {
            // The target is cleared before E_NOINTERFACE is raised, so the caller never receives a
            // stale pointer.
            targetInterface.setNull();
            // E_NOINTERFACE
            throw new ComException(-2147467262);
        }
        // The reference is added through the wrapper that was just filled.
        targetInterface.addRef();
    }

    public void queryInterfaceAggregated(final IID refiid,
                                         final IUnknown targetInterface) throws ComException
    {
        if (outerUnknown == null)
        {
            queryInterface(refiid, targetInterface);
            return;
        }

        try
        {
            // The outer object decides which interfaces are available; on failure the target is
            // cleared before the error is rethrown.
            outerUnknown.queryInterface(refiid, targetInterface);
        }
        catch (ComException e)
        {
            targetInterface.setNull();
            throw e;
        }
    }

    public boolean doQueryInterface(final IID iid, final IUnknown targetInterface)
    {
        boolean result = false;

        // Only IIDs copied from the meta-info at construction are found; any other IID leaves the
        // target untouched and returns false.
        Pointer vtblPointer = (Pointer) vtblPointers.get(iid);
        if (vtblPointer != null)
        {
            Pointer.Void voidPointer = new Pointer.Void();
            vtblPointer.castTo(voidPointer);
            // The target must be an IUnknownImpl, or this cast fails.
            IUnknownImpl targetIUnknown = (IUnknownImpl) targetInterface;
            targetIUnknown.fromVoidPointer(voidPointer);
            result = true;
        }
        return result;
    }

    /**
     * Called by release when the count reaches zero; subclasses can override it.
     */
    protected void destroy()
    {
        metaInfo.unregisterInstance(this);
    }

    public boolean isNull()
    {
        return false;
    }

    public void setNull()
    {
    }

    public void setAutoDelete(boolean b)
    {
    }

    public boolean isAutoDelete()
    {
        return false;
    }

    public long getRefCount()
    {
        return refCount;
    }

    private static final IID getUnknownIID() throws ComException
    {
        if (iidUnknown == null)
        {
            iidUnknown = new IID(IUnknown.INTERFACE_IDENTIFIER);
        }
        return iidUnknown;
    }

    public void create(final IUnknown pUnkOuter,
                       IID iid,
                       final IUnknown pvObject) throws ComException
    {
        try
        {
            IUnknown refUnknownOuter = pUnkOuter;
            // A wrapper that holds a null pointer is treated as having no outer object.
            if (refUnknownOuter != null && refUnknownOuter.isNull())
            {
                refUnknownOuter = null;
            }

            IID unknownIID = getUnknownIID();
            // With an outer object, only IUnknown may be requested; otherwise the result is
            // CLASS_E_NOAGGREGATION. Without one, a request for IUnknown is changed to the default
            // IID, for example IClassFactory in the class-factory meta-info.
            if (refUnknownOuter != null)
            {
                if (!iid.equals(unknownIID))
                {
                    // CLASS_E_NOAGGREGATION
                    throw new ComException(-2147221232);
                }
            }
            else if (iid.equals(unknownIID))
            {
                iid = metaInfo.getDefaultInterfaceIID();
            }

            outerUnknown = refUnknownOuter;

            // Unlike queryInterface, no reference is added here, so the returned pointer relies on
            // the starting count of 1.
            if (!doQueryInterface(iid, pvObject))
            {
                // E_NOINTERFACE
                throw new ComException(-2147467262);
            }
        }
        catch (Exception e)
        {
            // Every failure in the try block ends up here, including the two ComExceptions raised
            // above, so the outer object is cleared before the error is rethrown.
            outerUnknown = null;
            // E_UNEXPECTED
            throw ComException.createComException(e, -2147418113);
        }
    }

    /**
     * Returns the live map so that registerInstance can build cache keys from it.
     */
    Map getVtblPointers()
    {
        return vtblPointers;
    }

    private void initVtblPointers()
    {
        Map/*<IID, Pointer(IUnknownVTBL)>*/ iidToVTBLPointers = metaInfo.getMapIIDToVTBLPointer();
        Set/*<IID>*/ iids = iidToVTBLPointers.keySet();
        for (Iterator i = iids.iterator(); i.hasNext();)
        {
            IID iid = (IID) i.next();
            Pointer vtblPointerTemplate = (Pointer) iidToVTBLPointers.get(iid);
            // A new Pointer is built from each template, so every instance holds its own pointer
            // object for each IID.
            Pointer vtblPointerInstance = new Pointer(vtblPointerTemplate);
            vtblPointers.put(iid, vtblPointerInstance);
        }
    }
}
