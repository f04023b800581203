/*
 * Extends the dispatch interface with members that can be added, deleted and enumerated at run
 * time, each addressed by a dispatch ID obtained by name through getDispID.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IServiceProvider;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.LocaleID;

/**
 * The <code>IDispatchEx</code> interface extends the functionality of <code>IDispatch</code>.
 *
 * @see Automation
 */
public interface IDispatchEx extends IDispatch {

    String INTERFACE_IDENTIFIER = "{A6EF9860-C720-11d0-9337-00A0C90DCAA9}";

    /**
     * Translates a member name to a DISPID.
     */
    DispID getDispID(BStr memberName, UInt32 options) throws ComException;

    /**
     * Extended version of <code>invoke</code>.
     */
    void invokeEx(DispID memberId, LocaleID lcid, UInt16 wFlags,
                  DispParams dispParams, Variant result, ExcepInfo excepInfo, IServiceProvider serviceProvider) throws ComException;

    /**
     * Both delete methods remove a member, one by name under the given options, the other by its
     * ID.
     */
    void deleteMemberByName(BStr memberName, UInt32 options) throws ComException;

    void deleteMemberByDispID(DispID memberId) throws ComException;

    /**
     * Returns the property flags of member id, limited to those selected by propertyMask.
     */
    UInt32 getMemberPropeties(DispID id, UInt32 propertyMask) throws ComException;

    BStr getMemberName(DispID dispId) throws ComException;

    /**
     * Steps through members: each call returns the ID that follows memberId, filtered by options.
     */
    DispID getNextrDispID(UInt32 options, DispID memberId) throws ComException;

    /**
     * Returns the enclosing namespace object as a plain IUnknown.
     */
    IUnknown getNameSpaceParent() throws ComException;

}
