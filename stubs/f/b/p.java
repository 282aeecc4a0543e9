// Thin pass-through: f.b.p = io.reactivex.ObservableOnSubscribe
package f.b;

public abstract class p<T> {
    /** subscribe */
    public abstract void a(o<T> emitter) throws Exception;
}
