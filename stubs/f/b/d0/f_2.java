// Thin pass-through: f.b.d0.f_2 = io.reactivex.functions.Predicate
package f.b.d0;

public interface f_2<T> extends io.reactivex.functions.Predicate<T>, f.b.n.Filter<T> {
    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
