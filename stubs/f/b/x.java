// Thin pass-through: f.b.x = io.reactivex.SingleOnSubscribe
package f.b;

public interface x<T> {
    /** subscribe */
    void a(v<T> emitter) throws Exception;
}
