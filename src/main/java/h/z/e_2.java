/*
 * Singleton comparator for natural order, calling a.compareTo(b); reversed() returns the f_2
 * singleton instead of building a new comparator.
 */
package h.z;

import java.util.Comparator;

final class e_2 implements Comparator<Comparable<Object>> {
    public static final e_2 j = new e_2();

    private e_2() {}

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return f_2.j;
    }
}
