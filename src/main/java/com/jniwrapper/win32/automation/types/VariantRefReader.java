/*
 * Resolves the value that a by-reference (VT_BYREF) Variant points to, given the variant's type
 * code. getReferencedValue clears the VT_BYREF bit and picks the matching pointer accessor on the
 * Variant held by VariantTypeHelper. It then follows that pointer with getReferencedObject and
 * returns the result as a Parameter. Dispatch and unknown interface wrappers get
 * setAutoDelete(false) before they are returned.
 */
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

  /**
   * Returns null for VT_EMPTY, and also when a dispatch or unknown pointer's target is null.
   * Throws IllegalArgumentException for a code it cannot map.
   */
  public Object getReferencedValue(int type)
  {
    Variant variant = getVariant();
    Parameter value = null;
    // Masking off VT_BYREF lets one case label cover the base type, so VT_I4|VT_BYREF selects the
    // VT_I4 case. Other flag bits such as VT_ARRAY are kept, so combined codes fall through to
    // default.
    switch (type & ~VariantTypes.VT_BYREF)
    {
      case VariantTypes.VT_EMPTY:
        break;
      case VariantTypes.VT_I2:
        value = variant.getPiVal().getReferencedObject();
        break;
      case VariantTypes.VT_I4:
        value = variant.getPlVal().getReferencedObject();
        break;
      case VariantTypes.VT_R4:
        value = variant.getPfltVal().getReferencedObject();
        break;
      case VariantTypes.VT_R8:
        value = variant.getPdblVal().getReferencedObject();
        break;
      case VariantTypes.VT_DATE:
        value = variant.getPdate().getReferencedObject();
        break;
      case VariantTypes.VT_BSTR:
        value = variant.getPbstrVal().getReferencedObject();
        break;
      case VariantTypes.VT_DISPATCH:
        // The cast expects the referenced object to be an IDispatchImpl. A null target passes
        // through as a null result without touching auto-delete.
        IDispatchImpl iDispatchImpl = (IDispatchImpl)variant.getPpdispVal().getReferencedObject();
        if (iDispatchImpl != null)
        {
          iDispatchImpl.setAutoDelete(false);
        }
        value = iDispatchImpl;
        break;
      case VariantTypes.VT_ERROR:
        value = variant.getPscode().getReferencedObject();
        break;
      case VariantTypes.VT_BOOL:
        value = variant.getPboolVal().getReferencedObject();
        break;
      case VariantTypes.VT_VARIANT:
        value = variant.getPvarVal().getReferencedObject();
        break;
      case VariantTypes.VT_UNKNOWN:
        IUnknownImpl iUnknownImpl = (IUnknownImpl)variant.getPpunkVal().getReferencedObject();
        if (iUnknownImpl != null)
        {
          iUnknownImpl.setAutoDelete(false);
        }
        value = iUnknownImpl;
        break;
      case VariantTypes.VT_DECIMAL:
        value = variant.getPdecVal().getReferencedObject();
        break;
      case VariantTypes.VT_I1:
        value = variant.getPcVal().getReferencedObject();
        break;
      case VariantTypes.VT_UI1:
        value = variant.getPbVal().getReferencedObject();
        break;
      case VariantTypes.VT_UI2:
        value = variant.getPuiVal().getReferencedObject();
        break;
      case VariantTypes.VT_UI4:
        value = variant.getPulVal().getReferencedObject();
        break;
      // Signed and unsigned 64-bit codes share one pointer accessor, so callers get the same
      // Parameter type for both.
      case VariantTypes.VT_I8:
      case VariantTypes.VT_UI8:
        value = variant.getPllVal().getReferencedObject();
        break;
      case VariantTypes.VT_INT:
        value = variant.getPintVal().getReferencedObject();
        break;
      case VariantTypes.VT_UINT:
        value = variant.getPuintVal().getReferencedObject();
        break;
      // Record and array codes use the Variant's own record and array accessors instead of
      // dereferencing a typed pointer.
      case VariantTypes.VT_RECORD:
        value = variant.getPvRecord();
        break;
      case VariantTypes.VT_SAFEARRAY:
      case VariantTypes.VT_ARRAY:
        value = variant.getSafeArray();
        break;
      default:
        // Combined codes reach here, such as VT_ARRAY with an element type. Any code with the
        // VT_ARRAY or VT_VECTOR bit set is read as the SafeArray, and every other code is
        // rejected.
        FlagSet flags = new FlagSet(type);
        if (flags.contains(VariantTypes.VT_ARRAY) || flags.contains(VariantTypes.VT_VECTOR))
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
