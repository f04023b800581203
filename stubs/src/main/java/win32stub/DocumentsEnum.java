/* Stand-in for the enumerators a Windows OLE object hands out (IEnumOLEVERB, IEnumSTATDATA): a fixed list of
 * fixed-size records copied into the caller's array by Next, with Skip, Reset and Clone. Pointer fields of a record
 * (a verb's name, an advise sink) are filled per copy, since the caller owns what Next gives it. */
package win32stub;

import java.util.List;

final class DocumentsEnum extends ComObject
{
    /** Fills the pointer fields of record <code>index</code> just copied to <code>dest</code>. */
    interface Filler
    {
        void fill(int index, long dest);
    }

    private final String iid;
    private final int size;
    private final List<byte[]> items;
    private final Filler filler;
    private int position;

    DocumentsEnum(String iid, int size, List<byte[]> items, Filler filler)
    {
        this.iid = iid;
        this.size = size;
        this.items = items;
        this.filler = filler;
        addInterface(iid,
                a -> next((int) a[1], a[2], a[3]),
                a -> {
                    int wanted = (int) a[1];
                    int skipped = Math.max(0, Math.min(wanted, items.size() - position));
                    position += skipped;
                    return skipped == wanted ? HR.S_OK : HR.S_FALSE;
                },
                a -> {
                    position = 0;
                    return HR.S_OK;
                },
                a -> {
                    if (a[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    DocumentsEnum copy = new DocumentsEnum(iid, size, items, filler);
                    copy.position = position;
                    Mem.putLong(a[1], copy.pointer(iid));
                    return HR.S_OK;
                });
    }

    private int next(int count, long array, long fetched)
    {
        if (array == 0 || count > 1 && fetched == 0)
        {
            return HR.E_POINTER;
        }
        int n = 0;
        while (n < count && position < items.size())
        {
            long dest = array + (long) n * size;
            Mem.write(dest, items.get(position));
            filler.fill(position, dest);
            position++;
            n++;
        }
        if (fetched != 0)
        {
            Mem.putInt(fetched, n);
        }
        return n == count ? HR.S_OK : HR.S_FALSE;
    }
}
