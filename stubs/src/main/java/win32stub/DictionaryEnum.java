/* Stand-in for the IEnumVARIANT that Scripting.Dictionary's _NewEnum (DISPID_NEWENUM) hands out: a cursor over
 * copies of the keys taken when it was made. Next copies up to the count asked into the caller's VARIANTs and says
 * how many (S_FALSE when fewer), Skip moves on (S_FALSE past the end), Reset rewinds, Clone copies the cursor. */
package win32stub;

import java.util.ArrayList;
import java.util.List;

public class DictionaryEnum extends ComObject
{
    public static final String IID_IENUMVARIANT = "{00020404-0000-0000-C000-000000000046}";

    /** The enumerator's own VARIANT copies of the keys. */
    private final List<Long> keys = new ArrayList<Long>();
    private int position;

    DictionaryEnum(Dictionary dictionary)
    {
        synchronized (dictionary)
        {
            for (Dictionary.Entry entry : dictionary.entries.values())
            {
                keys.add(copy(entry.key));
            }
        }
        addSlots();
    }

    private DictionaryEnum(DictionaryEnum other)
    {
        synchronized (other)
        {
            for (Long key : other.keys)
            {
                keys.add(copy(key));
            }
            position = other.position;
        }
        addSlots();
    }

    private void addSlots()
    {
        addInterface(IID_IENUMVARIANT,
                args -> next((int) args[1], args[2], args[3]),
                args -> skip(args[1] & 0xFFFFFFFFL),
                args -> {
                    synchronized (this)
                    {
                        position = 0;
                    }
                    return HR.S_OK;
                },
                args -> {
                    if (args[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(args[1], new DictionaryEnum(this).pointer(IID_IENUMVARIANT));
                    return HR.S_OK;
                });
    }

    private static long copy(long variant)
    {
        long result = Mem.alloc(OleAut32.VARIANT_SIZE);
        OleAut32.variantCopy(result, variant);
        return result;
    }

    private synchronized int next(int count, long rgVar, long pCeltFetched)
    {
        if (rgVar == 0 && count > 0)
        {
            return HR.E_POINTER;
        }
        int fetched = 0;
        while (fetched < count && position < keys.size())
        {
            long dst = rgVar + (long) OleAut32.VARIANT_SIZE * fetched;
            OleAut32.variantInit(dst);
            OleAut32.variantCopy(dst, keys.get(position));
            position++;
            fetched++;
        }
        if (pCeltFetched != 0)
        {
            Mem.putInt(pCeltFetched, fetched);
        }
        return fetched == count ? HR.S_OK : HR.S_FALSE;
    }

    private synchronized int skip(long count)
    {
        int left = keys.size() - position;
        if (count > left)
        {
            position = keys.size();
            return HR.S_FALSE;
        }
        position += (int) count;
        return HR.S_OK;
    }

    protected synchronized void finalRelease()
    {
        for (Long key : keys)
        {
            OleAut32.variantClear(key);
            Mem.free(key);
        }
        keys.clear();
    }
}
