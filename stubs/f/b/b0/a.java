// Thin pass-through: f.b.b0.a = io.reactivex.disposables.CompositeDisposable
package f.b.b0;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a implements Disposable {
    private final CompositeDisposable d;

    public a() {
        d = new CompositeDisposable();
    }

    public a(Disposable... disposables) {
        d = new CompositeDisposable(disposables);
    }

    /** add */
    public boolean b(Disposable disposable) {
        return d.add(disposable);
    }

    /** dispose */
    public void a() {
        d.dispose();
    }

    public void clear() {
        d.clear();
    }

    /** isDisposed */
    public boolean b() {
        return d.isDisposed();
    }

    @Override
    public void dispose() {
        d.dispose();
    }

    @Override
    public boolean isDisposed() {
        return d.isDisposed();
    }
}
