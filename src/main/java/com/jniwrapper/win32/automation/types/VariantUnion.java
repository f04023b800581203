/*
 * A variant-data union whose members are built lazily and made active on demand. Each select
 * method creates its typed parameter once, makes it the union's active member and returns that
 * same cached object, which callers then read or write. The union starts with no members and
 * reports a fixed length and alignment of 16 bytes on 64-bit platforms and 8 otherwise, whatever
 * member is active. Reads from a buffer clear the active member first, copyFrom duplicates the raw
 * bytes of another union, and clone, index-based selection and member listing all throw
 * UnsupportedOperationException.
 */
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Char;
import com.jniwrapper.DataBuffer;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.IOPerformer;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Int8;
import com.jniwrapper.MemoryAccessViolationException;
import com.jniwrapper.Parameter;
import com.jniwrapper.PlatformContext;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.ULongInt;
import com.jniwrapper.UShortInt;
import com.jniwrapper.Union;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.IRecordInfo;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.impl.IRecordInfoImpl;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CY;
import com.jniwrapper.win32.com.types.Date;
import com.jniwrapper.win32.com.types.SCode;

/**
 * The implementation of a union for Variant data.
 *
 */
class VariantUnion extends Union
{
  /**
   * Both getLength and getAlignmentRequirement return this value, and copyFrom copies exactly this
   * many bytes. For example, on x64 selecting an Int8 still gives a 16-byte union.
   */
  public final static int SIZE = PlatformContext.isX64() ? 16 : 8;

  /**
   * Shared empty member array for the superclass constructor, because members are never listed up
   * front and are only attached one at a time through setActiveMember.
   */
  private static Parameter[] EMPTY_PARAMS = new Parameter[0];

  /**
   * Value members. Each field stays null until its getter first runs, after which every later
   * select call reuses the same instance.
   */
  private Int64 int64Value;
  private Int32 int32Value;
  private UInt8 uint8Value;
  private Int16 int16Value;
  private SingleFloat floatValue;
  private DoubleFloat doubleValue;
  private VariantBool boolValue;
  private SCode scodeValue;
  private CY cyValue;
  private Date dateValue;
  private BStr bstrValue;
  private IUnknown unknownValue;
  private IDispatch dispatchValue;

  /**
   * Pointer members for by-reference variants. Each getter wraps a newly created referent of the
   * matching type the first time it is called.
   */
  private Pointer uint8Pointer;
  private Pointer.Void voidPointerField;
  private Pointer int16Pointer;
  private Pointer int32Pointer;
  private Pointer int64Pointer;
  private Pointer floatPointer;
  private Pointer doublePointer;
  private Pointer boolPointer;
  private Pointer scodePointer;
  private Pointer cyPointer;
  private Pointer datePointer;
  private Pointer bstrPointer;
  private Pointer unknownPointer;
  private Pointer dispatchPointer;
  private Pointer voidRefPointer;
  private Pointer variantPointer;

  /**
   * Further lazily created value and pointer members, built the same way as those above.
   */
  private Pointer.Void voidValue;
  private Int8 int8Value;
  private UInt16 uint16Value;
  private UInt32 uint32Value;
  /**
   * This Int64 is separate from int64Value, so selectSignedLong and selectInt64 return different
   * objects even though the two values have the same type.
   */
  private Int64 signedLongValue;
  private Int intValue;
  private UInt uintValue;
  private Pointer decimalPointer;
  private Pointer charPointer;
  private Pointer ushortPointer;
  private Pointer ulongPointer;
  private Pointer longPointer;
  private Pointer intPointer;
  private Pointer uintPointer;

  /**
   * The record members are created together inside getRecordStructure and stay null until one of
   * the record select methods has run.
   */
  private Structure recordStructure;
  private Pointer.Void recordPointerValue;
  private IRecordInfoImpl recordInfo;

  private Int64 getInt64Value()
  {
    if (int64Value == null)
    {
      int64Value = new Int64();
    }
    return int64Value;
  }

  private Int32 getInt32Value()
  {
    if (int32Value == null)
    {
      int32Value = new Int32();
    }
    return int32Value;
  }

  private UInt8 getUint8Value()
  {
    if (uint8Value == null)
    {
      uint8Value = new UInt8();
    }
    return uint8Value;
  }

  private Int16 getInt16Value()
  {
    if (int16Value == null)
    {
      int16Value = new Int16();
    }
    return int16Value;
  }

