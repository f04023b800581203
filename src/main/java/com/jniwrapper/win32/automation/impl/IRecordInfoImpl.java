package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.automation.IRecordInfo;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

/**
 * <code>IRecordInfo</code> implementation.
 *
 */
public class IRecordInfoImpl extends IUnknownImpl implements IRecordInfo {
    /**
     * Interface identifier of the standard IRecordInfo interface; getIID returns it.
     */
    public static final String INTERFACE_IDENTIFIER = "{0000002F-0000-0000-C000-000000000046}";

    private static final IID recordInfoIid = IID.create(INTERFACE_IDENTIFIER);

    public IRecordInfoImpl() {
        super();
    }

    protected IRecordInfoImpl(IUnknownImpl unknown) throws ComException {
        super(unknown);
    }

    public IRecordInfoImpl(IUnknown iUnknown) {
        super(iUnknown);
    }

    public IRecordInfoImpl(CLSID clsid, ClsCtx clsCtx) throws ComException {
        super(clsid, clsCtx);
    }

    public IRecordInfoImpl(CLSID clsid, IUnknown iUnknown, ClsCtx clsCtx) throws ComException {
        super(clsid, iUnknown, clsCtx);
    }

    /**
     * Initializes a buffer to a valid default starting value for the record type.
     *
     * @param record pointer to the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void recordInit(Pointer.Void record) throws ComException {
        // Slots 0 to 2 hold the IUnknown methods, so IRecordInfo methods start at slot 3 and
        // follow the interface order, up to recordDestroy at slot 18.
        invokeStandardVirtualMethod(3, (byte) 2,
                new Parameter[] {
                    record});
    }

    /**
     * Clears a buffer of all fields allocated using the IRecordInfo interface.
     *
     * @param record pointer to the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void recordClear(Pointer.Void record) throws ComException {
        invokeStandardVirtualMethod(4, (byte) 2,
                new Parameter[] {
                    record});
    }

    /**
     * Copies a record from one location to another.
     *
     * @param source Pointer to the location of source record.
     * @param dest pointer to the location where the new record is copied.
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void recordCopy(Pointer.Void source, Pointer.Void dest) throws ComException {
       invokeStandardVirtualMethod(5, (byte) 2,
                new Parameter[] {
                    source,
                    dest});
   }

    /**
     * Fetches the GUID of the record.
     * @return GUID of the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public GUID getGuid() throws ComException {
        final GUID result = new GUID();
        // Each call fills a new GUID through an out-only pointer.
        invokeStandardVirtualMethod(6, (byte) 2,
                new Parameter[] {
                    new Pointer.OutOnly(result)});
        return result;
    }

    /**
     * Fetches the name of the record.
     * @return name of the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public BStr getName() throws ComException {
        final BStr result = new BStr();
        // Under COM out-parameter rules the returned string belongs to the caller.
        invokeStandardVirtualMethod(7, (byte) 2,
                new Parameter[] {
                    new Pointer.OutOnly(result)});
        return result;
    }

    /**
     * Fetches the size of the record.
     * @return size of the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public ULongInt getSize() throws ComException {
        final ULongInt result = new ULongInt();
        invokeStandardVirtualMethod(8, (byte) 2,
                new Parameter[] {
                    new Pointer.OutOnly(result)});
        return result;
    }

    public ITypeInfo getTypeInfo() throws ComException {
         final ITypeInfoImpl result = new ITypeInfoImpl();
        // Under COM rules the returned interface carries a reference that the caller owns.
        invokeStandardVirtualMethod(9, (byte) 2,
                new Parameter[] {
                    new Pointer.OutOnly(result)});
        return result;
    }

    /**
     * Fetches field data from a record.
     *
     * @param record pointer to the record
     * @param fieldName olestr instance with the field name
     * @param var Destination variant
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void getField(Pointer.Void record, OleStr fieldName, Variant var) throws ComException {
       // The variant receives a copy of the field value.
       invokeStandardVirtualMethod(10, (byte) 2,
                new Parameter[] {
                    record,
                    fieldName,
                    new Pointer(var)
                });
    }

    /**
     * Returns a pointer to the data for a field in an instance of a record type.
     * @param record target record
     * @param fieldName name of the field
     * @param fieldData data of the field
     * @param fieldPtr pointer to the field
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void getFieldNoCopy(Pointer.Void record, OleStr fieldName, Variant fieldData, Pointer.Void fieldPtr) throws ComException {
         // fieldPtr receives a pointer into the record's own storage, so it is valid only while
         // the record exists.
         invokeStandardVirtualMethod(11, (byte) 2,
                new Parameter[] {
                    record,
                    fieldName,
                    new Pointer(fieldData),
                    new Pointer.OutOnly(fieldPtr)
                });
    }

    /**
     * Copies data from a Variant into a field in a record.
     *
     * @param kind invokation kind
     * @param record target record
     * @param fieldName name of the field
     * @param fieldData data to put in the field
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void putField(InvokeKind kind, Pointer.Void record, OleStr fieldName, Variant fieldData) throws ComException {
        // kind selects put or put-by-reference assignment; the variant data is copied into the
        // field.
        invokeStandardVirtualMethod(12, (byte) 2,
               new Parameter[] {
                   kind,
                   record,
                   fieldName,
                   new Pointer(fieldData)
               });
    }

    /**
     * Sets the value of an existing field in a record instance.
     *
     * @param kind invokation kind
     * @param record target record
     * @param fieldName name of the field
     * @param fieldData data to put in the field
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void putFieldNoCopy(InvokeKind kind, Pointer.Void record, OleStr fieldName, Variant fieldData) throws ComException {
         // The field takes the variant's data without copying it, so the caller must not free that
         // data afterwards.
         invokeStandardVirtualMethod(13, (byte) 2,
               new Parameter[] {
                   kind,
                   record,
                   fieldName,
                   new Pointer(fieldData)
               });
    }

    /**
     * Fetches the names of the fields in a record.
     *
     * @param fieldCount number of fields in the record
     * @param fieldsNames array with names of the fields in the record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void getFieldNames(ULongInt fieldCount, ComplexArray fieldsNames) throws ComException {
        // fieldCount is passed by pointer so the callee can update it, and it must match the
        // capacity of fieldsNames.
        invokeStandardVirtualMethod(14, (byte) 2,
               new Parameter[] {
                   new Pointer(fieldCount),
                   new Pointer.OutOnly(fieldsNames)
               });
    }

    /**
     * Identifies when one record is equal to another.
     *
     * @param recInfo record info to compare with
     * @return whether the record types match
     */
    public VariantBool isMatchingType(IRecordInfo recInfo) {
        final VariantBool result = new VariantBool();
        // Unlike most methods here, this one declares no ComException. recInfo must be an
        // IUnknownImpl, or the cast throws ClassCastException.
        invokeVirtualMethod(15, (byte) 2,
                result,
                (IUnknownImpl)recInfo);
        return result;
    }

