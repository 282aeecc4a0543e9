// Thin pass-through: f.b.h0.a = io.reactivex.schedulers.Schedulers
package f.b.h0;

import f.b.t;

import io.reactivex.schedulers.Schedulers;

public final class a {
    private a() {
    }

    /** computation */
    public static t a() {
        return t.w(Schedulers.computation());
    }

    /** io */
    public static t b() {
        return t.w(Schedulers.io());
    }
}
