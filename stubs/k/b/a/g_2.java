// Thin pass-through: k.b.a.g_2 = org.joda.time.Days
package k.b.a;

import org.joda.time.Days;

public final class g_2 {
    private final Days value;

    private g_2(Days value) {
        this.value = value;
    }

    public static g_2 a(n start, n end) {
        return new g_2(Days.daysBetween(start.value, end.value));
    }

    public int h() {
        return value.getDays();
    }
}
