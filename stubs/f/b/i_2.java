// Thin pass-through: f.b.i_2 = io.reactivex.Flowable
package f.b;

import f.b.d0.c_2;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.concurrent.TimeUnit;

public abstract class i_2<T> extends Flowable<T> {

    /** What {@link k_2} is, as a parameter no lambda can take. */
    public interface Composer<U, D> {
    }

    public static <T> i_2<T> w(Publisher<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new i_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** interval */
    public static i_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return w(Flowable.interval(initialDelay, period, unit));
    }

    /** onBackpressureDrop */
    public final i_2<T> b() {
        return w(onBackpressureDrop());
    }

    /** compose */
    @SuppressWarnings("unchecked")
    public final <R> i_2<R> a(Composer<? super T, ? extends R> composer) {
        // A Composer that is not a k_2 fails here with ClassCastException, whereas
        // Flowable.compose takes a FlowableTransformer directly.
        k_2<T, R> transformer = (k_2<T, R>) composer;
        return w(compose(upstream -> transformer.a(new V<>(upstream))));
    }

    /** doOnCancel */
    public final i_2<T> a(f.b.d0.a onCancel) {
        return w(doOnCancel(onCancel));
    }

    /** subscribe */
    public final f.b.b0.b a(c_2<? super T> onNext) {
        return f.b.b0.b.w(subscribe(onNext));
    }

    /** subscribe */
    public final f.b.b0.b a(c_2<? super T> onNext, c_2<? super Throwable> onError) {
        return f.b.b0.b.w(subscribe(onNext, onError));
    }

    /** The upstream a {@link k_2} receives, with the operators a transformer applies. */
    public static final class V<T> extends Flowable<T> {
        private final Publisher<T> source;

        V(Publisher<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Subscriber<? super T> subscriber) {
            source.subscribe(subscriber);
        }

        /** subscribeOn */
        public V<T> b(Scheduler scheduler) {
            return new V<>(subscribeOn(scheduler));
        }

        /** observeOn */
        public V<T> a(Scheduler scheduler) {
            return new V<>(observeOn(scheduler));
        }
    }
}
