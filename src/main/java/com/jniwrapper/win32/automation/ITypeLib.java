/*
 * Java view of the COM ITypeLib interface, which finds a library's type descriptions by index or
 * GUID and looks up members by name. Valid indexes run from zero to getTypeInfoCount minus one.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.TypeKind;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface ITypeLib extends IUnknown
{
    public static final String INTERFACE_IDENTIFIER = "{00020402-0000-0000-C000-000000000046}";

    /**
     * Returns the count directly and declares no ComException.
     */
    public UInt getTypeInfoCount();

    public ITypeInfo getTypeInfo(UInt index) throws ComException;

    public TypeKind getTypeInfoType(UInt index) throws ComException;

    public ITypeInfo getTypeInfoOfGuid(GUID guid) throws ComException;

    public Pointer getLibAttr() throws ComException;

    public ITypeComp getTypeComp() throws ComException;

    /**
     * Under the COM convention, an index of -1 documents the library itself.
     */
    public void getDocumentation(Int index, BStr pBstrName, BStr pBstrDocString, UInt32 pdwHelpContext, BStr pBstrHelpFile) throws ComException;

    public VariantBool isName(BStr szNameBuf, ULongInt lHashVal) throws ComException;

    /**
     * pcFound is read and written: on entry it caps how many matches ppTInfo and rgMemId can hold,
     * and on return it holds the number found.
     */
    public void findName(BStr szNameBuf, ULongInt lHashVal, ITypeInfo ppTInfo, MemberID rgMemId, UInt16 pcFound) throws ComException;

    public void releaseTLibAttr(Pointer pTLibAttr);
}
