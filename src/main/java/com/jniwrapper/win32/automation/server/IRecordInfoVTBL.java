/*
 * Declares the sixteen IRecordInfo methods, through which COM callers create, copy, clear and
 * inspect record values of a user-defined type, as entries that follow the IUnknown ones. Record
 * data travels as untyped Pointer.Void, so nothing here describes the record's own layout. Field
 * access goes by OleStr field name, with values carried in Variant. Most entries return HResult,
 * but isMatchingType returns a VariantBool and recordCreate returns an IRecordInfoImpl directly.
 */
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.impl.IRecordInfoImpl;
import com.jniwrapper.win32.automation.impl.ITypeInfoImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.InvokeKind;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

/**
 * Implementation of IRecordInfo
 */
public class IRecordInfoVTBL extends IUnknownVTBL
{
    /**
     * classMetaInfo is only forwarded to IUnknownVTBL.
     */
    public IRecordInfoVTBL(CoClassMetaInfo classMetaInfo)
    {
        // IUnknownVTBL's entries must exist first, since IRecordInfo derives directly from
        // IUnknown and its methods follow the three IUnknown slots.
        super(classMetaInfo);
        // Order mirrors IRecordInfo's method order, from recordInit through recordDestroy.
        // getFieldNames takes its count through a plain Pointer rather than Pointer.OutOnly; in
        // IRecordInfo::GetFieldNames that count is both input and output. putField and
        // putFieldNoCopy take an InvokeKind first, matching the flags argument of the COM methods.
        // recordCreateCopy's trailing 1 is the position of its out-pointer. recordCreate declares
        // no parameters at all.
        VirtualMethodCallback[] callbacks = new VirtualMethodCallback[]
        {
            new VirtualMethodCallback(   "recordInit",            new HResult(), new Parameter[]
                {
                    new Pointer.Void()
                }
            ),
            new VirtualMethodCallback(   "recordClear",            new HResult(), new Parameter[]
                {
                    new Pointer.Void()
                }
            ),
            new VirtualMethodCallback(   "recordCopy",            new HResult(), new Parameter[]
                {
                    new Pointer.Void(), new Pointer.Void()
                }
            ),
            new VirtualMethodCallback(   "getGuid",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new GUID())
                }, 0
            ),
            new VirtualMethodCallback(   "getName",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new BStr())
                }, 0
            ),
            new VirtualMethodCallback(   "getSize",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new ULongInt())
                }, 0
            ),
            new VirtualMethodCallback(   "getTypeInfo",            new HResult(), new Parameter[]
                {
                    new Pointer.OutOnly(new ITypeInfoImpl())
                }, 0
            ),
            new VirtualMethodCallback(   "getField",            new HResult(), new Parameter[]
                {
                    new Pointer.Void(), new OleStr(), new Pointer(new Variant())
                }
            ),
            new VirtualMethodCallback(   "getFieldNoCopy",            new HResult(), new Parameter[]
                {
                    new Pointer.Void(), new OleStr(), new Pointer(new Variant()), new Pointer.OutOnly(new Pointer.Void())
                }
            ),
            new VirtualMethodCallback(   "putField",            new HResult(), new Parameter[]
                {
                    new InvokeKind(), new Pointer.Void(), new OleStr(), new Pointer.Const(new Variant())
                }
            ),
            new VirtualMethodCallback(   "putFieldNoCopy",            new HResult(), new Parameter[]
                {
                    new InvokeKind(), new Pointer.Void(), new OleStr(), new Pointer.Const(new Variant())
                }
            ),
            new VirtualMethodCallback(   "getFieldNames",            new HResult(), new Parameter[]
                {
                    new Pointer(new ULongInt()), new Pointer.OutOnly(new ComplexArray(new BStr(), 1))
                }
            ),
            new VirtualMethodCallback(   "isMatchingType",            new VariantBool(), new Parameter[]
                {
                    new IRecordInfoImpl()
                }
            ),
            new VirtualMethodCallback(   "recordCreate",            new IRecordInfoImpl(),  new Parameter[]
                {
                }
            ),
            new VirtualMethodCallback(   "recordCreateCopy",            new HResult(), new Parameter[]
                {
                    new Pointer.Void(), new Pointer.OutOnly(new Pointer.Void())
                }, 1
            ),
            new VirtualMethodCallback(   "recordDestroy",            new HResult(), new Parameter[]
                {
                    new Pointer.Void()
                }
            )
        };
          
        // Appends the record entries after those of the superclass.
        addMembers(callbacks);
    }
}