  private SingleFloat getFloatValue()
  {
    if (floatValue == null)
    {
      floatValue = new SingleFloat();
    }
    return floatValue;
  }

  private DoubleFloat getDoubleValue()
  {
    if (doubleValue == null)
    {
      doubleValue = new DoubleFloat();
    }
    return doubleValue;
  }

  private VariantBool getBoolValue()
  {
    if (boolValue == null)
    {
      boolValue = new VariantBool();
    }
    return boolValue;
  }

  private SCode getScodeValue()
  {
    if (scodeValue == null)
    {
      scodeValue = new SCode();
    }
    return scodeValue;
  }

  private CY getCyValue()
  {
    if (cyValue == null)
    {
      cyValue = new CY();
    }
    return cyValue;
  }

  private Date getDateValue()
  {
    if (dateValue == null)
    {
      dateValue = new Date();
    }
    return dateValue;
  }

  /**
   * The BStr is marked auto-delete when it is created, as are the IUnknown and IDispatch members
   * and the referents of their pointer members below.
   */
  private BStr getBstrValue()
  {
    if (bstrValue == null)
    {
      bstrValue = new BStr();
      bstrValue.setAutoDelete(true);
    }
    return bstrValue;
  }

  /**
   * The field is typed as the IUnknown interface but holds an IUnknownImpl, so the impl-only
   * setAutoDelete call needs a cast.
   */
  private IUnknown getUnknownValue()
  {
    if (unknownValue == null)
    {
      unknownValue = new IUnknownImpl();
      ((IUnknownImpl)unknownValue).setAutoDelete(true);
    }
    return unknownValue;
  }

  private IDispatch getDispatchValue()
  {
    if (dispatchValue == null)
    {
      dispatchValue = new IDispatchImpl();
      ((IDispatchImpl)dispatchValue).setAutoDelete(true);
    }
    return dispatchValue;
  }

  private Pointer getUint8Pointer()
  {
    if (uint8Pointer == null)
    {
      uint8Pointer = new Pointer(new UInt8());
    }
    return uint8Pointer;
  }

  private Pointer.Void getVoidPointerField()
  {
    if (voidPointerField == null)
    {
      voidPointerField = new Pointer.Void();
    }
    return voidPointerField;
  }

  private Pointer getInt16Pointer()
  {
    if (int16Pointer == null)
    {
      int16Pointer = new Pointer(new Int16());
    }
    return int16Pointer;
  }

  private Pointer getInt32Pointer()
  {
    if (int32Pointer == null)
    {
      int32Pointer = new Pointer(new Int32());
    }
    return int32Pointer;
  }

  private Pointer getInt64Pointer()
  {
    if (int64Pointer == null)
    {
      int64Pointer = new Pointer(new Int64());
    }
    return int64Pointer;
  }

  private Pointer getFloatPointer()
  {
    if (floatPointer == null)
    {
      floatPointer = new Pointer(new SingleFloat());
    }
    return floatPointer;
  }

  private Pointer getDoublePointer()
  {
    if (doublePointer == null)
    {
      doublePointer = new Pointer(new DoubleFloat());
    }
    return doublePointer;
  }

  private Pointer getBoolPointer()
  {
    if (boolPointer == null)
    {
      boolPointer = new Pointer(new VariantBool());
    }
    return boolPointer;
  }

  private Pointer getScodePointer()
  {
    if (scodePointer == null)
    {
      scodePointer = new Pointer(new SCode());
    }
    return scodePointer;
  }

  private Pointer getCyPointer()
  {
    if (cyPointer == null)
    {
      cyPointer = new Pointer(new CY());
    }
    return cyPointer;
  }

  private Pointer getDatePointer()
  {
    if (datePointer == null)
    {
      datePointer = new Pointer(new Date());
    }
    return datePointer;
  }

  private Pointer getBstrPointer()
  {
    if (bstrPointer == null)
    {
      BStr bstr = new BStr();
      bstr.setAutoDelete(true);
      bstrPointer = new Pointer(bstr);
    }
    return bstrPointer;
  }

  private Pointer getUnknownPointer()
  {
    if (unknownPointer == null)
    {
      IUnknownImpl iUnknownImpl = new IUnknownImpl();
      iUnknownImpl.setAutoDelete(true);
      unknownPointer = new Pointer(iUnknownImpl);
    }
    return unknownPointer;
  }

