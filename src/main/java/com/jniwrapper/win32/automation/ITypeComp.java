/*
 * Looks up a name within a type description and reports what it binds to through the out
 * parameters.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.UInt16;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.types.BindPtr;
import com.jniwrapper.win32.automation.types.DescKind;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface ITypeComp extends IUnknown {

    String INTERFACE_IDENTIFIER = "{00020403-0000-0000-C000-000000000046}";

    /**
     * pDescKind tells which kind of description pBindPtr holds after the call.
     */
    public void bind(OleStr name, ULongInt lHashVal, UInt16 wFlags, ITypeInfo ppTInfo,
        DescKind pDescKind, BindPtr pBindPtr) throws ComException;

    public void bindType(OleStr name, ULongInt lHashVal, ITypeInfo ppTI,
        ITypeComp ppTC) throws ComException;

}
