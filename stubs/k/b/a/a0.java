// Thin pass-through: k.b.a.a0 = org.joda.time.Weeks
package k.b.a;

import org.joda.time.Weeks;

public final class a0 {
    private final Weeks value;

    private a0(Weeks value) {
        this.value = value;
    }

    public static a0 a(n start, n end) {
        return new a0(Weeks.weeksBetween(start.value, end.value));
    }

    public int h() {
        return value.getWeeks();
    }
}
