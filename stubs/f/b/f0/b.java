// Thin pass-through: f.b.f0.b = io.reactivex.observers.DisposableSingleObserver
package f.b.f0;

import f.b.w;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class b<T> extends DisposableSingleObserver<T> implements w<T>, f.b.b0.b {

    @Override
    public final void a(f.b.b0.b d) {
        onSubscribe(d);
    }
}
