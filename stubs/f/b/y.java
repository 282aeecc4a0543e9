// Thin pass-through: f.b.y = io.reactivex.SingleSource
package f.b;

import io.reactivex.SingleSource;

public interface y<T> extends SingleSource<T> {
}
