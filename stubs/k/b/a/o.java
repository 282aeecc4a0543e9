// Thin pass-through: k.b.a.o = org.joda.time.Months
package k.b.a;

import org.joda.time.Months;

public final class o {
    private final Months value;

    private o(Months value) {
        this.value = value;
    }

    public static o a(n start, n end) {
        return new o(Months.monthsBetween(start.value, end.value));
    }

    public int h() {
        return value.getMonths();
    }
}
