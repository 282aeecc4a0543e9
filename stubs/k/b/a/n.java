// Thin pass-through: k.b.a.n = org.joda.time.LocalDate
package k.b.a;

import org.joda.time.LocalDate;

import java.util.Date;

public final class n {
    final LocalDate value;

    n(LocalDate value) {
        this.value = value;
    }

    public static n a(Date date) {
        return new n(LocalDate.fromDateFields(date));
    }

    public static n d() {
        return new n(LocalDate.now());
    }
}
