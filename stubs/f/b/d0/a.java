// Thin pass-through: f.b.d0.a = io.reactivex.functions.Action
package f.b.d0;

public interface a extends io.reactivex.functions.Action {
    void a() throws Exception;

    @Override
    default void run() throws Exception {
        a();
    }
}