  private Pointer getDispatchPointer()
  {
    if (dispatchPointer == null)
    {
      IDispatchImpl iDispatchImpl = new IDispatchImpl();
      iDispatchImpl.setAutoDelete(true);
      dispatchPointer = new Pointer(iDispatchImpl);
    }
    return dispatchPointer;
  }

  /**
   * Building the referent calls selectVoidPointer, which sets the void pointer field as the active
   * member as a side effect. When this runs from selectVoidRefPointer, the active member is then
   * replaced by the returned pointer. The new pointer refers to the same Pointer.Void object that
   * selectVoidPointer returns, so the two share it.
   */
  private Pointer getVoidRefPointer()
  {
    if (voidRefPointer == null)
    {
      voidRefPointer = new Pointer(selectVoidPointer());
    }
    return voidRefPointer;
  }

  /**
   * The referent is a fresh nested Variant, so a by-reference variant reads into its own Variant
   * instance.
   */
  private Pointer getVariantPointer()
  {
    if (variantPointer == null)
    {
      Variant variant = new Variant();
      variantPointer = new Pointer(variant);
    }
    return variantPointer;
  }

  private Pointer.Void getVoidValue()
  {
    if (voidValue == null)
    {
      voidValue = new Pointer.Void();
    }
    return voidValue;
  }

  private Int8 getInt8Value()
  {
    if (int8Value == null)
    {
      int8Value = new Int8();
    }
    return int8Value;
  }

  private UInt16 getUint16Value()
  {
    if (uint16Value == null)
    {
      uint16Value = new UInt16();
    }
    return uint16Value;
  }

  private UInt32 getUint32Value()
  {
    if (uint32Value == null)
    {
      uint32Value = new UInt32();
    }
    return uint32Value;
  }

  private Int64 getSignedLongValue()
  {
    if (signedLongValue == null)
    {
      signedLongValue = new Int64();
    }
    return signedLongValue;
  }

  private Int getIntValue()
  {
    if (intValue == null)
    {
      intValue = new Int();
    }
    return intValue;
  }

  private UInt getUintValue()
  {
    if (uintValue == null)
    {
      uintValue = new UInt();
    }
    return uintValue;
  }

  private Pointer getDecimalPointer()
  {
    if (decimalPointer == null)
    {
      decimalPointer = new Pointer(new Decimal());
    }
    return decimalPointer;
  }

  private Pointer getCharPointer()
  {
    if (charPointer == null)
    {
      charPointer = new Pointer(new Char());
    }
    return charPointer;
  }

  private Pointer getUshortPointer()
  {
    if (ushortPointer == null)
    {
      ushortPointer = new Pointer(new UShortInt());
    }
    return ushortPointer;
  }

  private Pointer getUlongPointer()
  {
    if (ulongPointer == null)
    {
      ulongPointer = new Pointer(new ULongInt());
    }
    return ulongPointer;
  }

  /**
   * Despite the name, the referent is an Int64, the same type that backs selectSignedLong.
   */
  private Pointer getLongPointer()
  {
    if (longPointer == null)
    {
      longPointer = new Pointer(new Int64());
    }
    return longPointer;
  }

  private Pointer getIntPointer()
  {
    if (intPointer == null)
    {
      intPointer = new Pointer(new Int());
    }
    return intPointer;
  }

  private Pointer getUintPointer()
  {
    if (uintPointer == null)
    {
      uintPointer = new Pointer(new UInt());
    }
    return uintPointer;
  }

  /**
   * Builds a two-member structure, the void pointer followed by the record info, with an alignment
   * argument of 8. Both record select methods activate this same structure and return one of its
   * parts, so the pointer and the record info are always read and written together.
   */
  private Structure getRecordStructure()
  {
    if (recordStructure == null)
    {
      recordPointerValue = new Pointer.Void();
      recordInfo = new IRecordInfoImpl();
      recordStructure = new Structure(new Parameter[]{
          recordPointerValue,
          recordInfo,
      }, (short)8);
    }
    return recordStructure;
  }

  /**
   * Creates the union with no members. setCheckMembers(false) follows directly, because members
   * are only supplied later through setActiveMember.
   */
  public VariantUnion()
  {
    super(EMPTY_PARAMS);
    setCheckMembers(false);
  }

  /**
   * Fixed at SIZE whatever the active member is, so the union's footprint never depends on which
   * member was last selected.
   */
  public int getLength()
  {
    return SIZE;
  }

  public int getAlignmentRequirement()
  {
    return SIZE;
  }

