package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.util.FlagSet;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

/**
 * Reader for the <code>Variant</code>'s plain value.
 *
 */

/*package*/ class VariantValueReader extends VariantTypeHelper
{
  public VariantValueReader(Variant variant)
  {
    super(variant);
  }

  public Object getValue(int type)
  {
    Variant variant = getVariant();
    Parameter value = null;
    switch (type)
    {
      case 1:  // VT_NULL
      case 0:  // VT_EMPTY
        break;
      case 2:  // VT_I2
        value = variant.getIVal();
        break;
      case 3:  // VT_I4
        value = variant.getLVal();
        break;
      case 4:  // VT_R4
        value = variant.getFltVal();
        break;
      case 5:  // VT_R8
        value = variant.getDblVal();
        break;
      case 6:  // VT_CY
        value = variant.getCiVal();
        break;
      case 7:  // VT_DATE
        value = variant.getDate();
        break;
      case 8:  // VT_BSTR
        value = variant.getBstrVal();
        break;
      case 9:  // VT_DISPATCH
        IDispatchImpl iDispatchImpl = (IDispatchImpl)variant.getPdispVal();
        iDispatchImpl.setAutoDelete(false);
        value = iDispatchImpl;
        break;
      case 10: // VT_ERROR
        value = variant.getScode();
        break;
      case 11: // VT_BOOL
        value = variant.getBoolVal();
        break;
      case 12: // VT_VARIANT
        value = variant.getPvarVal().getReferencedObject();
        break;
      case 13: // VT_UNKNOWN
        IUnknownImpl iUnknownImpl = (IUnknownImpl)variant.getPunkVal();
        iUnknownImpl.setAutoDelete(false);
        value = iUnknownImpl;
        break;
      case 14: // VT_DECIMAL
        value = variant.getDecVal();
        break;
      case 16: // VT_I1
        value = variant.getCVal();
        break;
      case 17: // VT_UI1
        value = variant.getBVal();
        break;
      case 18: // VT_UI2
        value = variant.getUiVal();
        break;
      case 19: // VT_UI4
        value = variant.getUlVal();
        break;
      case 20: // VT_I8
      case 21: // VT_UI8
        value = variant.getLlVal();
        break;
      case 22: // VT_INT
        value = variant.getIntVal();
        break;
      case 23: // VT_UINT
        value = variant.getUintVal();
        break;
      case 36: // VT_RECORD
        value = variant.getPvRecord();
        break;
      default:
        FlagSet flags = new FlagSet(type);
        // VT_ARRAY or VT_VECTOR
        if (flags.contains(8192L) || flags.contains(4096L))
        {
          value = variant.getSafeArray();
        }
        else
        {
          throw new IllegalArgumentException("Unsupported variant type: " + type);
        }
        break;
    }
    return value;
  }

  /**
   * Reads the value of the given type, discarding the result.
   */
  void touchValue(int vt)
  {
    Variant variant = getVariant();
    switch (vt)
    {
      case 2:  // VT_I2
        variant.getIVal();
        break;
      case 3:  // VT_I4
        variant.getLVal();
        break;
      case 4:  // VT_R4
        variant.getFltVal();
        break;
      case 5:  // VT_R8
        variant.getDblVal();
        break;
      case 6:  // VT_CY
        variant.getCiVal();
        break;
      case 7:  // VT_DATE
        variant.getDate();
        break;
      case 8:  // VT_BSTR
        variant.getBstrVal();
        break;
      case 9:  // VT_DISPATCH
        variant.getPdispVal();
        break;
      case 10: // VT_ERROR
        variant.getScode();
        break;
      case 11: // VT_BOOL
        variant.getBoolVal();
        break;
      case 12: // VT_VARIANT
        variant.getPvarVal();
        break;
      case 13: // VT_UNKNOWN
        variant.getPunkVal();
        break;
      case 14: // VT_DECIMAL
        variant.getDecVal();
        break;
      case 16: // VT_I1
        variant.getCVal();
        break;
      case 17: // VT_UI1
        variant.getBVal();
        break;
      case 18: // VT_UI2
        variant.getUiVal();
        break;
      case 19: // VT_UI4
        variant.getUlVal();
        break;
      case 20: // VT_I8
      case 21: // VT_UI8
        variant.getLlVal();
        break;
      case 22: // VT_INT
        variant.getIntVal();
        break;
      case 23: // VT_UINT
        variant.getUintVal();
        break;
      case 36: // VT_RECORD
        variant.getPvRecord();
        break;
      default:
        FlagSet flags = new FlagSet(vt);
        // not VT_RESERVED, and VT_ARRAY or VT_VECTOR
        if (!flags.contains(32768L) && (flags.contains(8192L) || flags.contains(4096L)))
        {
          variant.getSafeArray();
        }
        break;
    }
  }
}
