/* Stand-in for the Windows enumerator of a storage's elements (IEnumSTATSTG): a snapshot of their STATSTG records
 * taken by IStorage::EnumElements. */
package win32stub;

import java.util.List;

final class StorageEnum extends ComObject
{
    static final String IID_IENUMSTATSTG = "{0000000D-0000-0000-C000-000000000046}";

    private final List<StorageTree.Stat> elements;
    private int next;

    StorageEnum(List<StorageTree.Stat> elements, int next)
    {
        this.elements = elements;
        this.next = next;
        addInterface(IID_IENUMSTATSTG,
                args -> next((int) args[1], args[2], args[3]),
                args -> {
                    int skipped = (int) Math.min(args[1] & 0xFFFFFFFFL, elements.size() - this.next);
                    this.next += skipped;
                    return skipped == (args[1] & 0xFFFFFFFFL) ? HR.S_OK : HR.S_FALSE;
                },
                args -> {
                    this.next = 0;
                    return HR.S_OK;
                },
                args -> {
                    if (args[1] == 0)
                    {
                        return Storage.STG_E_INVALIDPOINTER;
                    }
                    Mem.putLong(args[1], new StorageEnum(elements, this.next).pointer(IID_IENUMSTATSTG));
                    return HR.S_OK;
                });
    }

    private int next(int count, long array, long pFetched)
    {
        if (array == 0 || (pFetched == 0 && count != 1))
        {
            return Storage.STG_E_INVALIDPOINTER;
        }
        int fetched = 0;
        while (fetched < count && next < elements.size())
        {
            elements.get(next++).write(array + 80L * fetched++, false);
        }
        if (pFetched != 0)
        {
            Mem.putInt(pFetched, fetched);
        }
        return fetched == count ? HR.S_OK : HR.S_FALSE;
    }
}
