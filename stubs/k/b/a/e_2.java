// Thin pass-through: k.b.a.e_2 = org.joda.time.DateTimeUtils
package k.b.a;

import org.joda.time.DateTimeUtils;

public final class e_2 {
    private e_2() {
    }

    public static long b() {
        return DateTimeUtils.currentTimeMillis();
    }
}