  /**
   * Cloning always throws, so copies must go through copyFrom into another VariantUnion instead.
   */
  public Object clone()
  {
    throw new UnsupportedOperationException("Method clone() is not implemented");
  }

  /**
   * Every select method follows this pattern. It fetches or creates the cached member, makes it
   * active with force set to true, and returns the same object, so changes the caller makes to the
   * returned value go through the active member.
   */
  public Int64 selectInt64()
  {
    setActiveMember(getInt64Value());
    return getInt64Value();
  }

  public Int32 selectInt32()
  {
    setActiveMember(getInt32Value());
    return getInt32Value();
  }

  public UInt8 selectUint8()
  {
    setActiveMember(getUint8Value());
    return getUint8Value();
  }

  public Int16 selectInt16()
  {
    setActiveMember(getInt16Value());
    return getInt16Value();
  }

  public SingleFloat selectFloat()
  {
    setActiveMember(getFloatValue());
    return getFloatValue();
  }

  public DoubleFloat selectDouble()
  {
    setActiveMember(getDoubleValue());
    return getDoubleValue();
  }

  public VariantBool selectBool()
  {
    setActiveMember(getBoolValue());
    return getBoolValue();
  }

  public SCode selectScode()
  {
    setActiveMember(getScodeValue());
    return getScodeValue();
  }

  public CY selectCy()
  {
    setActiveMember(getCyValue());
    return getCyValue();
  }

  public Date selectDate()
  {
    setActiveMember(getDateValue());
    return getDateValue();
  }

  public BStr selectBstr()
  {
    setActiveMember(getBstrValue());
    return getBstrValue();
  }

  /**
   * The cast is needed because setActiveMember takes a Parameter while the getter returns the
   * IUnknown interface type. The cast works because the object is an IUnknownImpl.
   */
  public IUnknown selectUnknown()
  {
    setActiveMember((Parameter)getUnknownValue());
    return getUnknownValue();
  }

  public IDispatch selectDispatch()
  {
    setActiveMember((Parameter)getDispatchValue());
    return getDispatchValue();
  }

  /**
   * The member is held in a local, so the object made active and the object returned are the same
   * even though the getter is only called once.
   */
  public Pointer.Void selectVoidPointer()
  {
    Pointer.Void voidPointer = getVoidPointerField();
    setActiveMember(voidPointer);
    return voidPointer;
  }

  public Pointer selectUint8Pointer()
  {
    setActiveMember(getUint8Pointer());
    return getUint8Pointer();
  }

  public Pointer selectInt16Pointer()
  {
    setActiveMember(getInt16Pointer());
    return getInt16Pointer();
  }

  public Pointer selectInt32Pointer()
  {
    setActiveMember(getInt32Pointer());
    return getInt32Pointer();
  }

  public Pointer selectInt64Pointer()
  {
    setActiveMember(getInt64Pointer());
    return getInt64Pointer();
  }

  public Pointer selectFloatPointer()
  {
    setActiveMember(getFloatPointer());
    return getFloatPointer();
  }

  public Pointer selectDoublePointer()
  {
    setActiveMember(getDoublePointer());
    return getDoublePointer();
  }

  public Pointer selectBoolPointer()
  {
    setActiveMember(getBoolPointer());
    return getBoolPointer();
  }

  public Pointer selectScodePointer()
  {
    setActiveMember(getScodePointer());
    return getScodePointer();
  }

  public Pointer selectCyPointer()
  {
    setActiveMember(getCyPointer());
    return getCyPointer();
  }

  public Pointer selectDatePointer()
  {
    setActiveMember(getDatePointer());
    return getDatePointer();
  }

  public Pointer selectBstrPointer()
  {
    setActiveMember(getBstrPointer());
    return getBstrPointer();
  }

  public Pointer selectUnknownPointer()
  {
    setActiveMember(getUnknownPointer());
    return getUnknownPointer();
  }

  public Pointer selectDispatchPointer()
  {
    setActiveMember(getDispatchPointer());
    return getDispatchPointer();
  }

  public Pointer selectVoidRefPointer()
  {
    setActiveMember(getVoidRefPointer());
    return getVoidRefPointer();
  }

  public Pointer selectVariantPointer()
  {
    setActiveMember(getVariantPointer());
    return getVariantPointer();
  }

  public Pointer.Void selectVoidValue()
  {
    setActiveMember(getVoidValue());
    return getVoidValue();
  }

