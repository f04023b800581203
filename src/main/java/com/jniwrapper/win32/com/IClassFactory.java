package com.jniwrapper.win32.com;

import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.IID;

/**
 * The <code>IClassFactory</code> interface is implemented by an in-proc server
 * to retrieve the class factory corresponding to a particular CLSID, or by a server
 * to retrieve the class factories corresponding to all the CLSIDs that it supports.
 */
public interface IClassFactory extends IUnknown
{
    /**
     * IID of the standard COM IClassFactory interface. Every lockServer(TRUE) call should be
     * balanced by a lockServer(FALSE) call so the server can unload. The String overload of
     * createInstance takes the interface identifier as text instead of an IID.
     */
    String INTERFACE_IDENTIFIER = "{00000001-0000-0000-C000-000000000046}";

    /**
     * Creates an uninitialized object.
     *
     * @param punkOuter If NULL, the object is not being created as part of an aggregate.
     *                  If non-NULL, a pointer to the aggregate object's IUnknown interface
     *                  (the controlling IUnknown).
     * @param riid      The IID of the interface that the caller will use to communicate with the object.
     * @param ppvObject  The callee interface that the caller will use to communicate with the object.
     * @throws ComException if an error occurs
     */
    void createInstance(IUnknown punkOuter, IID riid, IUnknown ppvObject) throws ComException;

    /**
     * Creates an uninitialized object.
     *
     * @param punkOuter If NULL, the object is not being created as part of an aggregate.
     *                  If non-NULL, a pointer to the aggregate object's IUnknown interface
     *                  (the controlling IUnknown).
     * @param riid      The IID of the interface that the caller will use to communicate with the object.
     * @param iUnknown      The callee interface that the caller will use to communicate with the object.
     * @throws ComException if an error occurs
     */
    void createInstance(IUnknown punkOuter, String riid, IUnknown iUnknown) throws ComException;

    /**
     * Locks the object open in memory.
     *
     * @param fLock If TRUE, increment the lock count; if FALSE, decrement the lock count.
     * @throws ComException if an error occurs
     */
    void lockServer(VariantBool fLock) throws ComException;
}
