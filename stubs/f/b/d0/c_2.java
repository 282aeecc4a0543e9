// Thin pass-through: f.b.d0.c_2 = io.reactivex.functions.Consumer
package f.b.d0;

public interface c_2<T> extends io.reactivex.functions.Consumer<T> {
    void a(T t) throws Exception;

    @Override
    default void accept(T t) throws Exception {
        a(t);
    }
}
