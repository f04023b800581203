/*
 * Declares the COM automation dispatch interface: callers map member names to dispatch IDs with
 * getIDsOfNames, then pass an ID to invoke.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * The <code>IDispatch</code> interface exposes objects, methods and properties
 * to programming tools and other applications that support automation.
 *
 * @see Automation
 */
public interface IDispatch extends IUnknown {

    String INTERFACE_IDENTIFIER = "{00020400-0000-0000-C000-000000000046}";

    UInt getTypeInfoCount() throws ComException;

    ITypeInfo getTypeInfo(UInt elementIndex, LocaleID lcid) throws ComException;

    /**
     * Fills ids with one dispatch ID per entry of names, and nameCount gives how many entries both
     * arrays hold.
     */
    void getIDsOfNames(IID productID, ComplexArray names, UInt nameCount, LocaleID lcid,
        ComplexArray ids) throws ComException;

    /**
     * method holds the call flags, while result, excepInfo and argErr receive the return value,
     * the error details and the index of a rejected argument.
     */
    void invoke(DispID memberId, IID productID, LocaleID lcid, UInt16 method,
        DispParams parameters, Variant result, ExcepInfo excepInfo, UInt argErr) throws ComException;

}
