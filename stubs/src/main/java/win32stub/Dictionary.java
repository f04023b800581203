/* Stand-in for Windows' Scripting.Dictionary (scrrun.dll): an automation object holding key/item pairs, reached
 * through IDispatch (GetIDsOfNames by name, case-insensitive; Invoke reading DISPPARAMS the Windows way: rgvarg
 * holds the arguments last-first, a property put names its value DISPID_PROPERTYPUT). Keys and items are kept as
 * copies of the VARIANTs passed in (by-reference arguments dereferenced); errors come back as DISP_E_EXCEPTION with
 * an EXCEPINFO. IDispatchEx, _NewEnum and type information are left to the Extension hook (win32stub.DictionaryEx). */
package win32stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dictionary extends ComObject
{
    public static final String CLSID = "{EE09B103-97E0-11CF-978F-00A02463E06F}";
    public static final String PROGID = "Scripting.Dictionary";
    public static final String IID_IDISPATCH = "{00020400-0000-0000-C000-000000000046}";

    static final int DISPID_VALUE = 0, DISPID_PROPERTYPUT = -3, DISPID_NEWENUM = -4;
    static final int DISPID_ADD = 1, DISPID_COUNT = 2, DISPID_EXISTS = 3, DISPID_ITEMS = 4, DISPID_KEYS = 6,
            DISPID_REMOVE = 7, DISPID_REMOVEALL = 8, DISPID_COMPAREMODE = 9;

    /** wFlags of Invoke; also the INVOKEKIND bits of a member (INVOKE_FUNC = METHOD, ...). */
    static final int METHOD = 1, PROPERTYGET = 2, PROPERTYPUT = 4, PROPERTYPUTREF = 8;

    static final int DISP_E_NONAMEDARGS = 0x80020007;

    /** The error codes scrrun reports in EXCEPINFO.scode. */
    static final int CTL_E_ILLEGALFUNCTIONCALL = 0x800A0005, CTL_E_KEYALREADYEXISTS = 0x800A01C9,
            CTL_E_ELEMENTNOTFOUND = 0x800A802B;

    /** One member of the dispatch interface. */
    static final class Member
    {
        final String name;
        final int dispid;
        /** INVOKEKIND bits it answers to. */
        final int kinds;
        /** Parameters of the method or property get (a put takes one more: the value). */
        final int params;

        Member(String name, int dispid, int kinds, int params)
        {
            this.name = name;
            this.dispid = dispid;
            this.kinds = kinds;
            this.params = params;
        }
    }

    /** The member table (what GetIDsOfNames and Invoke serve; type information can describe it). */
    static final Member[] MEMBERS = {
            new Member("Item", DISPID_VALUE, PROPERTYGET | PROPERTYPUT | PROPERTYPUTREF, 1),
            new Member("Add", DISPID_ADD, METHOD, 2),
            new Member("Count", DISPID_COUNT, PROPERTYGET, 0),
            new Member("Exists", DISPID_EXISTS, METHOD, 1),
            new Member("Items", DISPID_ITEMS, METHOD, 0),
            new Member("Keys", DISPID_KEYS, METHOD, 0),
            new Member("Remove", DISPID_REMOVE, METHOD, 1),
            new Member("RemoveAll", DISPID_REMOVEALL, METHOD, 0),
            new Member("CompareMode", DISPID_COMPAREMODE, PROPERTYGET | PROPERTYPUT, 0),
            new Member("_NewEnum", DISPID_NEWENUM, METHOD | PROPERTYGET, 0),
    };

    /** A stored pair: addresses of the dictionary's own VARIANT copies of the key and the item. */
    static final class Entry
    {
        final long key;
        final long item;

        Entry(long key, long item)
        {
            this.key = key;
            this.item = item;
        }
    }

    /**
     * Hook for the parts served by another file (IDispatchEx, IEnumVARIANT, ITypeInfo): set by its install().
     */
    interface Extension
    {
        /** Called for each new dictionary: may add interfaces (addInterface/alias are reachable in this package). */
        void attach(Dictionary dictionary);

        /** An AddRef'ed IEnumVARIANT over the keys, or 0. */
        long newEnum(Dictionary dictionary);

        /** An AddRef'ed ITypeInfo describing MEMBERS, or 0. */
        long typeInfo(Dictionary dictionary);
    }

    static Extension extension;

    /** Keys in insertion order, by their comparison form (see keyOf); guarded by this object. */
    final Map<Object, Entry> entries = new LinkedHashMap<Object, Entry>();

    /** CompareMode: 0 binary, 1 text (keys case-insensitive), 2 database. */
    int compareMode;

    /** The IDispatch interface pointer. */
    final long dispatch;

    Dictionary()
    {
        dispatch = addInterface(IID_IDISPATCH,
                args -> {
                    if (args[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    // GetTypeInfoCount reports 0 in this stub unless an Extension is installed,
                    // and GetTypeInfo then answers E_NOTIMPL. Windows' Scripting.Dictionary
                    // reports 1 and hands out its IDictionary type information.
                    Mem.putInt(args[1], extension == null ? 0 : 1);
                    return HR.S_OK;
                },
                args -> getTypeInfo((int) args[1], args[3]),
                args -> getIDsOfNames(args[2], (int) args[3], args[5]),
                args -> invoke((int) args[1], (int) args[4] & 0xFFFF, args[5], args[6], args[7], args[8]));
        if (extension != null)
        {
            extension.attach(this);
        }
    }

    public static void install()
    {
        ClassTable.register(CLSID, PROGID, "scrrun.dll", outer -> outer != 0 ? null : new Dictionary());
    }

    /**
     * Windows' Scripting.Dictionary also has Key, a write-only property that renames an existing
     * key. This stub has no such member, so a lookup of "Key" gives null here and GetIDsOfNames
     * answers DISP_E_UNKNOWNNAME.
     */
    static Member member(String name)
    {
        for (Member m : MEMBERS)
        {
            if (m.name.equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return null;
    }

    static Member member(int dispid)
    {
        for (Member m : MEMBERS)
        {
            if (m.dispid == dispid)
            {
                return m;
            }
        }
        return null;
    }

    private int getTypeInfo(int index, long ppTInfo)
    {
        if (ppTInfo == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(ppTInfo, 0);
        long typeInfo = extension == null ? 0 : extension.typeInfo(this);
        if (typeInfo == 0)
        {
            return HR.E_NOTIMPL;
        }
        if (index != 0)
        {
            ComObject.call(typeInfo, 2);
            return HR.DISP_E_BADINDEX;
        }
        Mem.putLong(ppTInfo, typeInfo);
        return HR.S_OK;
    }

    /** GetIDsOfNames: the first name is the member; parameter names are not known (DISPID_UNKNOWN). */
    int getIDsOfNames(long names, int count, long dispids)
    {
        int hr = HR.S_OK;
        for (int i = 0; i < count; i++)
        {
            Member m = i == 0 ? member(Mem.getWString(Mem.getLong(names + 8L * i))) : null;
            Mem.putInt(dispids + 4L * i, m == null ? -1 : m.dispid);
            if (m == null)
            {
                hr = HR.DISP_E_UNKNOWNNAME;
            }
        }
        return hr;
    }

    /** IDispatch::Invoke (also the core of IDispatchEx::InvokeEx). */
    int invoke(int dispid, int flags, long params, long result, long excepInfo, long argErr)
    {
        if (params == 0)
        {
            return HR.E_POINTER;
        }
        long rgvarg = Mem.getLong(params);
        long named = Mem.getLong(params + 8);
        int count = Mem.getInt(params + 16);
        int namedCount = Mem.getInt(params + 20);
        Member m = member(dispid);
        if (m == null)
        {
            return HR.DISP_E_MEMBERNOTFOUND;
        }
        boolean put = (flags & (PROPERTYPUT | PROPERTYPUTREF)) != 0;
        if (put)
        {
            if ((m.kinds & flags & (PROPERTYPUT | PROPERTYPUTREF)) == 0)
            {
                return HR.DISP_E_MEMBERNOTFOUND;
            }
            if (namedCount != 1 || Mem.getInt(named) != DISPID_PROPERTYPUT)
            {
                return HR.DISP_E_PARAMNOTFOUND;
            }
        }
        else
        {
            if ((m.kinds & flags & (METHOD | PROPERTYGET)) == 0)
            {
                return HR.DISP_E_MEMBERNOTFOUND;
            }
            if (namedCount != 0)
            {
                return DISP_E_NONAMEDARGS;
            }
        }
        if (count != m.params + (put ? 1 : 0))
        {
            return HR.DISP_E_BADPARAMCOUNT;
        }
        // argument i in declaration order: rgvarg holds them last-first
        long[] args = new long[count];
        for (int i = 0; i < count; i++)
        {
            args[i] = rgvarg + (long) OleAut32.VARIANT_SIZE * (count - 1 - i);
        }
        if (result != 0)
        {
            OleAut32.variantInit(result);
        }
        synchronized (this)
        {
            switch (dispid)
            {
                case DISPID_VALUE:
                    return put ? putItem(args[0], args[1], argErr) : getItem(args[0], result, excepInfo, argErr);
                case DISPID_ADD:
                    return add(args[0], args[1], excepInfo, argErr);
                case DISPID_COUNT:
                    setInt(result, entries.size());
                    return HR.S_OK;
                case DISPID_EXISTS:
                    return exists(args[0], result, argErr);
                case DISPID_ITEMS:
                case DISPID_KEYS:
                    return list(dispid == DISPID_KEYS, result);
                case DISPID_REMOVE:
                    return remove(args[0], excepInfo, argErr);
                case DISPID_REMOVEALL:
                    removeAll();
                    return HR.S_OK;
                case DISPID_COMPAREMODE:
                    return put ? putCompareMode(args[0], excepInfo) : setInt(result, compareMode);
                case DISPID_NEWENUM:
                    return newEnum(result);
                default:
                    return HR.DISP_E_MEMBERNOTFOUND;
            }
        }
    }

    /** Hook for DISPID_NEWENUM: an AddRef'ed IEnumVARIANT over the keys, or 0 while none is provided. */
    long newEnum()
    {
        return extension == null ? 0 : extension.newEnum(this);
    }

    private int newEnum(long result)
    {
        long enumerator = newEnum();
        if (enumerator == 0)
        {
            // Without an Extension, _NewEnum fails here with E_NOTIMPL, so For Each over this
            // stub's dictionary fails too. Windows' Scripting.Dictionary returns an enumerator
            // over the keys.
            return HR.E_NOTIMPL;
        }
        if (result == 0)
        {
            ComObject.call(enumerator, 2);
            return HR.S_OK;
        }
        Mem.putShort(result, OleAut32.VT_UNKNOWN);
        Mem.putLong(result + 8, enumerator);
        return HR.S_OK;
    }

    private int add(long keyArg, long itemArg, long excepInfo, long argErr)
    {
        long key = copyOf(keyArg);
        Object id = keyOf(key);
        if (id == null)
        {
            discard(key);
            return typeMismatch(argErr, 1);
        }
        if (entries.containsKey(id))
        {
            discard(key);
            return fail(excepInfo, CTL_E_KEYALREADYEXISTS, "This key is already associated with an element of this collection");
        }
        entries.put(id, new Entry(key, copyOf(itemArg)));
        return HR.S_OK;
    }

    private int getItem(long keyArg, long result, long excepInfo, long argErr)
    {
        Object id = keyOfArgument(keyArg);
        if (id == null)
        {
            return typeMismatch(argErr, 0);
        }
        Entry entry = entries.get(id);
        // Reading Item for a key that is not present fails here with element-not-found. Windows'
        // Scripting.Dictionary instead adds that key with an Empty item and returns Empty, so
        // looking up a missing key leaves Count unchanged in this stub but raises it by one in
        // Windows.
        if (entry == null)
        {
            return fail(excepInfo, CTL_E_ELEMENTNOTFOUND, "Element not found: the key is not in the dictionary");
        }
        if (result != 0)
        {
            OleAut32.variantCopy(result, entry.item);
        }
        return HR.S_OK;
    }

    private int putItem(long keyArg, long valueArg, long argErr)
    {
        long key = copyOf(keyArg);
        Object id = keyOf(key);
        if (id == null)
        {
            discard(key);
            return typeMismatch(argErr, 1);
        }
        Entry old = entries.get(id);
        if (old != null)
        {
            discard(key);
            OleAut32.variantClear(old.item);
            OleAut32.variantCopyInd(old.item, valueArg);
        }
        else
        {
            entries.put(id, new Entry(key, copyOf(valueArg)));
        }
        return HR.S_OK;
    }

    private int exists(long keyArg, long result, long argErr)
    {
        Object id = keyOfArgument(keyArg);
        if (id == null)
        {
            return typeMismatch(argErr, 0);
        }
        if (result != 0)
        {
            Mem.putShort(result, OleAut32.VT_BOOL);
            Mem.putShort(result + 8, entries.containsKey(id) ? -1 : 0);
        }
        return HR.S_OK;
    }

    private int remove(long keyArg, long excepInfo, long argErr)
    {
        Object id = keyOfArgument(keyArg);
        if (id == null)
        {
            return typeMismatch(argErr, 0);
        }
        Entry entry = entries.remove(id);
        if (entry == null)
        {
            return fail(excepInfo, CTL_E_ELEMENTNOTFOUND, "Element not found: the key is not in the dictionary");
        }
        discard(entry.key);
        discard(entry.item);
        return HR.S_OK;
    }

    void removeAll()
    {
        for (Iterator<Entry> i = entries.values().iterator(); i.hasNext(); )
        {
            Entry entry = i.next();
            discard(entry.key);
            discard(entry.item);
            i.remove();
        }
    }

    /** Keys() or Items(): a SAFEARRAY of VARIANT copies. */
    private int list(boolean keys, long result)
    {
        if (result == 0)
        {
            return HR.S_OK;
        }
        List<Long> values = new ArrayList<Long>();
        for (Entry entry : entries.values())
        {
            values.add(keys ? entry.key : entry.item);
        }
        long[] variants = new long[values.size()];
        for (int i = 0; i < variants.length; i++)
        {
            variants[i] = values.get(i);
        }
        Mem.putShort(result, OleAut32.VT_ARRAY | OleAut32.VT_VARIANT);
        Mem.putLong(result + 8, OleAut32.variantArray(variants));
        return HR.S_OK;
    }

    private int putCompareMode(long valueArg, long excepInfo)
    {
        long value = copyOf(valueArg);
        Double mode = number(value);
        discard(value);
        if (mode == null || !entries.isEmpty())
        {
            return fail(excepInfo, CTL_E_ILLEGALFUNCTIONCALL,
                    "Invalid procedure call or argument: CompareMode can only be set on an empty dictionary");
        }
        compareMode = mode.intValue();
        return HR.S_OK;
    }

    protected void finalRelease()
    {
        synchronized (this)
        {
            removeAll();
        }
    }

    // ---- VARIANT helpers

    /** A dictionary-owned copy of an argument (by-reference arguments dereferenced). */
    private static long copyOf(long variant)
    {
        long copy = Mem.alloc(OleAut32.VARIANT_SIZE);
        OleAut32.variantCopyInd(copy, variant);
        return copy;
    }

    private static void discard(long variant)
    {
        OleAut32.variantClear(variant);
        Mem.free(variant);
    }

    private Object keyOfArgument(long variant)
    {
        long copy = copyOf(variant);
        try
        {
            return keyOf(copy);
        }
        finally
        {
            discard(copy);
        }
    }

    /**
     * The comparison form of a key: strings (lower-cased in text mode), numbers by value, objects by identity;
     * null if the VARIANT cannot be a key (an array).
     */
    Object keyOf(long variant)
    {
        int vt = OleAut32.vt(variant);
        if (vt == OleAut32.VT_BSTR)
        {
            String s = OleAut32.bstrValue(Mem.getLong(variant + 8));
            s = s == null ? "" : s;
            return "s:" + (compareMode == 1 ? s.toLowerCase() : s);
        }
        if (vt == OleAut32.VT_EMPTY || vt == OleAut32.VT_NULL)
        {
            return "v:" + vt;
        }
        if (vt == OleAut32.VT_DISPATCH || vt == OleAut32.VT_UNKNOWN)
        {
            long itf = Mem.getLong(variant + 8);
            long identity = itf == 0 ? 0 : ComObject.query(itf, ComObject.IID_IUNKNOWN);
            if (identity != 0)
            {
                ComObject.call(identity, 2);
            }
            return "o:" + identity;
        }
        Double n = number(variant);
        return n == null ? null : "n:" + n;
    }

    /** The numeric value of a VARIANT, or null if it is not a number. */
    static Double number(long variant)
    {
        long v = variant + 8;
        switch (OleAut32.vt(variant))
        {
            case OleAut32.VT_I1: return (double) (byte) Mem.getByte(v);
            case OleAut32.VT_UI1: return (double) Mem.getByte(v);
            case OleAut32.VT_I2: case OleAut32.VT_BOOL: return (double) Mem.getShort(v);
            case OleAut32.VT_UI2: return (double) (Mem.getShort(v) & 0xFFFF);
            case OleAut32.VT_I4: case OleAut32.VT_INT: case OleAut32.VT_ERROR: return (double) Mem.getInt(v);
            case OleAut32.VT_UI4: case OleAut32.VT_UINT: return (double) (Mem.getInt(v) & 0xFFFFFFFFL);
            case OleAut32.VT_I8: case OleAut32.VT_UI8: return (double) Mem.getLong(v);
            case OleAut32.VT_R4: return (double) Float.intBitsToFloat(Mem.getInt(v));
            case OleAut32.VT_R8: case OleAut32.VT_DATE: return Mem.getDouble(v);
            case OleAut32.VT_CY: return Mem.getLong(v) / 10000.0;
            case OleAut32.VT_DECIMAL:
            {
                java.math.BigInteger mantissa = java.math.BigInteger.valueOf(Mem.getInt(variant + 4) & 0xFFFFFFFFL)
                        .shiftLeft(64).add(java.math.BigInteger.valueOf(Mem.getLong(variant + 8)).and(
                                java.math.BigInteger.ONE.shiftLeft(64).subtract(java.math.BigInteger.ONE)));
                double d = new java.math.BigDecimal(mantissa, Mem.getByte(variant + 2)).doubleValue();
                return (Mem.getByte(variant + 3) & 0x80) != 0 ? -d : d;
            }
            default: return null;
        }
    }

    private static int setInt(long result, int value)
    {
        if (result != 0)
        {
            Mem.putShort(result, OleAut32.VT_I4);
            Mem.putInt(result + 8, value);
        }
        return HR.S_OK;
    }

    private static int typeMismatch(long argErr, int index)
    {
        if (argErr != 0)
        {
            Mem.putInt(argErr, index);
        }
        return HR.DISP_E_TYPEMISMATCH;
    }

    /** Fills EXCEPINFO (x64: wCode, wReserved, 3 BSTRs at 8/16/24, dwHelpContext 32, pvReserved 40, pfn 48, scode 56). */
    private static int fail(long excepInfo, int scode, String description)
    {
        if (excepInfo != 0)
        {
            Mem.write(excepInfo, new byte[64]);
            Mem.putLong(excepInfo + 8, OleAut32.newBstr(PROGID));
            Mem.putLong(excepInfo + 16, OleAut32.newBstr(description));
            Mem.putInt(excepInfo + 56, scode);
        }
        return HR.DISP_E_EXCEPTION;
    }
}
