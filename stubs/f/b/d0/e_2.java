// Thin pass-through: f.b.d0.e_2 = io.reactivex.functions.Function
package f.b.d0;

public interface e_2<T, R> extends io.reactivex.functions.Function<T, R> {
    R a(T t) throws Exception;

    @Override
    default R apply(T t) throws Exception {
        return a(t);
    }
}
