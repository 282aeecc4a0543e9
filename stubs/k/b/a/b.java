// Thin pass-through: k.b.a.b = org.joda.time.DateTime
package k.b.a;

import org.joda.time.DateTime;

import java.util.Date;

public final class b {
    private final DateTime value;

    public b() {
        value = new DateTime();
    }

    public b(Date date) {
        value = new DateTime(date);
    }

    public n l() {
        return new n(value.toLocalDate());
    }
}
