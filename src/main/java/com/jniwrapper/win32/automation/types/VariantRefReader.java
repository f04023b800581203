package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.util.FlagSet;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

/**
 * Reader for the <code>Variant</code> reference's (VT_BYREF) referenced value.
 *
 */

/*package*/ class VariantRefReader extends VariantTypeHelper
{
  public VariantRefReader(Variant variant)
  {
    super(variant);
  }

  public Object getReferencedValue(int type)
  {
    Variant variant = getVariant();
    Parameter value = null;
    // strip VT_BYREF
    switch (type & ~0x4000)
    {
      case 0:  // VT_EMPTY
        break;
      case 2:  // VT_I2
        value = variant.getPiVal().getReferencedObject();
        break;
      case 3:  // VT_I4
        value = variant.getPlVal().getReferencedObject();
        break;
      case 4:  // VT_R4
        value = variant.getPfltVal().getReferencedObject();
        break;
      case 5:  // VT_R8
        value = variant.getPdblVal().getReferencedObject();
        break;
      case 7:  // VT_DATE
        value = variant.getPdate().getReferencedObject();
        break;
      case 8:  // VT_BSTR
        value = variant.getPbstrVal().getReferencedObject();
        break;
      case 9:  // VT_DISPATCH
        IDispatchImpl iDispatchImpl = (IDispatchImpl)variant.getPpdispVal().getReferencedObject();
        if (iDispatchImpl != null)
        {
          iDispatchImpl.setAutoDelete(false);
        }
        value = iDispatchImpl;
        break;
      case 10: // VT_ERROR
        value = variant.getPscode().getReferencedObject();
        break;
      case 11: // VT_BOOL
        value = variant.getPboolVal().getReferencedObject();
        break;
      case 12: // VT_VARIANT
        value = variant.getPvarVal().getReferencedObject();
        break;
      case 13: // VT_UNKNOWN
        IUnknownImpl iUnknownImpl = (IUnknownImpl)variant.getPpunkVal().getReferencedObject();
        if (iUnknownImpl != null)
        {
          iUnknownImpl.setAutoDelete(false);
        }
        value = iUnknownImpl;
        break;
      case 14: // VT_DECIMAL
        value = variant.getPdecVal().getReferencedObject();
        break;
      case 16: // VT_I1
        value = variant.getPcVal().getReferencedObject();
        break;
      case 17: // VT_UI1
        value = variant.getPbVal().getReferencedObject();
        break;
      case 18: // VT_UI2
        value = variant.getPuiVal().getReferencedObject();
        break;
      case 19: // VT_UI4
        value = variant.getPulVal().getReferencedObject();
        break;
      case 20: // VT_I8
      case 21: // VT_UI8
        value = variant.getPllVal().getReferencedObject();
        break;
      case 22: // VT_INT
        value = variant.getPintVal().getReferencedObject();
        break;
      case 23: // VT_UINT
        value = variant.getPuintVal().getReferencedObject();
        break;
      case 36: // VT_RECORD
        value = variant.getPvRecord();
        break;
      case 27:   // VT_SAFEARRAY
      case 8192: // VT_ARRAY
        value = variant.getSafeArray();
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
}
