/*
 * Holds the COM class meta-information used when serving IClassFactory objects: a map from
 * interface IID to a template pointer to that interface's virtual function table, the IID handed
 * out by default, and a cache that leads from a raw interface pointer back to its server object.
 * The constructor registers the IUnknown and IClassFactory tables and makes IClassFactory the
 * default. Each IUnknownServer copies the template pointers when it is built and then calls
 * registerInstance. A table registered after an instance exists is therefore not seen by that
 * instance.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.jniwrapper.util.SoftCache;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IClassFactory;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class CoClassMetaInfoImpl implements CoClassMetaInfo
{
    private static final Logger logger = Logger.getInstance(CoClassMetaInfoImpl.class);

    /**
     * Registering a second table for the same IID replaces the first.
     */
    private Map/*<IID(interfaceIID), Pointer(IUnknownVbl's subclass)>*/ iidToVtblPointer = new HashMap();
    /**
     * Keys are the void form of each interface pointer of a registered instance, so lookups must
     * also pass a Pointer.Void.
     */
    private Map/*<Pointer(interfaces), IUnknownServer>*/ instanceCache = new SoftCache();
    private IID defaultIID = null;

    CoClassMetaInfoImpl()
    {
        registerInterface(IUnknown.class,
                          new IUnknownVTBL(this));

        registerInterface(IClassFactory.class,
                          new IClassFactoryVTBL(this));

        // create() uses this IID when a caller without an outer object asks for plain IUnknown.
        setDefaultInterface(IClassFactory.class);
    }

    public Class getInstanceClass()
    {
        return IClassFactoryServer.class;
    }

    public void registerInterface(Class interfaceClass, IUnknownVTBL vtbl)
    {
        try
        {
            // Fails if the class declares no INTERFACE_IDENTIFIER field; the error is logged and
            // rethrown unchecked, keeping only its message.
            IID iid = getInterfaceIID(interfaceClass);
            Pointer pointer = new Pointer(vtbl);
            iidToVtblPointer.put(iid, pointer);
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setDefaultInterface(Class interfaceClass)
    {
        try
        {
            defaultIID = getInterfaceIID(interfaceClass);
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw new RuntimeException(e.getMessage());
        }
    }

    public void registerInstance(IUnknownServer instance)
    {
        // This local map holds the instance's own pointer copies and shadows the field of the same
        // name.
        Map/*<IID, Pointer(IUnknown)>*/ iidToVtblPointer = instance.getVtblPointers();
        for (Iterator i = iidToVtblPointer.keySet().iterator(); i.hasNext();)
        {
            Object iid = i.next();

            Pointer interfacePointer = (Pointer) iidToVtblPointer.get(iid);
            Pointer.Void voidPointer = new Pointer.Void();
            // Converting to a void pointer makes the key match the form used by
            // getInstanceByInterfacePointer.
            interfacePointer.castTo(voidPointer);
            instanceCache.put(voidPointer, instance);
        }
    }

    public void unregisterInstance(IUnknownServer instance)
    {
    }

    public IID getDefaultInterfaceIID()
    {
        return defaultIID;
    }

    public Map getMapIIDToVTBLPointer()
    {
        // Returns the live map itself; instances copy their pointers from it.
        return iidToVtblPointer;
    }

    public IUnknownServer getInstanceByInterfacePointer(Pointer.Void interfacePointer)
    {
        return (IUnknownServer) instanceCache.get(interfacePointer);
    }

    private static IID getInterfaceIID(final Class interfaceClass) throws NoSuchFieldException, IllegalAccessException, ComException
    {
        // getDeclaredField finds only a field declared on this exact class, not one it inherits;
        // because the field is static, the argument passed to get is ignored.
        Field interfaceIdentifierField = interfaceClass.getDeclaredField("INTERFACE_IDENTIFIER");
        String iidAsString = (String) interfaceIdentifierField.get(interfaceClass);
        return new IID(iidAsString);
    }
}
