// Thin pass-through: f.b.d0.Function = f.b.d0.e_2 (io.reactivex.functions.Function)
package f.b.d0;

public interface Function<T, R> extends e_2<T, R> {
}
