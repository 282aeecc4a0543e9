// Thin pass-through: f.b.e0.b.a = io.reactivex.internal.functions.Functions
package f.b.e0.b;

import f.b.d0.c_2;

import io.reactivex.internal.functions.Functions;

public final class a {
    private a() {
    }

    /** emptyConsumer */
    public static <T> c_2<T> b() {
        return t -> Functions.emptyConsumer().accept(t);
    }
}
