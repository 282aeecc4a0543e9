// Thin pass-through: f.b.i0.a = io.reactivex.subjects.PublishSubject
package f.b.i0;

import f.b.n;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

public final class a<T> extends n<T> {
    private final PublishSubject<T> subject;

    private a(PublishSubject<T> subject) {
        this.subject = subject;
    }

    /** create */
    public static <T> a<T> j() {
        return new a<>(PublishSubject.create());
    }

    /** onNext */
    public void b(T t) {
        // Only onNext is exposed; PublishSubject's onError and onComplete are not.
        subject.onNext(t);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }
}
