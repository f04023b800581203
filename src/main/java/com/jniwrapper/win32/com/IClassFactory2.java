package com.jniwrapper.win32.com;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.types.IID;

/**
 * The <code>IClassFactory2</code> interface provides functionality along with the capabilities of its base interface
 * <code>IClassFactory</code>.  These extended capabilities are licensing support, and the ability to specify the
 * IID of the object to be created.
 */
public interface IClassFactory2 extends IClassFactory
{
    /**
     * IID of the standard COM IClassFactory2 interface. requestLicKey returns a key only when a
     * runtime license is available, which getLicInfo reports. That key is then passed as bstrKey
     * to createInstanceLic, and there punkReserved must be null.
     */
    String INTERFACE_IDENTIFIER = "{B196B28F-BAB4-101A-B69C-00AA00341D07}";

    /**
     * Returns information about the licensing requirements for a specified object.
     *
     * @param licInfo A pointer to a <code>LicInfo</code> structure that is filled in with licensing information.
     * @throws ComException if an error occurs
     */
    void getLicInfo(LicInfo licInfo) throws ComException;

    /**
     * Returns a key that can be embedded in the client-side application and used with <code>createInstanceLic</code>,
     * if and only if a license is available for the object.
     *
     * @param dwReserved Reserved for future use. Must be 0.
     * @param bstrKey The license key string.
     * @throws ComException if an error occurs
     */
    void requestLicKey(UInt32 dwReserved, BStr bstrKey) throws ComException;

    /**
     * Creates an initialized object of the requested type and checks for license validity.
     *
     * @param punkOuter If NULL, the object is not being created as part of an aggregate.
     *                  If non-NULL, a pointer to the aggregate object's IUnknown interface
     *                  (the controlling IUnknown).
     * @param punkReserved Reserved for future use. Must be NULL.
     * @param riid The IID of the object to be created.
     * @param bstrKey An encrypted BSTR representing the licensing key.
     * @param ppvObj The callee interface that the caller will use to communicate with the object.
     * @throws ComException if an error occurs
     */
    void createInstanceLic(IUnknown punkOuter, IUnknown punkReserved, IID riid, BStr bstrKey, IUnknown ppvObj) throws ComException;
}
