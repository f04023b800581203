package com.jniwrapper.win32.automation.types;

/*package*/ class VariantTypeHelper
{
  private Variant variant;

  public VariantTypeHelper(Variant variant)
  {
    this.variant = variant;
  }

  protected Variant getVariant()
  {
    return variant;
  }

  protected void unsupported()
  {
    throw new IllegalArgumentException();
  }

  protected boolean isSimpleType(int type)
  {
    switch (stripByRefFlag(type))
    {
      case 2:  // VT_I2
      case 3:  // VT_I4
      case 4:  // VT_R4
      case 5:  // VT_R8
      case 11: // VT_BOOL
      case 16: // VT_I1
      case 17: // VT_UI1
      case 18: // VT_UI2
      case 19: // VT_UI4
      case 20: // VT_I8
      case 22: // VT_INT
      case 23: // VT_UINT
        return true;
    }
    return false;
  }

  protected boolean hasArrayFlag(int type)
  {
    // VT_ARRAY
    return (type & 0x2000) != 0;
  }

  protected boolean isObjectType(int type)
  {
    switch (type)
    {
      case 6:  // VT_CY
      case 7:  // VT_DATE
      case 8:  // VT_BSTR
      case 9:  // VT_DISPATCH
      case 10: // VT_ERROR
      case 13: // VT_UNKNOWN
      case 14: // VT_DECIMAL
      case 36: // VT_RECORD
        return true;
    }
    return false;
  }

  protected boolean isDecimalType(int type)
  {
    // VT_DECIMAL
    return stripByRefFlag(type) == 14;
  }

  protected boolean isReferenceType(int type)
  {
    switch (stripByRefFlag(type))
    {
      case 6:  // VT_CY
      case 7:  // VT_DATE
      case 8:  // VT_BSTR
      case 9:  // VT_DISPATCH
      case 10: // VT_ERROR
      case 12: // VT_VARIANT
      case 13: // VT_UNKNOWN
      case 14: // VT_DECIMAL
        return true;
      default:
        return false;
    }
  }

  protected static int stripByRefFlag(int type)
  {
    // VT_BYREF
    if ((type & 0x4000) != 0)
    {
      type &= ~0x4000;
    }
    return type;
  }

  public void setSafeArray(SafeArray safeArray)
  {
    if (safeArray == null)
    {
      getVariant().getParray().setValue(0L);
    }
    else
    {
      getVariant().initParray(safeArray);
    }
  }
}
