/* Stand-in for Windows oleaut32's strings, safe arrays and VARIANT copying: BSTRs (4-byte byte-length prefix,
 * UTF-16 characters, NUL) and SAFEARRAYs (the x64 layout, bounds stored last dimension first, element type kept
 * before the descriptor) in simulated memory, with the copy/clear rules of VariantCopy and VariantClear that
 * automation objects follow (BSTRs copied, interfaces AddRef'ed, arrays copied deeply). */
package win32stub;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class OleAut32
{
    public static final int VT_EMPTY = 0, VT_NULL = 1, VT_I2 = 2, VT_I4 = 3, VT_R4 = 4, VT_R8 = 5, VT_CY = 6,
            VT_DATE = 7, VT_BSTR = 8, VT_DISPATCH = 9, VT_ERROR = 10, VT_BOOL = 11, VT_VARIANT = 12,
            VT_UNKNOWN = 13, VT_DECIMAL = 14, VT_I1 = 16, VT_UI1 = 17, VT_UI2 = 18, VT_UI4 = 19, VT_I8 = 20,
            VT_UI8 = 21, VT_INT = 22, VT_UINT = 23, VT_RECORD = 36, VT_ARRAY = 0x2000, VT_BYREF = 0x4000;

    /** sizeof(VARIANT) on x64; the value sits at offset 8. */
    public static final int VARIANT_SIZE = 24;

    public static final int DISP_E_ARRAYISLOCKED = 0x8002000D;
    public static final int DISP_E_BADVARTYPE = 0x80020008;

    private static final int FADF_HAVEVARTYPE = 0x80, FADF_BSTR = 0x100, FADF_UNKNOWN = 0x200,
            FADF_DISPATCH = 0x400, FADF_VARIANT = 0x800;

    /** SAFEARRAY (x64): cDims u16, fFeatures u16, cbElements u32, cLocks u32, pad, pvData 8, rgsabound[]. */
    private static final int SA_FEATURES = 2, SA_CBELEMENTS = 4, SA_LOCKS = 8, SA_DATA = 16, SA_BOUNDS = 24;

    /** Bytes allocated before a descriptor; the VARTYPE sits in the last 4 of them. */
    private static final int SA_PREFIX = 16;

    private static final Set<Long> bstrs = Collections.synchronizedSet(new HashSet<Long>());
    private static final Set<Long> arrays = Collections.synchronizedSet(new HashSet<Long>());

    private OleAut32()
    {
    }

    public static void install()
    {
        Exports.register("oleaut32", "SysAllocString", args -> args[0] == 0 ? 0 : newBstr(Mem.getWString(args[0])));
        Exports.register("oleaut32", "SysAllocStringLen", args -> {
            int length = (int) args[1];
            long bstr = allocBstr(length);
            if (args[0] != 0)
            {
                Mem.write(bstr, Mem.read(args[0], 2 * length));
            }
            return bstr;
        });
        Exports.register("oleaut32", "SysFreeString", args -> {
            freeBstr(args[0]);
            return 0;
        });
        Exports.register("oleaut32", "SysStringLen", args -> args[0] == 0 ? 0 : Mem.getInt(args[0] - 4) / 2);

        Exports.register("oleaut32", "SafeArrayCreate", args -> {
            int count = (int) args[1];
            long[] bounds = new long[2 * count];
            for (int i = 0; i < count; i++)
            {
                bounds[2 * i] = Mem.getInt(args[2] + 8L * i) & 0xFFFFFFFFL;
                bounds[2 * i + 1] = Mem.getInt(args[2] + 8L * i + 4);
            }
            return safeArrayCreate((int) args[0] & 0xFFFF, bounds);
        });
        Exports.register("oleaut32", "SafeArrayDestroy", args -> safeArrayDestroy(args[0]));
        Exports.register("oleaut32", "SafeArrayGetDim", args -> args[0] == 0 ? 0 : dims(args[0]));
        Exports.register("oleaut32", "SafeArrayGetLBound", args -> bound(args[0], (int) args[1], args[2], false));
        Exports.register("oleaut32", "SafeArrayGetUBound", args -> bound(args[0], (int) args[1], args[2], true));
        Exports.register("oleaut32", "SafeArrayGetVartype", args -> {
            if (!arrays.contains(args[0]) || args[1] == 0)
            {
                return HR.E_INVALIDARG;
            }
            Mem.putShort(args[1], elementType(args[0]));
            return HR.S_OK;
        });
        Exports.register("oleaut32", "SafeArrayGetElement", args -> {
            long element = element(args[0], args[1]);
            // An array that is not live, or a null rgIndices pointer, also gives DISP_E_BADINDEX
            // here, and a null pvData is not checked at all. oleaut32's SafeArrayGetElement
            // returns E_INVALIDARG for a null array, index pointer or output pointer, and keeps
            // DISP_E_BADINDEX for an index outside the bounds.
            if (element == 0)
            {
                return HR.DISP_E_BADINDEX;
            }
            copyElement(elementType(args[0]), args[2], element, Mem.getInt(args[0] + SA_CBELEMENTS));
            return HR.S_OK;
        });
        Exports.register("oleaut32", "SafeArrayPutElement", args -> {
            long element = element(args[0], args[1]);
            if (element == 0)
            {
                // As in SafeArrayGetElement above, an array that is not live or a null rgIndices
                // pointer gives DISP_E_BADINDEX in this stub, where oleaut32 answers E_INVALIDARG.
                return HR.DISP_E_BADINDEX;
            }
            int vt = elementType(args[0]);
            clearElement(vt, element);
            if (vt == VT_BSTR || vt == VT_DISPATCH || vt == VT_UNKNOWN)
            {
                // these are passed as the pointer itself, not a pointer to it
                long holder = Mem.alloc(8);
                Mem.putLong(holder, args[2]);
                copyElement(vt, element, holder, 8);
                Mem.free(holder);
            }
            else
            {
                copyElement(vt, element, args[2], Mem.getInt(args[0] + SA_CBELEMENTS));
            }
            return HR.S_OK;
        });
        Exports.register("oleaut32", "SafeArrayUnlock", args -> {
            if (!arrays.contains(args[0]))
            {
                return HR.E_INVALIDARG;
            }
            int locks = Mem.getInt(args[0] + SA_LOCKS);
            if (locks == 0)
            {
                return HR.E_UNEXPECTED;
            }
            Mem.putInt(args[0] + SA_LOCKS, locks - 1);
            return HR.S_OK;
        });
    }

    // ---- BSTR

    private static synchronized long allocBstr(int length)
    {
        long block = Mem.alloc(8 + 2 * length + 2);
        Mem.putInt(block + 4, 2L * length);
        bstrs.add(block + 8);
        return block + 8;
    }

    /** A new BSTR holding <code>value</code> (0 for null). */
    public static long newBstr(String value)
    {
        if (value == null)
        {
            return 0;
        }
        long bstr = allocBstr(value.length());
        byte[] chars = new byte[2 * value.length()];
        for (int i = 0; i < value.length(); i++)
        {
            chars[2 * i] = (byte) value.charAt(i);
            chars[2 * i + 1] = (byte) (value.charAt(i) >> 8);
        }
        Mem.write(bstr, chars);
        return bstr;
    }

    /** The string of a BSTR (null for NULL), embedded NULs included. */
    public static String bstrValue(long bstr)
    {
        if (bstr == 0)
        {
            return null;
        }
        byte[] b = Mem.read(bstr, Mem.getInt(bstr - 4));
        char[] chars = new char[b.length / 2];
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) ((b[2 * i] & 0xFF) | (b[2 * i + 1] & 0xFF) << 8);
        }
        return new String(chars);
    }

    /** SysFreeString: NULL and anything that is not a live BSTR are ignored. */
    public static synchronized void freeBstr(long bstr)
    {
        if (bstrs.remove(bstr))
        {
            Mem.free(bstr - 8);
        }
    }

    // ---- SAFEARRAY

    /** Size of one element of a VARTYPE in a SAFEARRAY (x64), or 0 if it cannot be an element. */
    public static int elementSize(int vt)
    {
        switch (vt)
        {
            case VT_I1: case VT_UI1:
                return 1;
            case VT_I2: case VT_UI2: case VT_BOOL:
                return 2;
            case VT_I4: case VT_UI4: case VT_INT: case VT_UINT: case VT_R4: case VT_ERROR:
                return 4;
            case VT_I8: case VT_UI8: case VT_R8: case VT_CY: case VT_DATE: case VT_BSTR: case VT_DISPATCH:
            case VT_UNKNOWN:
                return 8;
            case VT_DECIMAL:
                return 16;
            case VT_VARIANT:
                return VARIANT_SIZE;
            default:
                return 0;
        }
    }

    /** SafeArrayCreate: <code>bounds</code> = {cElements, lLbound} per dimension, first dimension first. */
    public static synchronized long safeArrayCreate(int vt, long[] bounds)
    {
        int size = elementSize(vt);
        int dims = bounds.length / 2;
        if (size == 0 || dims == 0)
        {
            return 0;
        }
        long block = Mem.alloc(SA_PREFIX + SA_BOUNDS + 8 * dims);
        long psa = block + SA_PREFIX;
        Mem.putInt(psa - 4, vt);
        int features = FADF_HAVEVARTYPE | (vt == VT_BSTR ? FADF_BSTR : vt == VT_UNKNOWN ? FADF_UNKNOWN
                : vt == VT_DISPATCH ? FADF_DISPATCH : vt == VT_VARIANT ? FADF_VARIANT : 0);
        Mem.putShort(psa, dims);
        Mem.putShort(psa + SA_FEATURES, features);
        Mem.putInt(psa + SA_CBELEMENTS, size);
        long total = 1;
        for (int i = 0; i < dims; i++)
        {
            // the descriptor keeps the bounds reversed: rgsabound[0] is the last dimension
            long entry = psa + SA_BOUNDS + 8L * (dims - 1 - i);
            Mem.putInt(entry, bounds[2 * i]);
            Mem.putInt(entry + 4, bounds[2 * i + 1]);
            total *= bounds[2 * i];
        }
        Mem.putLong(psa + SA_DATA, Mem.alloc((int) (total * size)));
        arrays.add(psa);
        return psa;
    }

    public static int dims(long psa)
    {
        return Mem.getShort(psa) & 0xFFFF;
    }

    /** Number of elements of the whole array. */
    public static int count(long psa)
    {
        int total = 1;
        for (int i = 0; i < dims(psa); i++)
        {
            total *= Mem.getInt(psa + SA_BOUNDS + 8L * i);
        }
        return total;
    }

    /** Address of element <code>index</code> counted in memory order. */
    public static long elementAt(long psa, int index)
    {
        return Mem.getLong(psa + SA_DATA) + (long) index * Mem.getInt(psa + SA_CBELEMENTS);
    }

    /** The VARTYPE of the elements (SafeArrayGetVartype). */
    public static int elementType(long psa)
    {
        int features = Mem.getShort(psa + SA_FEATURES);
        if ((features & FADF_HAVEVARTYPE) != 0)
        {
            return Mem.getInt(psa - 4);
        }
        return (features & FADF_BSTR) != 0 ? VT_BSTR : (features & FADF_UNKNOWN) != 0 ? VT_UNKNOWN
                : (features & FADF_DISPATCH) != 0 ? VT_DISPATCH : (features & FADF_VARIANT) != 0 ? VT_VARIANT : VT_EMPTY;
    }

    private static int bound(long psa, int dimension, long out, boolean upper)
    {
        if (!arrays.contains(psa) || out == 0)
        {
            return HR.E_INVALIDARG;
        }
        int dims = dims(psa);
        if (dimension < 1 || dimension > dims)
        {
            return HR.DISP_E_BADINDEX;
        }
        long entry = psa + SA_BOUNDS + 8L * (dims - dimension);
        int lower = Mem.getInt(entry + 4);
        Mem.putInt(out, upper ? lower + Mem.getInt(entry) - 1 : lower);
        return HR.S_OK;
    }

    /** Address of the element at <code>rgIndices</code> (first dimension first; it varies fastest), or 0. */
    private static long element(long psa, long rgIndices)
    {
        if (!arrays.contains(psa) || rgIndices == 0)
        {
            return 0;
        }
        int dims = dims(psa);
        long cell = 0;
        long size = 1;
        for (int i = 0; i < dims; i++)
        {
            long entry = psa + SA_BOUNDS + 8L * (dims - 1 - i);
            long count = Mem.getInt(entry) & 0xFFFFFFFFL;
            long index = Mem.getInt(rgIndices + 4L * i) - (long) Mem.getInt(entry + 4);
            if (index < 0 || index >= count)
            {
                return 0;
            }
            cell += index * size;
            size *= count;
        }
        return elementAt(psa, (int) cell);
    }

    /** Copies one element of type <code>vt</code> from <code>src</code> to <code>dst</code> (uninitialised). */
    private static void copyElement(int vt, long dst, long src, int size)
    {
        switch (vt)
        {
            case VT_BSTR:
                Mem.putLong(dst, copyBstr(Mem.getLong(src)));
                break;
            case VT_DISPATCH:
            case VT_UNKNOWN:
                addRef(Mem.getLong(src));
                Mem.putLong(dst, Mem.getLong(src));
                break;
            case VT_VARIANT:
                variantCopy(dst, src);
                break;
            default:
                Mem.write(dst, Mem.read(src, size));
        }
    }

    /** Releases what one element of type <code>vt</code> owns. */
    private static void clearElement(int vt, long element)
    {
        switch (vt)
        {
            case VT_BSTR:
                freeBstr(Mem.getLong(element));
                Mem.putLong(element, 0);
                break;
            case VT_DISPATCH:
            case VT_UNKNOWN:
                release(Mem.getLong(element));
                Mem.putLong(element, 0);
                break;
            case VT_VARIANT:
                variantClear(element);
                break;
            default:
        }
    }

    /** SafeArrayDestroy: releases the elements, then frees the data and the descriptor. */
    public static synchronized int safeArrayDestroy(long psa)
    {
        if (psa == 0)
        {
            return HR.S_OK;
        }
        if (!arrays.contains(psa))
        {
            return HR.E_INVALIDARG;
        }
        if (Mem.getInt(psa + SA_LOCKS) > 0)
        {
            return DISP_E_ARRAYISLOCKED;
        }
        int vt = elementType(psa);
        for (int i = 0; i < count(psa); i++)
        {
            clearElement(vt, elementAt(psa, i));
        }
        arrays.remove(psa);
        Mem.free(Mem.getLong(psa + SA_DATA));
        Mem.free(psa - SA_PREFIX);
        return HR.S_OK;
    }

    /** SafeArrayCopy: a new array of the same type and bounds with copies of the elements. */
    public static synchronized long safeArrayCopy(long psa)
    {
        if (!arrays.contains(psa))
        {
            return 0;
        }
        int dims = dims(psa);
        long[] bounds = new long[2 * dims];
        for (int i = 0; i < dims; i++)
        {
            long entry = psa + SA_BOUNDS + 8L * (dims - 1 - i);
            bounds[2 * i] = Mem.getInt(entry) & 0xFFFFFFFFL;
            bounds[2 * i + 1] = Mem.getInt(entry + 4);
        }
        int vt = elementType(psa);
        long copy = safeArrayCreate(vt, bounds);
        for (int i = 0; i < count(psa); i++)
        {
            copyElement(vt, elementAt(copy, i), elementAt(psa, i), elementSize(vt));
        }
        return copy;
    }

    /** A new SAFEARRAY of VARIANTs, one dimension indexed from 0, holding copies of the VARIANTs given. */
    public static long variantArray(long[] variants)
    {
        long psa = safeArrayCreate(VT_VARIANT, new long[]{variants.length, 0});
        for (int i = 0; i < variants.length; i++)
        {
            variantCopy(elementAt(psa, i), variants[i]);
        }
        return psa;
    }

    // ---- VARIANT

    public static int vt(long variant)
    {
        return Mem.getShort(variant) & 0xFFFF;
    }

    /** VariantInit: VT_EMPTY. */
    public static void variantInit(long variant)
    {
        Mem.write(variant, new byte[VARIANT_SIZE]);
    }

    /** VariantClear: frees the BSTR, releases the interface or destroys the array it owns; leaves VT_EMPTY. */
    public static void variantClear(long variant)
    {
        int vt = vt(variant);
        // VT_RECORD is not handled here, so the record and its IRecordInfo are left untouched and
        // only the VARIANT is zeroed. oleaut32's VariantClear clears the record through
        // IRecordInfo::RecordClear, releases the IRecordInfo, and returns an HRESULT where this
        // method returns nothing.
        if ((vt & VT_BYREF) == 0)
        {
            if ((vt & VT_ARRAY) != 0)
            {
                safeArrayDestroy(Mem.getLong(variant + 8));
            }
            else if (vt == VT_BSTR)
            {
                freeBstr(Mem.getLong(variant + 8));
            }
            else if (vt == VT_DISPATCH || vt == VT_UNKNOWN)
            {
                release(Mem.getLong(variant + 8));
            }
        }
        variantInit(variant);
    }

    /** VariantCopy into an uninitialised destination: BSTRs copied, interfaces AddRef'ed, arrays copied. */
    public static void variantCopy(long dst, long src)
    {
        // The destination's old contents are overwritten without being released. oleaut32's
        // VariantCopy first runs VariantClear on the destination, so it needs a valid VARIANT
        // there. A VT_RECORD source is copied here as raw bytes, so both VARIANTs point to one
        // record. oleaut32 instead builds a new record through the source's IRecordInfo and
        // AddRefs that interface.
        Mem.write(dst, Mem.read(src, VARIANT_SIZE));
        int vt = vt(src);
        if ((vt & VT_BYREF) != 0)
        {
            return;
        }
        if ((vt & VT_ARRAY) != 0)
        {
            Mem.putLong(dst + 8, safeArrayCopy(Mem.getLong(src + 8)));
        }
        else if (vt == VT_BSTR)
        {
            Mem.putLong(dst + 8, copyBstr(Mem.getLong(src + 8)));
        }
        else if (vt == VT_DISPATCH || vt == VT_UNKNOWN)
        {
            addRef(Mem.getLong(src + 8));
        }
    }

    /** VariantCopyInd into an uninitialised destination: a by-reference source is copied as the value it refers to. */
    public static void variantCopyInd(long dst, long src)
    {
        int vt = vt(src);
        if ((vt & VT_BYREF) == 0)
        {
            variantCopy(dst, src);
            return;
        }
        int type = vt & ~VT_BYREF;
        long ref = Mem.getLong(src + 8);
        if (type == VT_VARIANT)
        {
            variantCopyInd(dst, ref);
            return;
        }
        long value = Mem.alloc(VARIANT_SIZE);
        if (type == VT_DECIMAL)
        {
            Mem.write(value, Mem.read(ref, 16));
        }
        else
        {
            int size = (type & VT_ARRAY) != 0 ? 8 : elementSize(type);
            Mem.write(value + 8, Mem.read(ref, size));
        }
        Mem.putShort(value, type);
        variantCopy(dst, value);
        Mem.free(value);
    }

    private static long copyBstr(long bstr)
    {
        return bstr == 0 ? 0 : newBstr(bstrValue(bstr));
    }

    private static void addRef(long itf)
    {
        if (itf != 0)
        {
            ComObject.call(itf, 1);
        }
    }

    private static void release(long itf)
    {
        if (itf != 0)
        {
            ComObject.call(itf, 2);
        }
    }
}
