/*
 * Describes and manipulates a record type for automation, working on raw record memory passed as
 * untyped pointers. Memory comes from recordCreate or recordCreateCopy and is freed with
 * recordDestroy, while recordInit and recordClear set up and release the contents of memory the
 * caller owns. Fields are read and written by name through variants.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IRecordInfo extends IUnknown {
    public static final String INTERFACE_IDENTIFIER = "{0000002F-0000-0000-C000-000000000046}";

    public void recordInit(Pointer.Void record) throws ComException;

    public void recordClear(Pointer.Void record) throws ComException;

    public void recordCopy(Pointer.Void record1, Pointer.Void record2) throws ComException;

    public GUID getGuid() throws ComException;

    public BStr getName() throws ComException;

    public ULongInt getSize() throws ComException;

    public ITypeInfo getTypeInfo() throws ComException;

    public void getField(Pointer.Void record, OleStr fieldName, Variant fieldToPick) throws ComException;

    /**
     * The NoCopy variants skip copying the field value, and value receives a pointer into the
     * record itself.
     */
    public void getFieldNoCopy(Pointer.Void record, OleStr fieldName, Variant fieldToPick, Pointer.Void value) throws ComException;

    public void putField(InvokeKind invokeKind, Pointer.Void record, OleStr fieldName, Variant value) throws ComException;

    public void putFieldNoCopy(InvokeKind invokeKind, Pointer.Void record,
                               OleStr fieldName, Variant value) throws ComException;

    /**
     * pCount gives the array size on entry and the number of names on return.
     */
    public void getFieldNames(ULongInt pCount, ComplexArray fieldNames) throws ComException;

    public VariantBool isMatchingType(IRecordInfo otherRecordInfo);

    public Pointer.Void recordCreate();

    public Pointer.Void recordCreateCopy(Pointer.Void record) throws ComException;

    public void recordDestroy(Pointer.Void record) throws ComException;


}
