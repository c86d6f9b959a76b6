/*
 * Maps each key to a list of weak references and returns the values still reachable, pruning
 * cleared references as it reads. getLiveValues touches entries only while holding the map's lock,
 * and the list it returns is a new copy built under that lock.
 */
package app.image.decode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeakValueMap<K, V> {
    public Map<K, List<WeakReference<V>>> entries = new HashMap<>();

    public Collection<V> getLiveValues(K key) {
        List<V> values;
        synchronized (this) {
            List<WeakReference<V>> refs = this.entries.get(key);
            // An absent or empty list yields an immutable empty list and leaves the key in place.
            if (refs == null || refs.isEmpty()) {
                return Collections.emptyList();
            }
            Iterator<WeakReference<V>> iter = refs.iterator();
            values = new ArrayList<>();
            while (iter.hasNext()) {
                WeakReference<V> current = iter.next();
                V item = current.get();
                if (item == null) {
                    // Removing through the iterator prunes the stored list itself; refs [a,
                    // cleared, b] return [a, b] and the stored list becomes [a, b].
                    iter.remove();
                } else {
                    values.add(item);
                }
            }
            // When every reference had been cleared, the key is dropped so the map does not keep
            // emptied lists.
            if (values.isEmpty()) {
                this.entries.remove(key);
            }
        }
        return values;
    }
}
