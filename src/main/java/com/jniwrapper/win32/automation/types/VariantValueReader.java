/*
 * Reads a Variant's value that is stored in the Variant itself, for a given type code. getValue
 * maps each base type code to the Variant accessor for that union member and returns the resulting
 * Parameter. It turns off auto-delete on dispatch and unknown interface wrappers. Codes carrying
 * VT_ARRAY or VT_VECTOR return the Variant's SafeArray. touchValue walks the same mapping but
 * discards each result, and it leaves unmatched codes alone instead of throwing.
 */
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

  /**
   * The code is matched exactly, so a code with VT_BYREF set matches no base case. Such a code
   * goes to default and is rejected unless it also has an array or vector bit. VT_NULL and
   * VT_EMPTY give null.
   */
  public Object getValue(int type)
  {
    Variant variant = getVariant();
    Parameter value = null;
    switch (type)
    {
      case VariantTypes.VT_NULL:
      case VariantTypes.VT_EMPTY:
        break;
      case VariantTypes.VT_I2:
        value = variant.getIVal();
        break;
      case VariantTypes.VT_I4:
        value = variant.getLVal();
        break;
      case VariantTypes.VT_R4:
        value = variant.getFltVal();
        break;
      case VariantTypes.VT_R8:
        value = variant.getDblVal();
        break;
      case VariantTypes.VT_CY:
        value = variant.getCiVal();
        break;
      case VariantTypes.VT_DATE:
        value = variant.getDate();
        break;
      case VariantTypes.VT_BSTR:
        value = variant.getBstrVal();
        break;
      case VariantTypes.VT_DISPATCH:
        // The cast result is used directly, so the accessor must return an IDispatchImpl for this
        // type. Auto-delete is switched off before the wrapper is returned.
        IDispatchImpl iDispatchImpl = (IDispatchImpl)variant.getPdispVal();
        iDispatchImpl.setAutoDelete(false);
        value = iDispatchImpl;
        break;
      case VariantTypes.VT_ERROR:
        value = variant.getScode();
        break;
      case VariantTypes.VT_BOOL:
        value = variant.getBoolVal();
        break;
      case VariantTypes.VT_VARIANT:
        // VT_VARIANT is read by dereferencing the pvarVal pointer, so the result is the referenced
        // object rather than the pointer.
        value = variant.getPvarVal().getReferencedObject();
        break;
      case VariantTypes.VT_UNKNOWN:
        // As with VT_DISPATCH, the cast result is used as is and its auto-delete is turned off
        // before it is returned.
        IUnknownImpl iUnknownImpl = (IUnknownImpl)variant.getPunkVal();
        iUnknownImpl.setAutoDelete(false);
        value = iUnknownImpl;
        break;
      case VariantTypes.VT_DECIMAL:
        value = variant.getDecVal();
        break;
      case VariantTypes.VT_I1:
        value = variant.getCVal();
        break;
      case VariantTypes.VT_UI1:
        value = variant.getBVal();
        break;
      case VariantTypes.VT_UI2:
        value = variant.getUiVal();
        break;
      case VariantTypes.VT_UI4:
        value = variant.getUlVal();
        break;
      case VariantTypes.VT_I8:
      case VariantTypes.VT_UI8:
        // Signed and unsigned 64-bit codes share the same accessor.
        value = variant.getLlVal();
        break;
      case VariantTypes.VT_INT:
        value = variant.getIntVal();
        break;
      case VariantTypes.VT_UINT:
        value = variant.getUintVal();
        break;
      case VariantTypes.VT_RECORD:
        value = variant.getPvRecord();
        break;
      default:
        // For example, VT_ARRAY combined with VT_I4 matches no case above. It has the VT_ARRAY
        // bit, so getSafeArray() is returned. A code with neither the array nor the vector bit
        // throws.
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

  /**
   * Reads the value of the given type, discarding the result.
   */
  void touchValue(int vt)
  {
    // Each branch calls the same accessor as getValue. The VT_DISPATCH and VT_UNKNOWN branches
    // leave auto-delete unchanged. VT_VARIANT reads the pointer itself without dereferencing it.
    Variant variant = getVariant();
    switch (vt)
    {
      case VariantTypes.VT_I2:
        variant.getIVal();
        break;
      case VariantTypes.VT_I4:
        variant.getLVal();
        break;
      case VariantTypes.VT_R4:
        variant.getFltVal();
        break;
      case VariantTypes.VT_R8:
        variant.getDblVal();
        break;
      case VariantTypes.VT_CY:
        variant.getCiVal();
        break;
      case VariantTypes.VT_DATE:
        variant.getDate();
        break;
      case VariantTypes.VT_BSTR:
        variant.getBstrVal();
        break;
      case VariantTypes.VT_DISPATCH:
        variant.getPdispVal();
        break;
      case VariantTypes.VT_ERROR:
        variant.getScode();
        break;
      case VariantTypes.VT_BOOL:
        variant.getBoolVal();
        break;
      case VariantTypes.VT_VARIANT:
        variant.getPvarVal();
        break;
      case VariantTypes.VT_UNKNOWN:
        variant.getPunkVal();
        break;
      case VariantTypes.VT_DECIMAL:
        variant.getDecVal();
        break;
      case VariantTypes.VT_I1:
        variant.getCVal();
        break;
      case VariantTypes.VT_UI1:
        variant.getBVal();
        break;
      case VariantTypes.VT_UI2:
        variant.getUiVal();
        break;
      case VariantTypes.VT_UI4:
        variant.getUlVal();
        break;
      case VariantTypes.VT_I8:
      case VariantTypes.VT_UI8:
        variant.getLlVal();
        break;
      case VariantTypes.VT_INT:
        variant.getIntVal();
        break;
      case VariantTypes.VT_UINT:
        variant.getUintVal();
        break;
      case VariantTypes.VT_RECORD:
        variant.getPvRecord();
        break;
      default:
        // The SafeArray is read only when an array or vector bit is set and VT_RESERVED is not.
        // Every other unmatched code does nothing and raises no error, including VT_NULL and
        // VT_EMPTY.
        FlagSet flags = new FlagSet(vt);
        if (!flags.contains(VariantTypes.VT_RESERVED) && (flags.contains(VariantTypes.VT_ARRAY) || flags.contains(VariantTypes.VT_VECTOR)))
        {
          variant.getSafeArray();
        }
        break;
    }
  }
}
