// Thin pass-through: f.b.k_2 = io.reactivex.FlowableTransformer
package f.b;

import org.reactivestreams.Publisher;

public interface k_2<U, D> extends i_2.Composer<U, D> {
    /** apply */
    Publisher<D> a(i_2.V<U> upstream);
}
