/* Stand-in for Windows ole32's enumerators of monikers (IEnumMoniker, from IRunningObjectTable::EnumRunning) and of
 * strings (IEnumString, from IBindCtx::EnumObjectParam): Next, Skip, Reset and Clone over a snapshot. */
package win32stub;

import java.util.ArrayList;
import java.util.List;

final class MonikersEnum extends ComObject
{
    static final String IID_IENUMMONIKER = "{00000102-0000-0000-C000-000000000046}";
    static final String IID_IENUMSTRING = "{00000101-0000-0000-C000-000000000046}";

    /** Moniker interface pointers (each holding a reference), or null for a string enumerator. */
    private final List<Long> monikers;
    private final List<String> strings;
    private int position;

    private MonikersEnum(List<Long> monikers, List<String> strings, int start)
    {
        this.monikers = monikers;
        this.strings = strings;
        this.position = start;
        if (monikers != null)
        {
            for (long m : monikers)
            {
                ComObject.call(m, 1);
            }
        }
        addInterface(monikers != null ? IID_IENUMMONIKER : IID_IENUMSTRING,
                args -> next((int) args[1], args[2], args[3]),
                args -> skip((int) args[1]),
                args -> {
                    this.position = 0;
                    return HR.S_OK;
                },
                args -> {
                    if (args[1] == 0)
                    {
                        return HR.E_POINTER;
                    }
                    Mem.putLong(args[1], new MonikersEnum(monikers == null ? null : new ArrayList<Long>(monikers),
                            strings, this.position).itf());
                    return HR.S_OK;
                });
    }

    /** A new enumerator over monikers (each AddRef'd while enumerated); its interface pointer. */
    static long ofMonikers(List<Long> monikers)
    {
        return new MonikersEnum(monikers, null, 0).itf();
    }

    /** A new enumerator over strings; its interface pointer. */
    static long ofStrings(List<String> strings)
    {
        return new MonikersEnum(null, strings, 0).itf();
    }

    private long itf()
    {
        return pointer(monikers != null ? IID_IENUMMONIKER : IID_IENUMSTRING);
    }

    private int count()
    {
        return monikers != null ? monikers.size() : strings.size();
    }

    private synchronized int next(int wanted, long elements, long fetchedOut)
    {
        if (elements == 0 || (wanted > 1 && fetchedOut == 0))
        {
            return HR.E_INVALIDARG;
        }
        int fetched = 0;
        while (fetched < wanted && position < count())
        {
            long value;
            if (monikers != null)
            {
                value = monikers.get(position);
                ComObject.call(value, 1);
            }
            else
            {
                value = Mem.newWString(strings.get(position));
            }
            Mem.putLong(elements + 8L * fetched, value);
            fetched++;
            position++;
        }
        if (fetchedOut != 0)
        {
            Mem.putInt(fetchedOut, fetched);
        }
        return fetched == wanted ? HR.S_OK : HR.S_FALSE;
    }

    private synchronized int skip(int count)
    {
        int left = count() - position;
        position += Math.min(count, left);
        return count <= left ? HR.S_OK : HR.S_FALSE;
    }

    protected void finalRelease()
    {
        if (monikers != null)
        {
            for (long m : monikers)
            {
                ComObject.call(m, 2);
            }
        }
    }
}
