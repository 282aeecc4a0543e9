// Thin pass-through: f.b.c0.b = io.reactivex.exceptions.Exceptions
package f.b.c0;

import io.reactivex.exceptions.Exceptions;

public final class b {
    private b() {
    }

    /** propagate */
    public static RuntimeException a(Throwable t) {
        return Exceptions.propagate(t);
    }
}
