/*
 * Java view of the COM ITypeInfo interface, which reads one type's description: its attributes,
 * functions, variables, names, documentation and the types it implements or refers to.
 * getTypeAttr, getFuncDesc and getVarDesc return Pointers to descriptors owned by the type info,
 * and each is meant to be handed back to the matching release method once read. Arguments such as
 * BStr, UInt or Variant often serve as out-parameters that the call fills.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.MemberID;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.HRefType;
import com.jniwrapper.win32.com.types.IID;

public interface ITypeInfo extends IUnknown
{
    /**
     * COM interface identifier under which this interface is requested from an object.
     */
    public static final String INTERFACE_IDENTIFIER = "{00020401-0000-0000-C000-000000000046}";

    public Pointer getTypeAttr() throws ComException;

    public ITypeComp getTypeComp() throws ComException;

    public Pointer getFuncDesc(UInt index) throws ComException;

    public Pointer getVarDesc(UInt index) throws ComException;

    /**
     * rgBstrNames receives up to cMaxNames names, the member name first and then its parameter
     * names, and cNames receives how many were written.
     */
    public void getNames(MemberID memberID, ComplexArray rgBstrNames, UInt cMaxNames, UInt cNames) throws ComException;

    public HRefType getRefTypeOfImplType(UInt index) throws ComException;

    public Int getImplTypeFlags(UInt index) throws ComException;

    public void getIDsOfNames(ComplexArray rgszNames, UInt cNames, ComplexArray pMemId) throws ComException;

    public void invoke(IDispatch pvInstance, MemberID memid, UInt16 wFlags, DispParams pDispParams, Variant pVarResult, ExcepInfo pExcepInfo, UInt puArgErr) throws ComException;

    public void getDocumentation(MemberID memid, BStr pBstrName, BStr pBstrDocString, UInt32 pdwHelpContext, BStr pBstrHelpFile) throws ComException;

    public void getDllEntry(MemberID memid, InvokeKind invKind, BStr pBstrDllName, BStr pBstrName, UInt16 pwOrdinal) throws ComException;

    public ITypeInfo getRefTypeInfo(HRefType href) throws ComException;

    public Pointer.Void addressOfMember(MemberID memid, InvokeKind invKind) throws ComException;

    public void createInstance(IUnknown pUnkOuter, IID riid, IDispatch ppvObj) throws ComException;

    public BStr getMops(MemberID memid) throws ComException;

    public void getContainingTypeLib(ITypeLib ppTLB, UInt pIndex) throws ComException;

    /**
     * The release methods declare no ComException, unlike the other calls.
     */
    public void releaseTypeAttr(Pointer pTypeAttr);

    public void releaseFuncDesc(Pointer pFuncDesc);

    public void releaseVarDesc(Pointer pVarDesc);
}
