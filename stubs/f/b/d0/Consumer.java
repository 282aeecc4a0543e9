// Thin pass-through: f.b.d0.Consumer = f.b.d0.c_2 (io.reactivex.functions.Consumer)
package f.b.d0;

public interface Consumer<T> extends c_2<T> {
}
