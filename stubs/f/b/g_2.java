// Thin pass-through: f.b.g_2 = io.reactivex.CompletableTransformer
package f.b;

import io.reactivex.CompletableSource;

public interface g_2 extends b.Composer {
    /** apply */
    CompletableSource a(b.V upstream);
}
