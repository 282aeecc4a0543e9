// Thin pass-through: f.b.r = io.reactivex.ObservableTransformer
package f.b;

public interface r<U, D> extends n.Composer<U, D> {
    /** apply */
    q<D> a(n.V<U> upstream);
}
