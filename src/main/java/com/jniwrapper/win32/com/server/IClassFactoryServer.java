/*
 * Acts as a COM class factory for one Java class and as the meta info that class's vtables
 * consult. At construction it walks the class and its superclasses and finds a companion VTBL
 * class, by naming convention, for each IUnknown-derived interface. It instantiates that class
 * with this factory and records the vtable pointer under the interface's IID, then picks the
 * default interface and a constructor taking the factory. createInstance builds instances with
 * that constructor. Instances register their vtable pointers here, so callbacks can map an
 * incoming interface pointer back to the Java object.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Callback;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IClassFactory;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IClassFactoryImpl;
import com.jniwrapper.win32.com.types.IID;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class IClassFactoryServer extends IUnknownServer implements IClassFactory, CoClassMetaInfo
{
    private static final Logger logger = Logger.getInstance(IClassFactoryServer.class);
    /**
     * Static and shared by every factory; it serves as the meta info of the factory object itself,
     * while each factory serves as the meta info of the instances it creates.
     */
    private static final CoClassMetaInfoImpl instanceContext = new CoClassMetaInfoImpl();

    private Class instanceClass; // class of the managed instances
    private Constructor constructor;
    private java.util.Map iidToVtblPointer = new HashMap(); // map of the supported interface iids -> vtbl pointers.
    /**
     * Keys are the instances' vtable pointers as Pointer.Void and values the owning
     * IUnknownServer; access is guarded by synchronizing on the map itself.
     */
    private Map instancesByPointer = new HashMap();
    private IID defaultIID = null;
    private Stack instances = new Stack();

    public IClassFactoryServer(Class instanceClass)
    {
        super(instanceContext);
        this.instanceClass = instanceClass;
        this.registerInterfaces(instanceClass);
        // Falls back to IUnknown when no IDispatch interface was found during registration.
        if (this.getDefaultInterfaceIID() == null)
        {
            this.setDefaultInterface(IUnknown.class);
        }
        selectConstructor();
    }

    /**
     * Registers the interfaces declared directly on clazz, then recurses into the superclass,
     * stopping after IUnknownServer.
     */
    private void registerInterfaces(Class clazz)
    {
        Class[] classes = clazz.getInterfaces();
        for (int i = 0; i < classes.length; i++)
        {
            Class iface = classes[i];
            if (IUnknown.class.isAssignableFrom(iface))
            {
                StringBuffer sb = new StringBuffer(iface.getName());
                try
                {
                    // For com.x.IFoo the last dot is at 5; inserting there gives
                    // com.x.server.IFoo, and then com.x.server.IFooVTBL. A name without a dot
                    // gives index -1, so insert throws and the result is server.IFooVTBL.
                    int lastDot = sb.lastIndexOf(".");
                    sb.insert(lastDot, ".server");
                }
                catch (StringIndexOutOfBoundsException e)
                {
                    sb.insert(0, "server.");
                }
                sb.append("VTBL");
                String className = sb.toString();
                try
                {
                    Class vtblClass;
                    try
                    {
                        // Tries the loader of this factory class first, then the interface's
                        // loader, then the loader of the class being scanned. A
                        // ClassNotFoundException from the last attempt only logs that the
                        // interface is skipped.
                        vtblClass = Class.forName(className);
                    }
                    catch (ClassNotFoundException e)
                    {
                        try
                        {
                            vtblClass = Class.forName(className, true, iface.getClassLoader());
                        }
                        catch (ClassNotFoundException e1)
                        {
                            vtblClass = Class.forName(className, true, clazz.getClassLoader());
                        }
                    }
                    Constructor vtblConstructor = 
                            vtblClass.getConstructor(
                                    new Class [] {
                                            CoClassMetaInfo.class}
                                    );

                    // Each VTBL needs a public constructor taking CoClassMetaInfo. It receives
                    // this factory, so its callbacks resolve methods on instanceClass and find
                    // instances through getInstanceByInterfacePointer.
                    IUnknownVTBL vtbl = (IUnknownVTBL)vtblConstructor.newInstance(new Object[]{this});

                    registerInterface(iface, vtbl);
                }
                catch (ClassNotFoundException e)
                {
                    logger.info("The " + iface.getName() + " interface was not registered for " + clazz.getName() + ", " +
                                          "because " + className +
                                          " class was not found.");
                }
                catch (Exception e)
                {
                    logger.error("The " + iface.getName() + " interface was not registered for " + clazz.getName() + ", " +
                                           "because " + className + " cannot be instantiated.", e);
                }

                // The first IDispatch found becomes the default, unless a default was already set.
                if (this.getDefaultInterfaceIID() == null &&
                    IDispatch.class.equals(iface))
                {
                    this.setDefaultInterface(IDispatch.class);
                }
            }
        }
        if (!clazz.equals(IUnknownServer.class))
        {
            registerInterfaces(clazz.getSuperclass());
        }
    }

    /**
     * Takes the first public constructor with one parameter that accepts this factory. If none
     * matches, constructor stays null and createInstance fails with a ComException.
     */
    private void selectConstructor()
    {
        Constructor[] constructors = instanceClass.getConstructors();
        for (int i = 0; i < constructors.length; i++)
        {
            Constructor con = constructors[i];
            Class [] paramTypes = con.getParameterTypes();
            if (paramTypes.length == 1 && paramTypes[0].isAssignableFrom(getClass()))
            {
                constructor = con;
                makeConstructorAccessible(constructor);
                break;
            }
        }
    }

    public Map getMapIIDToVTBLPointer()
    {
        return iidToVtblPointer;
    }

    public void registerInterface(Class iface, IUnknownVTBL vtblPtr)
    {
        try
        {
            // readInterfaceIID failures surface as a RuntimeException carrying only the message. A
            // second interface with the same IID replaces the earlier pointer.
            IID iid = readInterfaceIID(iface);
            Pointer ptr = new Pointer(vtblPtr);
            iidToVtblPointer.put(iid, ptr);
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setDefaultInterface(Class iface)
    {
        try
        {
            this.defaultIID = readInterfaceIID(iface);
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw new RuntimeException(e.getMessage());
        }
    }

    public IID getDefaultInterfaceIID()
    {
        return defaultIID;
    }

    public void registerInstance(IUnknownServer unknown)
    {
        // Adds one map entry per vtable pointer of the instance, so any of its interface pointers
        // leads back to it.
        Map ptrs = unknown.getVtblPointers();
        synchronized (instancesByPointer)
        {
            Set keys = ptrs.keySet();
            Object[] keyObjects = keys.toArray();
            for (int i = 0; i < keyObjects.length; i++)
            {
                Object o = keyObjects[i];
                Pointer ptr = (Pointer)ptrs.get(o);
                Pointer.Void pv = new Pointer.Void();
                ptr.castTo(pv);
                instancesByPointer.put(pv, unknown);
            }
        }
    }

    public void unregisterInstance(IUnknownServer unknown)
    {
        synchronized (instancesByPointer)
        {
            // Scans all entries and removes every one that maps to this instance; an unknown
            // instance leaves the map unchanged.
            Iterator it = instancesByPointer.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                if (unknown.equals(entry.getValue()))
                {
                    it.remove();
                }
            }
        }
    }

    public IUnknownServer getInstanceByInterfacePointer(Pointer.Void arg)
    {
        IUnknownServer result;
        synchronized (instancesByPointer)
        {
            result = (IUnknownServer)instancesByPointer.get(arg);
        }
        // An unregistered pointer is reported as a ComException with a fixed code rather than as
        // null.
        if (result == null)
            throw new ComException(-2147220993);
        else
            return result;
    }

    private static IID readInterfaceIID(Class iface) throws NoSuchFieldException, IllegalAccessException, ComException
    {
        // Only a field declared on the interface itself is found, not an inherited one; interface
        // fields are static, so field.get ignores its argument.
        Field field = iface.getDeclaredField("INTERFACE_IDENTIFIER");
        String iid = (String)field.get(iface);
        return new IID(iid);
    }

    // ******************** IClassFactory implementation: ********************

    public void createInstance(IUnknown unknown, String iid, IUnknown result) throws ComException
    {
        // IID.create converts the string form before delegating.
        createInstance(unknown, IID.create(iid), result);
    }

    /**
     * Creates an IUnknownServer instance, initialized depending on the requested interface identifier.
     *
     * @param unknown outer unknown, passed to the created instance.
     * @param iid     interface identifier supported by this implementation
     * @param result  result IUnknown instance, to be initialized with <code>instancePtr</code>
     * @throws ComException fatal error when creating an instance
     */
    public void createInstance(IUnknown unknown, IID iid, IUnknown result) throws ComException
    {
        IUnknownServer instance;
        try
        {
            // Each instance is built by passing this factory to the selected constructor. Any
            // failure, including a missing constructor, becomes a ComException with a fixed code.
            instance = (IUnknownServer)constructor.newInstance(new Object[]{this});
            Stack instances = getInstances();
            // Replaces the current top of the stack, so while only this method changes it the
            // stack holds just the latest instance.
            if (!instances.isEmpty()) {
                instances.pop();
            }
            instances.push(instance);
        }
        catch (Exception e)
        {
            throw ComException.createComException(e, -2147418113);
        }
        // create runs outside the try, so its ComException propagates unchanged.
        instance.create(unknown, iid, result);
    }

    /**
     * Changes accessible flag to true for the Class constructor to avoid checks later on.
     *
     * @param constructor an instance of the Constructor class.
     */
    private void makeConstructorAccessible(final Constructor constructor)
    {
        AccessController.doPrivileged(new PrivilegedAction()
        {
            private final Constructor targetConstructor = constructor;

            public Object run()
            {
                AccessibleObject.setAccessible(
                    new AccessibleObject[]{targetConstructor},
                    true
                );
                return null;
            }
        });
    }

    public Stack getInstances()
    {
        return instances;
    }

    public void lockServer(VariantBool fLock) throws ComException
    {
    }

    protected void destroy()
    {
        super.destroy();
        // After the superclass cleanup, disposes every Callback slot of every registered vtable.
        for (Iterator iterator = iidToVtblPointer.values().iterator(); iterator.hasNext();)
        {
            Pointer pointer = (Pointer)iterator.next();
            IUnknownVTBL vtbl = (IUnknownVTBL)pointer.getReferencedObject();
            Parameter[] params = vtbl.getMembers();
            for (int i = 0; i < params.length; i++)
            {
                Parameter p = params[i];
                if (p instanceof Callback)
                {
                    ((Callback)p).dispose();
                }
            }
        }
    }


    public Class getInstanceClass()
    {
        return this.instanceClass;
    }

    public IClassFactory createIClassFactory()
    {
        try
        {
            IID iid = new IID(IID_IClassFactory);
            IUnknown unk = new IClassFactoryImpl();
            // Initializes a new IClassFactoryImpl against this factory object with no outer
            // unknown, and returns it as the IClassFactory reference.
            create(null, iid, unk);
            return (IClassFactory)unk;
        } catch(ComException e)
        {
            throw e;
        }
    }

    private static final String IID_IClassFactory = "{00000001-0000-0000-C000-000000000046}";

}
