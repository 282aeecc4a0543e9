// Thin pass-through: f.b.a0.b.a = io.reactivex.android.schedulers.AndroidSchedulers
package f.b.a0.b;

import f.b.t;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {
    private a() {
    }

    /** mainThread */
    public static t a() {
        return t.w(AndroidSchedulers.mainThread());
    }
}
