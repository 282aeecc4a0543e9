// Thin pass-through: f.b.o = io.reactivex.ObservableEmitter
package f.b;

public interface o<T> {
    /** onNext */
    void b(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void a();

    /** isDisposed */
    boolean b();
}
