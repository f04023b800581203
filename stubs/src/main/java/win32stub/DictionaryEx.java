/* Stand-in for the script-object side of Windows' Scripting.Dictionary: IDispatchEx, in which every string key is
 * an expando property with a DISPID of its own (GetDispID with fdexNameEnsure adds the name as a key holding
 * VT_EMPTY; InvokeEx and Invoke get and put the key's item; DeleteMemberBy*, GetMemberName, GetNextDispID walk the
 * keys), plus the Dictionary.Extension hook that hands out _NewEnum (DictionaryEnum) and the type information
 * (DictionaryTypeInfo). The dictionary's own members keep their DISPIDs and go to its IDispatch::Invoke. */
package win32stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryEx
{
    public static final String IID_IDISPATCHEX = "{A6EF9860-C720-11D0-9337-00A0C90DCAA9}";

    static final int fdexNameCaseSensitive = 0x1, fdexNameEnsure = 0x2, fdexNameCaseInsensitive = 0x8;
    static final int DISPID_UNKNOWN = -1, DISPID_STARTENUM = -1;
    static final int fdexPropCanGet = 0x1, fdexPropCanPut = 0x4, fdexPropCannotPutRef = 0x20,
            fdexPropCannotCall = 0x200, fdexPropCannotConstruct = 0x800, fdexPropCannotSourceEvents = 0x2000;

    /** First DISPID given to an expando name (the dictionary's members use small ones). */
    static final int FIRST_EXPANDO = 0x10000;

    private final Dictionary dictionary;

    /** Expando names by DISPID (index = dispid - FIRST_EXPANDO) and back; a DISPID stays with its name. */
    private final List<String> names = new ArrayList<String>();
    private final Map<String, Integer> ids = new HashMap<String, Integer>();

    private DictionaryEx(Dictionary dictionary)
    {
        this.dictionary = dictionary;
        dictionary.addInterface(IID_IDISPATCHEX,
                args -> ComObject.call(dictionary.dispatch, 3, args[1]),
                args -> ComObject.call(dictionary.dispatch, 4, args[1], args[2], args[3]),
                args -> getIDsOfNames(args[2], (int) args[3], args[5]),
                args -> invoke((int) args[1], (int) args[4] & 0xFFFF, args[5], args[6], args[7], args[8]),
                args -> getDispID(args[1], (int) args[2], args[3]),
                args -> invoke((int) args[1], (int) args[3] & 0xFFFF, args[4], args[5], args[6], 0),
                args -> deleteMemberByName(args[1], (int) args[2]),
                args -> deleteMemberByDispID((int) args[1]),
                args -> getMemberProperties((int) args[1], (int) args[2], args[3]),
                args -> getMemberName((int) args[1], args[2]),
                args -> getNextDispID((int) args[2], args[3]),
                args -> {
                    if (args[1] != 0)
                    {
                        Mem.putLong(args[1], 0);
                    }
                    return HR.E_NOTIMPL;
                });
    }

    public static void install()
    {
        Dictionary.extension = new Dictionary.Extension()
        {
            public void attach(Dictionary dictionary)
            {
                new DictionaryEx(dictionary);
            }

            public long newEnum(Dictionary dictionary)
            {
                return new DictionaryEnum(dictionary).pointer(DictionaryEnum.IID_IENUMVARIANT);
            }

            public long typeInfo(Dictionary dictionary)
            {
                return DictionaryTypeInfo.handOut();
            }
        };
    }

    // ---- names and DISPIDs

    private synchronized int idOf(String name)
    {
        Integer id = ids.get(name);
        if (id == null)
        {
            id = FIRST_EXPANDO + names.size();
            names.add(name);
            ids.put(name, id);
        }
        return id;
    }

    private synchronized String nameOf(int dispid)
    {
        int index = dispid - FIRST_EXPANDO;
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    /** The string keys in insertion order (caller holds the dictionary's lock). */
    private List<String> keyNames()
    {
        List<String> result = new ArrayList<String>();
        for (Dictionary.Entry entry : dictionary.entries.values())
        {
            if (OleAut32.vt(entry.key) == OleAut32.VT_BSTR)
            {
                String s = OleAut32.bstrValue(Mem.getLong(entry.key + 8));
                result.add(s == null ? "" : s);
            }
        }
        return result;
    }

    /** The key the name stands for, as stored (caller holds the dictionary's lock), or null. */
    private String findKey(String name, boolean caseInsensitive)
    {
        for (String key : keyNames())
        {
            boolean textMode = caseInsensitive || dictionary.compareMode == 1;
            if (textMode ? key.equalsIgnoreCase(name) : key.equals(name))
            {
                return key;
            }
        }
        return null;
    }

    /** A new VARIANT holding a BSTR copy of the name. */
    private static long keyVariant(String name)
    {
        long key = Mem.alloc(OleAut32.VARIANT_SIZE);
        Mem.putShort(key, OleAut32.VT_BSTR);
        Mem.putLong(key + 8, OleAut32.newBstr(name));
        return key;
    }

    private static void discard(long variant)
    {
        OleAut32.variantClear(variant);
        Mem.free(variant);
    }

    /** The stored entry of a key name (caller holds the dictionary's lock), or null. */
    private Dictionary.Entry entry(String name)
    {
        long key = keyVariant(name);
        try
        {
            return dictionary.entries.get(dictionary.keyOf(key));
        }
        finally
        {
            discard(key);
        }
    }

    // ---- IDispatch on the IDispatchEx vtable: members first, then the keys

    private int getIDsOfNames(long rgszNames, int count, long rgDispId)
    {
        int hr = dictionary.getIDsOfNames(rgszNames, count, rgDispId);
        if (hr == HR.DISP_E_UNKNOWNNAME && count > 0 && Mem.getInt(rgDispId) == DISPID_UNKNOWN)
        {
            synchronized (dictionary)
            {
                String key = findKey(Mem.getWString(Mem.getLong(rgszNames)), false);
                if (key != null)
                {
                    Mem.putInt(rgDispId, idOf(key));
                    hr = count == 1 ? HR.S_OK : hr;
                }
            }
        }
        return hr;
    }

    /** Invoke and InvokeEx: an expando DISPID gets or puts its key's item; the rest is the dictionary's Invoke. */
    private int invoke(int dispid, int flags, long params, long result, long excepInfo, long argErr)
    {
        String name = nameOf(dispid);
        if (name == null)
        {
            return dictionary.invoke(dispid, flags, params, result, excepInfo, argErr);
        }
        if (params == 0)
        {
            return HR.E_POINTER;
        }
        synchronized (dictionary)
        {
            Dictionary.Entry entry = entry(name);
            if ((flags & (Dictionary.PROPERTYPUT | Dictionary.PROPERTYPUTREF)) != 0)
            {
                long rgvarg = Mem.getLong(params);
                long named = Mem.getLong(params + 8);
                int count = Mem.getInt(params + 16);
                int namedCount = Mem.getInt(params + 20);
                if (count < 1 || namedCount != 1 || Mem.getInt(named) != Dictionary.DISPID_PROPERTYPUT)
                {
                    return HR.DISP_E_PARAMNOTFOUND;
                }
                if (entry != null)
                {
                    OleAut32.variantClear(entry.item);
                    OleAut32.variantCopyInd(entry.item, rgvarg);
                }
                else
                {
                    long item = Mem.alloc(OleAut32.VARIANT_SIZE);
                    OleAut32.variantCopyInd(item, rgvarg);
                    long key = keyVariant(name);
                    dictionary.entries.put(dictionary.keyOf(key), new Dictionary.Entry(key, item));
                }
                return HR.S_OK;
            }
            if ((flags & Dictionary.PROPERTYGET) == 0 || entry == null)
            {
                return HR.DISP_E_MEMBERNOTFOUND;
            }
            if (result != 0)
            {
                OleAut32.variantInit(result);
                OleAut32.variantCopy(result, entry.item);
            }
            return HR.S_OK;
        }
    }

    // ---- IDispatchEx

    private int getDispID(long bstrName, int grfdex, long pid)
    {
        if (pid == 0)
        {
            return HR.E_POINTER;
        }
        String name = OleAut32.bstrValue(bstrName);
        name = name == null ? "" : name;
        Dictionary.Member member = Dictionary.member(name);
        if (member != null)
        {
            Mem.putInt(pid, member.dispid);
            return HR.S_OK;
        }
        synchronized (dictionary)
        {
            String key = findKey(name, (grfdex & fdexNameCaseInsensitive) != 0);
            if (key == null && (grfdex & fdexNameEnsure) != 0)
            {
                long item = Mem.alloc(OleAut32.VARIANT_SIZE);
                OleAut32.variantInit(item);
                long variant = keyVariant(name);
                dictionary.entries.put(dictionary.keyOf(variant), new Dictionary.Entry(variant, item));
                key = name;
            }
            if (key == null)
            {
                Mem.putInt(pid, DISPID_UNKNOWN);
                return HR.DISP_E_UNKNOWNNAME;
            }
            Mem.putInt(pid, idOf(key));
            return HR.S_OK;
        }
    }

    private int deleteMemberByName(long bstrName, int grfdex)
    {
        String name = OleAut32.bstrValue(bstrName);
        name = name == null ? "" : name;
        if (Dictionary.member(name) != null)
        {
            return HR.S_FALSE;
        }
        synchronized (dictionary)
        {
            String key = findKey(name, (grfdex & fdexNameCaseInsensitive) != 0);
            return key == null ? HR.S_OK : delete(key);
        }
    }

    private int deleteMemberByDispID(int dispid)
    {
        if (Dictionary.member(dispid) != null)
        {
            return HR.S_FALSE;
        }
        String name = nameOf(dispid);
        if (name == null)
        {
            return HR.DISP_E_MEMBERNOTFOUND;
        }
        synchronized (dictionary)
        {
            return delete(name);
        }
    }

    /** Removes a key and frees its copies; its name keeps its DISPID (caller holds the dictionary's lock). */
    private int delete(String key)
    {
        long variant = keyVariant(key);
        Dictionary.Entry entry = dictionary.entries.remove(dictionary.keyOf(variant));
        discard(variant);
        if (entry != null)
        {
            discard(entry.key);
            discard(entry.item);
        }
        return HR.S_OK;
    }

    private int getMemberProperties(int dispid, int fetch, long pgrfdex)
    {
        if (pgrfdex == 0)
        {
            return HR.E_POINTER;
        }
        Dictionary.Member member = Dictionary.member(dispid);
        int props;
        if (member != null)
        {
            props = ((member.kinds & Dictionary.PROPERTYGET) != 0 ? fdexPropCanGet : 0x2)
                    | ((member.kinds & Dictionary.PROPERTYPUT) != 0 ? fdexPropCanPut : 0x8)
                    | ((member.kinds & Dictionary.PROPERTYPUTREF) != 0 ? 0x10 : fdexPropCannotPutRef)
                    | ((member.kinds & Dictionary.METHOD) != 0 ? 0x100 : fdexPropCannotCall)
                    | fdexPropCannotConstruct | fdexPropCannotSourceEvents;
        }
        else
        {
            String name = nameOf(dispid);
            synchronized (dictionary)
            {
                if (name == null || entry(name) == null)
                {
                    return HR.DISP_E_UNKNOWNNAME;
                }
            }
            props = fdexPropCanGet | fdexPropCanPut | fdexPropCannotPutRef | fdexPropCannotCall
                    | fdexPropCannotConstruct | fdexPropCannotSourceEvents;
        }
        Mem.putInt(pgrfdex, props & fetch);
        return HR.S_OK;
    }

    private int getMemberName(int dispid, long pbstrName)
    {
        if (pbstrName == 0)
        {
            return HR.E_POINTER;
        }
        Mem.putLong(pbstrName, 0);
        Dictionary.Member member = Dictionary.member(dispid);
        String name = member != null ? member.name : nameOf(dispid);
        if (name == null)
        {
            return HR.DISP_E_UNKNOWNNAME;
        }
        if (member == null)
        {
            synchronized (dictionary)
            {
                if (entry(name) == null)
                {
                    return HR.DISP_E_UNKNOWNNAME;
                }
            }
        }
        Mem.putLong(pbstrName, OleAut32.newBstr(name));
        return HR.S_OK;
    }

    /** The DISPID of the key after the one given (DISPID_STARTENUM: the first); S_FALSE after the last key. */
    private int getNextDispID(int dispid, long pid)
    {
        if (pid == 0)
        {
            return HR.E_POINTER;
        }
        synchronized (dictionary)
        {
            List<String> keys = keyNames();
            int next = 0;
            if (dispid != DISPID_STARTENUM)
            {
                String name = nameOf(dispid);
                next = name == null ? keys.size() : keys.indexOf(name) + 1;
                if (next == 0)
                {
                    next = keys.size();
                }
            }
            if (next >= keys.size())
            {
                Mem.putInt(pid, DISPID_UNKNOWN);
                return HR.S_FALSE;
            }
            Mem.putInt(pid, idOf(keys.get(next)));
            return HR.S_OK;
        }
    }
}
