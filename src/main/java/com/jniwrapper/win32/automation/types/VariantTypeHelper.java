/*
 * Base for the Variant readers. It holds the Variant they work on and offers tests that sort a
 * type code into simple, object, decimal and reference groups. It also has a setter that stores or
 * clears the Variant's SafeArray pointer.
 */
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

  /**
   * The VT_BYREF bit is dropped first, so VT_I4|VT_BYREF counts as simple just like VT_I4. VT_UI8
   * has no case here and returns false.
   */
  protected boolean isSimpleType(int type)
  {
    switch (stripByRefFlag(type))
    {
      case VariantTypes.VT_I2:
      case VariantTypes.VT_I4:
      case VariantTypes.VT_R4:
      case VariantTypes.VT_R8:
      case VariantTypes.VT_BOOL:
      case VariantTypes.VT_I1:
      case VariantTypes.VT_UI1:
      case VariantTypes.VT_UI2:
      case VariantTypes.VT_UI4:
      case VariantTypes.VT_I8:
      case VariantTypes.VT_INT:
      case VariantTypes.VT_UINT:
        return true;
    }
    return false;
  }

  protected boolean hasArrayFlag(int type)
  {
    return (type & VariantTypes.VT_ARRAY) != 0;
  }

  protected boolean isObjectType(int type)
  {
    // Unlike the neighbouring tests, this one compares the code as given. A code with VT_BYREF set
    // therefore matches no case and returns false.
    switch (type)
    {
      case VariantTypes.VT_CY:
      case VariantTypes.VT_DATE:
      case VariantTypes.VT_BSTR:
      case VariantTypes.VT_DISPATCH:
      case VariantTypes.VT_ERROR:
      case VariantTypes.VT_UNKNOWN:
      case VariantTypes.VT_DECIMAL:
      case VariantTypes.VT_RECORD:
        return true;
    }
    return false;
  }

  protected boolean isDecimalType(int type)
  {
    return stripByRefFlag(type) == VariantTypes.VT_DECIMAL;
  }

  protected boolean isReferenceType(int type)
  {
    switch (stripByRefFlag(type))
    {
      case VariantTypes.VT_CY:
      case VariantTypes.VT_DATE:
      case VariantTypes.VT_BSTR:
      case VariantTypes.VT_DISPATCH:
      case VariantTypes.VT_ERROR:
      case VariantTypes.VT_VARIANT:
      case VariantTypes.VT_UNKNOWN:
      case VariantTypes.VT_DECIMAL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Clears only the VT_BYREF bit. Other flags such as VT_ARRAY are kept, so
   * VT_ARRAY|VT_BYREF|VT_I4 becomes VT_ARRAY|VT_I4.
   */
  protected static int stripByRefFlag(int type)
  {
    if ((type & VariantTypes.VT_BYREF) != 0)
    {
      type &= ~VariantTypes.VT_BYREF;
    }
    return type;
  }

  public void setSafeArray(SafeArray safeArray)
  {
    // A null array writes a zero pointer into the parray field. Otherwise the field is initialised
    // from the given SafeArray.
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
