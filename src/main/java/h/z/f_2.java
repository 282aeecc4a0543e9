/*
 * Singleton comparator for reverse natural order, calling b.compareTo(a); reversed() returns the
 * e_2 singleton, so the two hand each other back.
 */
package h.z;

import java.util.Comparator;

final class f_2 implements Comparator<Comparable<Object>> {
    public static final f_2 j = new f_2();

    private f_2() {}

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return b.compareTo(a);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return e_2.j;
    }
}