    /**
     * Allocates a new record.
     *
     * @return pointer to the new dynamicaly allocated object
     */
    public Pointer.Void recordCreate() {
        final Pointer.Void result = new Pointer.Void();
        // A record created here is freed with recordDestroy.
        invokeVirtualMethod(16, (byte) 2,
                result);
        return result;
    }

    /**
     * Makes a new copy of the given record.
     *
     * @param existingRecord pointer to the existing record
     * @return created record
     * @throws com.jniwrapper.win32.com.ComException
     */
    public Pointer.Void recordCreateCopy(Pointer.Void existingRecord) throws ComException {
        final Pointer.Void result = new Pointer.Void();
        // The copy is a new record, which must be freed with recordDestroy.
        invokeStandardVirtualMethod(17, (byte) 2,
               new Parameter[] {
                   existingRecord,
                   new Pointer.OutOnly(result)
               });
        return result;
    }

    /**
     * Frees the memory allocated to a record.
     *
     * @param record record to be destroyed
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void recordDestroy(Pointer.Void record) throws ComException {
         invokeStandardVirtualMethod(18, (byte) 2,
               new Parameter[] {
                   record
               });
    }

    /**
     * Clones this instance of <code>IRecordInfoImpl</code>.
     *
     * @return new <code>IRecordInfoImpl</code> instance.
     */
    public Object clone() {
        IRecordInfoImpl clone = null;
        try {
            // A ComException leaves clone null, and null is returned.
            clone = new IRecordInfoImpl(this);
        } catch (ComException e) {
            // never must occur
        }
        return clone;
    }

    public IID getIID() {
        return recordInfoIid;
    }

}
