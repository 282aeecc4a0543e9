// Thin pass-through: f.b.b = io.reactivex.Completable
package f.b;

import f.b.d0.c_2;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class b extends Completable {

    /** What {@link g_2} is, as a parameter no lambda can take. */
    public interface Composer {
    }

    /** CompletableOnSubscribe */
    public interface OnSubscribe {
        /**
         * The emitter passed here offers only onComplete, unlike CompletableEmitter, which also
         * has onError, setDisposable and isDisposed; a source can fail only by throwing, which
         * Completable.create turns into onError.
         */
        void a(Emitter emitter) throws Exception;
    }

    /** CompletableEmitter */
    public interface Emitter {
        /** onComplete */
        void a();
    }

    public static b w(CompletableSource source) {
        if (source instanceof b) {
            return (b) source;
        }
        return new b() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }

            @Override
            protected void b(d_2 observer) {
                source.subscribe(observer);
            }
        };
    }

    /** subscribeActual: the subclass signals the observer through {@link d_2#a()}. */
    protected abstract void b(d_2 observer);

    /**
     * Completable has no such split. In this stub, a subclass that leaves subscribeActual alone
     * gets a Source for each subscriber. That Source passes on only the first terminal signal and
     * drops every signal after dispose.
     */
    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Source source = new Source(observer);
        observer.onSubscribe(source);
        try {
            b(source);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            source.onError(e);
        }
    }

    /** complete */
    public static b b() {
        return w(Completable.complete());
    }

    /** create */
    public static b a(OnSubscribe source) {
        return w(Completable.create(e -> source.a(e::onComplete)));
    }

    /** defer */
    public static b a(Callable<? extends CompletableSource> supplier) {
        return w(Completable.defer(supplier));
    }

    /** andThen */
    public final b a(b next) {
        return w(andThen(next));
    }

    /** andThen, into an observable */
    public final <T> n<T> a(n<T> next) {
        return n.w(andThen(next));
    }

    /** compose */
    public final b a(Composer composer) {
        // A Composer that is not a g_2 fails here with ClassCastException, whereas
        // Completable.compose takes a CompletableTransformer directly.
        g_2 transformer = (g_2) composer;
        return w(compose(upstream -> transformer.a(new V(upstream))));
    }

    /** subscribe */
    public final f.b.b0.b a(f.b.d0.a onComplete, c_2<? super Throwable> onError) {
        return f.b.b0.b.w(subscribe(onComplete, onError));
    }

    /** The upstream a {@link g_2} receives, with the operators a transformer applies. */
    public static final class V extends Completable {
        private final CompletableSource source;

        V(CompletableSource source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(CompletableObserver observer) {
            source.subscribe(observer);
        }

        /** doOnSubscribe */
        public V b(c_2<? super f.b.b0.b> onSubscribe) {
            return new V(doOnSubscribe(d -> onSubscribe.a(f.b.b0.b.w(d))));
        }

        /** doOnComplete */
        public V a(f.b.d0.a onComplete) {
            return new V(doOnComplete(onComplete));
        }

        /** doOnError */
        public V a(c_2<? super Throwable> onError) {
            return new V(doOnError(onError));
        }

        /** subscribeOn */
        public V b(Scheduler scheduler) {
            return new V(subscribeOn(scheduler));
        }

        /** observeOn */
        public V a(Scheduler scheduler) {
            return new V(observeOn(scheduler));
        }
    }

    /** The observer a subclass's {@link #b(d_2)} signals; it passes each signal on once. */
    private static final class Source implements d_2, Disposable {
        private final CompletableObserver downstream;
        private final AtomicBoolean done = new AtomicBoolean();
        private volatile Disposable upstream;

        Source(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            if (done.get()) {
                d.dispose();
            }
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                downstream.onError(e);
            }
        }

        @Override
        public void dispose() {
            done.set(true);
            Disposable d = upstream;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return done.get();
        }
    }
}
