// Thin pass-through: f.b.b0.b = io.reactivex.disposables.Disposable
package f.b.b0;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {

    static b w(final Disposable d) {
        if (d instanceof b) {
            return (b) d;
        }
        return new b() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
