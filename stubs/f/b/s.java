// Thin pass-through: f.b.s = io.reactivex.Observer
package f.b;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface s<T> extends Observer<T> {
    /** onSubscribe */
    void a(f.b.b0.b d);

    /** onNext */
    void b(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void a();

    @Override
    default void onSubscribe(Disposable d) {
        a(f.b.b0.b.w(d));
    }

    @Override
    default void onNext(T t) {
        b(t);
    }

    @Override
    default void onError(Throwable e) {
        a(e);
    }

    @Override
    default void onComplete() {
        a();
    }
}
