// Thin pass-through: d.e.e_2 = androidx.collection.LruCache (b = get, a = put)
package d.e;

import androidx.collection.LruCache;

public class e_2<K, V> extends LruCache<K, V> {
    public e_2(int maxSize) {
        super(maxSize);
    }

    public final V b(K key) {
        return get(key);
    }

    public final V a(K key, V value) {
        return put(key, value);
    }
}
