/* Stand-in for JNIWrapper's SoftCache: a java.util.Map whose values are softly referenced, so an entry may vanish
 * once its value is only reachable through the cache and memory runs short. */
package com.jniwrapper.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SoftCache extends AbstractMap
{
    /** A soft value that remembers its key, so that clearing it removes the entry. */
    private static final class Value extends SoftReference
    {
        final Object key;

        Value(Object key, Object value, ReferenceQueue queue)
        {
            super(value, queue);
            this.key = key;
        }
    }

    private final HashMap map = new HashMap();
    private final ReferenceQueue queue = new ReferenceQueue();

    public SoftCache()
    {
    }

    private void purge()
    {
        Value cleared;
        while ((cleared = (Value) queue.poll()) != null)
        {
            if (map.get(cleared.key) == cleared)
            {
                map.remove(cleared.key);
            }
        }
    }

    public synchronized Object get(Object key)
    {
        purge();
        Value value = (Value) map.get(key);
        return value == null ? null : value.get();
    }

    public synchronized Object put(Object key, Object value)
    {
        purge();
        if (value == null)
        {
            throw new NullPointerException("a soft cache keeps no null values");
        }
        Value old = (Value) map.put(key, new Value(key, value, queue));
        return old == null ? null : old.get();
    }

    /** A snapshot of the entries whose values are still alive. */
    public synchronized Set entrySet()
    {
        purge();
        final HashMap live = new HashMap();
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            Object value = ((Value) e.getValue()).get();
            if (value != null)
            {
                live.put(e.getKey(), value);
            }
        }
        return new AbstractSet()
        {
            public Iterator iterator()
            {
                final Iterator entries = live.entrySet().iterator();
                return new Iterator()
                {
                    public boolean hasNext()
                    {
                        return entries.hasNext();
                    }

                    public Object next()
                    {
                        return entries.next();
                    }
                };
            }

            public int size()
            {
                return live.size();
            }
        };
    }
}
