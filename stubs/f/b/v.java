// Thin pass-through: f.b.v = io.reactivex.SingleEmitter
package f.b;

public interface v<T> {
    /** onSuccess */
    void a(T t);

    /** onError */
    void a(Throwable e);

    /** isDisposed */
    boolean b();
}
