package com.jniwrapper.win32.com.server;

import com.jniwrapper.Pointer;
import com.jniwrapper.win32.com.types.IID;

import java.util.Map;

/**
 * Contains a set of the CoClass attributes:
 * <UL>
 * <LI> the supported interface set with their VTBLs
 * <LI> the default interface
 * <LI> the instance class
 * <LI> a set of interrelated instances
 * </UL>
 *
 */
public interface CoClassMetaInfo
{
    /**
     * Returns a class of managed CoClass instances.
     *
     * @return a class of managed CoClass instances
     */
    public Class getInstanceClass();

    /**
     * Registers one of the CoClass supported interfaces.
     *
     * @param iface    an interface supported by the managed CoClass
     * @param vtbl a COM VTBL compatible with the <code>iface</code>
     */
    public void registerInterface(Class iface, IUnknownVTBL vtbl);

    /**
     * Defines one of the CoClass supported interfaces to be the CoClass default interface.
     *
     * @param iface an interface supported by the managed CoClass
     */
    void setDefaultInterface(Class iface);

    /**
     * Registers an instance of managed CoClass.
     *
     * @param unknown an instance to be managed
     */
    void registerInstance(IUnknownServer unknown);

    /**
     * Un-registers an instance of managed CoClass.
     *
     * @param unknown an instance which was managed
     */
    void unregisterInstance(IUnknownServer unknown);

    /**
     * Returns an interface identifier for the CoClass default interface.
     *
     * @return an interface identifier for the CoClass default interface.
     */
    IID getDefaultInterfaceIID();

    /**
     * Returns a Map of IID -> IUnknownVTBL for all supported CoClass interfaces.
     *
     * @return a Map of IID -> IUnknownVTBL for all supported CoClass interfaces.
     */
    Map getMapIIDToVTBLPointer();

    /**
     * Returns an instance by specified pointer referenced to one of the interface VTBLs
     *
     * @param ptr a pointer, referenced to one of the interface VTBLs
     * @return an instance
     */
    IUnknownServer getInstanceByInterfacePointer(Pointer.Void ptr);
}