  /**
   * These return the field directly instead of calling the getter twice. The getter call on the
   * line before guarantees the field is non-null.
   */
  public Int8 selectInt8()
  {
    setActiveMember(getInt8Value());
    return int8Value;
  }

  public UInt16 selectUint16()
  {
    setActiveMember(getUint16Value());
    return uint16Value;
  }

  public UInt32 selectUint32()
  {
    setActiveMember(getUint32Value());
    return uint32Value;
  }

  public Int64 selectSignedLong()
  {
    setActiveMember(getSignedLongValue());
    return signedLongValue;
  }

  public Int selectInt()
  {
    setActiveMember(getIntValue());
    return intValue;
  }

  public UInt selectUint()
  {
    setActiveMember(getUintValue());
    return uintValue;
  }

  public Pointer selectDecimalPointer()
  {
    setActiveMember(getDecimalPointer());
    return decimalPointer;
  }

  public Pointer selectCharPointer()
  {
    setActiveMember(getCharPointer());
    return charPointer;
  }

  public Pointer selectUshortPointer()
  {
    setActiveMember(getUshortPointer());
    return ushortPointer;
  }

  public Pointer selectUlongPointer()
  {
    setActiveMember(getUlongPointer());
    return ulongPointer;
  }

  public Pointer selectLongPointer()
  {
    setActiveMember(getLongPointer());
    return longPointer;
  }

  public Pointer selectIntPointer()
  {
    setActiveMember(getIntPointer());
    return intPointer;
  }

  public Pointer selectUintPointer()
  {
    setActiveMember(getUintPointer());
    return uintPointer;
  }

  /**
   * Activates the whole record structure, not just its pointer, and returns the pointer part of
   * it.
   */
  public Pointer.Void selectRecordPointer()
  {
    setActiveMember(getRecordStructure());
    return recordPointerValue;
  }

  /**
   * Activates the same structure as selectRecordPointer and returns its second part, so calling
   * either method leaves both parts active.
   */
  public IRecordInfo selectRecordInfo()
  {
    setActiveMember(getRecordStructure());
    return recordInfo;
  }

  /**
   * Copies SIZE raw bytes from the other union's buffer at its offset into this union's buffer at
   * its own offset. The active member here is not changed, so the copied bytes are seen through
   * whatever member this union already has active.
   */
  void copyFrom(VariantUnion other)
  {
    byte[] data = other.getDataBuffer().readByteArray(other.getDataBufferOffset(), SIZE);
    getDataBuffer().writeByteArray(getDataBufferOffset(), data);
  }

  /**
   * Reads this complex parameter's state from a DataBuffer at the specified offset.
   *
   * @param dataBuffer  buffer from where the parameter's data is read
   * @param offset      offset in the specified buffer
   * @param copyBack    passed on to the superclass
   * @throws com.jniwrapper.MemoryAccessViolationException
   *          if reading data would cause an access violation
   */
  public void read(DataBuffer dataBuffer, int offset, boolean copyBack) throws MemoryAccessViolationException
  {
    // Clears the active member before delegating to the superclass read. After a read, the active
    // member stays null until a select method is called again.
    setActiveMember(null);
    super.read(dataBuffer, offset, copyBack);
  }

  protected void acceptIOPerformer(IOPerformer iop, DataBuffer dataBuffer, int offset, boolean isReading, boolean doCopyBack)
  {
    // Only the reading direction clears the active member. When writing, the selected member is
    // kept so that its value is the one written.
    if (isReading)
    {
      setActiveMember(null);
    }
    super.acceptIOPerformer(iop, dataBuffer, offset, isReading, doCopyBack);
  }

  /**
   * Always passes force as true to the two-argument overload.
   */
  public void setActiveMember(Parameter activeMember)
  {
    setActiveMember(activeMember, true);
  }

  /**
   * Selection by index is not supported because the union has no fixed member list to index into.
   * Members can only be chosen by passing the parameter object itself.
   */
  public void setActiveMember(int index)
  {
    throw new UnsupportedOperationException("Method setActiveMember(int) is not supported");
  }

  public void setActiveMember(int index, boolean force)
  {
    throw new UnsupportedOperationException("Method setActiveMember(int, boolean) is not supported");
  }

  /**
   * Throws instead of returning a list, because the union never keeps more than the one member
   * that is currently active.
   */
  public Parameter[] getMembers()
  {
    throw new UnsupportedOperationException("Method getMembers() is not supported");
  }

}
