// Thin pass-through: f.b.n = io.reactivex.Observable
package f.b;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.d0.f_2;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public abstract class n<T> extends Observable<T> implements q<T> {

    /** What {@link r} is, as a parameter no lambda can take. */
    public interface Composer<U, D> {
    }

    /** What {@link f_2} is, as a parameter no lambda can take. */
    public interface Filter<T> {
    }

    /** A lambda given to {@code d(..)} that also fits {@code map}: it subscribes. */
    public interface OnNext<T> extends c_2<T>, Function<T, Object> {
        @Override
        default Object apply(T t) throws Exception {
            a(t);
            return t;
        }
    }

    public static <T> n<T> w(ObservableSource<T> source) {
        if (source instanceof n) {
            return (n<T>) source;
        }
        return new n<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** create */
    public static <T> n<T> a(p<T> source) {
        return w(Observable.create(e -> source.a(new Emitter<>(e))));
    }

    /** just */
    public static <T> n<T> a(T item) {
        return w(Observable.just(item));
    }

    /** fromArray */
    @SafeVarargs
    public static <T> n<T> a(T... items) {
        return w(Observable.fromArray(items));
    }

    /** fromIterable */
    public static <T> n<T> a(Iterable<? extends T> source) {
        return w(Observable.fromIterable(source));
    }

    /** defer */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> n<T> a(Callable<? extends ObservableSource> supplier) {
        return w(Observable.defer((Callable) supplier));
    }

    /** fromCallable */
    public static <T> n<T> c(Callable<? extends T> supplier) {
        return w(Observable.fromCallable(supplier));
    }

    /** interval */
    public static n<Long> a(long initialDelay, long period, TimeUnit unit) {
        return w(Observable.interval(initialDelay, period, unit));
    }

    /** range */
    public static n<Integer> a(int start, int count) {
        return w(Observable.range(start, count));
    }

    /** error */
    public static <T> n<T> b(Throwable error) {
        return w(Observable.error(error));
    }

    /** timer */
    public static n<Long> b(long delay, TimeUnit unit) {
        return w(Observable.timer(delay, unit));
    }

    /** zip */
    public static <T1, T2, R> n<R> a(ObservableSource<? extends T1> source1, ObservableSource<? extends T2> source2,
            f.b.d0.b<? super T1, ? super T2, ? extends R> zipper) {
        return w(Observable.zip(source1, source2, zipper));
    }

    /** zip */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> n<R> a(Iterable<? extends ObservableSource> sources, e_2<? super Object[], ? extends R> zipper) {
        return w(Observable.zip((Iterable) sources, zipper));
    }

    /** flatMap */
    public final <R> n<R> a(e_2<? super T, ? extends q<? extends R>> mapper) {
        return w(flatMap(mapper));
    }

    /** flatMap, for a mapper written with the raw source type */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <R> n<R> a(Function<? super T, ? extends ObservableSource> mapper) {
        return w(flatMap((Function) mapper));
    }

    /** flatMap with a result selector */
    public final <U, R> n<R> a(e_2<? super T, ? extends q<? extends U>> mapper,
            f.b.d0.b<? super T, ? super U, ? extends R> combiner) {
        return w(flatMap(mapper, combiner));
    }

    /** subscribe */
    public final f.b.b0.b a(c_2<? super T> onNext, c_2<? super Throwable> onError) {
        return f.b.b0.b.w(subscribe(onNext, onError));
    }

    /** subscribe */
    public final f.b.b0.b a(c_2<? super T> onNext, c_2<? super Throwable> onError, f.b.d0.a onComplete) {
        return f.b.b0.b.w(subscribe(onNext, onError, onComplete));
    }

    /** subscribe */
    public final void a(s<? super T> observer) {
        subscribe(observer);
    }

    /** observeOn */
    public final n<T> a(Scheduler scheduler) {
        return w(observeOn(scheduler));
    }

    /** subscribeOn */
    public final n<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** compose */
    @SuppressWarnings("unchecked")
    public final <R> n<R> a(Composer<? super T, ? extends R> composer) {
        // A Composer that is not an r fails here with ClassCastException, whereas
        // Observable.compose takes an ObservableTransformer directly.
        r<T, R> transformer = (r<T, R>) composer;
        return w(compose(upstream -> transformer.a(new V<>(upstream))));
    }

    /** filter */
    @SuppressWarnings("unchecked")
    public final n<T> a(Filter<? super T> predicate) {
        // A Filter that is not an f_2 fails here with ClassCastException, whereas
        // Observable.filter takes a Predicate directly.
        return w(filter((f_2<T>) predicate));
    }

    /** zipWith */
    public final <U, R> n<R> a(n<? extends U> other, f.b.d0.b<? super T, ? super U, ? extends R> zipper) {
        return w(zipWith(other, zipper));
    }

    /** timeout */
    public final n<T> a(long timeout, TimeUnit unit) {
        return w(timeout(timeout, unit));
    }

    /** doFinally */
    public final n<T> a(f.b.d0.a onFinally) {
        return w(doFinally(onFinally));
    }

    /** flatMapCompletable */
    public final f.b.b b(e_2<? super T, ? extends CompletableSource> mapper) {
        return f.b.b.w(flatMapCompletable(mapper));
    }

    /** firstOrError */
    public final u<T> b() {
        return u.w(firstOrError());
    }

    /** hide */
    public final n<T> c() {
        return w(hide());
    }

    /** flatMapSingle */
    public final <R> n<R> c(e_2<? super T, ? extends y<? extends R>> mapper) {
        return w(flatMapSingle(mapper));
    }

    /** subscribe */
    public final f.b.b0.b d(c_2<? super T> onNext) {
        return f.b.b0.b.w(subscribe(onNext));
    }

    /** subscribe */
    public final f.b.b0.b d(OnNext<T> onNext) {
        return f.b.b0.b.w(subscribe(onNext));
    }

    /** map */
    public final <R> n<R> d(Function<? super T, ? extends R> mapper) {
        return w(map(mapper));
    }

    /** onErrorResumeNext */
    public final n<T> e(e_2<? super Throwable, ? extends q<? extends T>> resumeFunction) {
        return w(onErrorResumeNext(resumeFunction));
    }

    /** onErrorReturn */
    public final n<T> f(e_2<? super Throwable, ? extends T> valueSupplier) {
        return w(onErrorReturn(valueSupplier));
    }

    /** retry */
    @SuppressWarnings("unchecked")
    public final n<T> f(Filter<? super Throwable> predicate) {
        // As with filter, a Filter that is not an f_2 fails here with ClassCastException instead
        // of being taken as a Predicate by Observable.retry.
        return w(retry((f_2<Throwable>) predicate));
    }

    /** toList */
    public final u<List<T>> g() {
        return u.w(toList());
    }

    /** The upstream an {@link r} receives, with the operators a transformer applies. */
    public static final class V<T> extends Observable<T> implements q<T> {
        private final ObservableSource<T> source;

        V(ObservableSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            source.subscribe(observer);
        }

        /** doOnSubscribe */
        public V<T> c(c_2<? super f.b.b0.b> onSubscribe) {
            return new V<>(doOnSubscribe(d -> onSubscribe.a(f.b.b0.b.w(d))));
        }

        /** doOnNext */
        public V<T> b(c_2<? super T> onNext) {
            return new V<>(doOnNext(onNext));
        }

        /** doOnError */
        public V<T> a(c_2<? super Throwable> onError) {
            return new V<>(doOnError(onError));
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

    /**
     * Exposes only onNext, onError, onComplete and isDisposed of ObservableEmitter, so sources
     * given to create cannot reach setDisposable, setCancellable, tryOnError or serialize.
     */
    private static final class Emitter<T> implements o<T> {
        private final ObservableEmitter<T> e;

        Emitter(ObservableEmitter<T> e) {
            this.e = e;
        }

        @Override
        public void b(T t) {
            e.onNext(t);
        }

        @Override
        public void a(Throwable error) {
            e.onError(error);
        }

        @Override
        public void a() {
            e.onComplete();
        }

        @Override
        public boolean b() {
            return e.isDisposed();
        }
    }
}
