// Stand-in for androidx.room.RxRoom of room-rxjava2 (not served on Maven Central): createSingle, returning the code's Rx Single (f.b.u).
package androidx.room;

import f.b.u;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class RxRoom {

    /**
     * Runs the query when the Single is subscribed to. Its value is emitted; a null value fails
     * with EmptyResultSetException, and what the query throws fails the Single with that error.
     */
    public static <T> u<T> createSingle(final Callable<T> callable) {
        return u.w(Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                final T value = callable.call();
                if (value == null) {
                    throw new EmptyResultSetException("Query returned empty result set");
                }
                return value;
            }
        }));
    }
}
