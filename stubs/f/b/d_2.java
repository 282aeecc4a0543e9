// Thin pass-through: f.b.d_2 = io.reactivex.CompletableObserver
package f.b;

import io.reactivex.CompletableObserver;

public interface d_2 extends CompletableObserver {
    /** onComplete */
    default void a() {
        onComplete();
    }
}
