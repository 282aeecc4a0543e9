/*
 * Wraps reactive sources so that a BooleanListener follows their loading state, and adds a helper
 * that pairs a source with a one-second timer. In each loading transformer, the lambda that
 * receives the disposable calls onChanged(true). The remaining lambdas, one taking a result or no
 * argument and one taking a Throwable, call onChanged(false). loadingObservable only delegates to
 * loadingIndicatorObservable.
 */
package io.intrepid.sonde.util;

import f.b.b0.b;
import f.b.d0.c_2;
import f.b.g_2;
import f.b.n;
import f.b.r;
import f.b.z;

import io.intrepid.sonde.base.BooleanListener;

import java.util.concurrent.TimeUnit;

public class RxLoadingUtils {
    // Emits the source values no earlier than one second after subscribing
    public static <T> n<T> retryWithDelay(n<T> source) {
        // The combining lambda keeps only the source value and drops the timer's value.
        return n.a(
                source,
                n.b(1000, TimeUnit.MILLISECONDS),
                (value, delay) -> value
        );
    }

    public static <R> r<R, R> loadingIndicatorObservable(final BooleanListener loadingIndicator) {
        return (source) -> source
                .c((disposable) -> loadingIndicator.onChanged(true))
                .b((r) -> loadingIndicator.onChanged(false))
                .a((c_2<Throwable>) (throwable) -> loadingIndicator.onChanged(false));
    }

    public static <R> r<R, R> loadingObservable(final BooleanListener loadingIndicator) {
        return loadingIndicatorObservable(loadingIndicator);
    }

    public static g_2 loadingIndicatorCompletable(final BooleanListener loadingIndicator) {
        return (source) -> source
                .b((c_2<b>) disposable -> loadingIndicator.onChanged(true))
                .a(() -> loadingIndicator.onChanged(false))
                .a((c_2<Throwable>) (throwable) -> loadingIndicator.onChanged(false));
    }

    /**
     * Works like the other transformers. The cast on the second lambda selects the overload of a
     * that takes f.b.d0.a.
     */
    public static <R> z<R, R> loadingIndicatorSingle(final BooleanListener loadingIndicator) {
        return (source) -> source
                .b((disposable) -> loadingIndicator.onChanged(true))
                .a((f.b.d0.a) () -> loadingIndicator.onChanged(false))
                .a((c_2<Throwable>) (throwable) -> loadingIndicator.onChanged(false));
    }
}
