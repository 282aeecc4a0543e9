// Thin pass-through: f.b.w = io.reactivex.SingleObserver
package f.b;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public interface w<T> extends SingleObserver<T> {
    /** onSubscribe */
    void a(f.b.b0.b d);

    /** onSuccess */
    void a(T t);

    /** onError */
    void a(Throwable e);

    @Override
    default void onSubscribe(Disposable d) {
        a(f.b.b0.b.w(d));
    }

    @Override
    default void onSuccess(T t) {
        a(t);
    }

    @Override
    default void onError(Throwable e) {
        a(e);
    }
}
