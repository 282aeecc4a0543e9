// Thin pass-through: f.b.q = io.reactivex.ObservableSource
package f.b;

import io.reactivex.ObservableSource;

public interface q<T> extends ObservableSource<T> {
}
