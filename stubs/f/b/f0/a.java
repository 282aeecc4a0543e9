// Thin pass-through: f.b.f0.a = io.reactivex.observers.DisposableObserver
package f.b.f0;

import f.b.s;

import io.reactivex.observers.DisposableObserver;

public abstract class a<T> extends DisposableObserver<T> implements s<T>, f.b.b0.b {

    @Override
    public final void a(f.b.b0.b d) {
        onSubscribe(d);
    }
}
