package com.jniwrapper.win32.com;

import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.com.types.IID;

/**
 * Represents the IUnknown COM interface.
 * This interface serves as the base for all other interfaces.
 *
 */
public interface IUnknown extends AutoDeleteParameter
{
    /**
     * Defines the interface GUID.
     */
    public static final String INTERFACE_IDENTIFIER = "{00000000-0000-0000-C000-000000000046}";

    /**
     * Indicates whether this pointer is null.
     *
     * @return true if this pointer is null, otherwise false
     */
    public boolean isNull();

    /**
     * Sets this pointer to null.
     */
    public void setNull();

    /**
     * Retrieves pointers to the supported interfaces on an object.
     *
     * @param iid reference to the identifier of the interface
     * @param unknown receives the requested interface pointer
     * @throws ComException
     */
    public void queryInterface(IID iid, IUnknown unknown) 
            throws ComException;

    /**
     * Increments the reference count for an interface on an object.
     *
     * @return Number of references to this object after the invocation.
     */
    public ULongInt addRef();

    /**
     * Decrements the reference count of a COM object and signals it to delete itself
     * if the reference count reaches zero.
     *
     * @return the number of references to this object after the release method completes.
     */
    public ULongInt release();
}
