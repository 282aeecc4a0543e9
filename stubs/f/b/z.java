// Thin pass-through: f.b.z = io.reactivex.SingleTransformer
package f.b;

public interface z<U, D> extends u.Composer<U, D> {
    /** apply */
    y<D> a(u.V<U> upstream);
}
