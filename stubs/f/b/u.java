// Thin pass-through: f.b.u = io.reactivex.Single
package f.b;

import f.b.d0.c_2;
import f.b.d0.e_2;

import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public abstract class u<T> extends Single<T> implements y<T> {

    /** What {@link z} is, as a parameter no lambda can take. */
    public interface Composer<U, D> {
    }

    /** A lambda given to {@code a(..)} that also fits {@code create}: it is a flatMap. */
    public interface FlatMapper<T, R> extends e_2<T, y<R>>, x<Object> {
        @Override
        default void a(v<Object> emitter) throws Exception {
            // This default only throws UnsupportedOperationException, where a real create callback
            // would emit a value. Only apply, the flatMap side, does any work. If such a lambda is
            // ever run as a create source, Single.create catches the throw and hands it to the
            // subscriber through onError.
            throw new UnsupportedOperationException();
        }
    }

    /** A lambda given to {@code c(..)} that also fits {@code subscribe}: it is a flatMapObservable. */
    public interface FlatMapObs<T, R> extends e_2<T, q<R>>, Consumer<T> {
        @Override
        default void accept(T t) throws Exception {
            // As a subscribe consumer this only calls apply and drops the observable it returns,
            // so that observable is never subscribed. A real flatMapObservable subscribes to it.
            a(t);
        }
    }

    public static <T> u<T> w(SingleSource<T> source) {
        if (source instanceof u) {
            return (u<T>) source;
        }
        return new u<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** create */
    public static <T> u<T> a(x<T> source) {
        return w(Single.create(e -> source.a(new Emitter<>(e))));
    }

    /** just */
    public static <T> u<T> b(T item) {
        return w(Single.just(item));
    }

    /** error */
    public static <T> u<T> a(Throwable error) {
        return w(Single.error(error));
    }

    /** fromObservable */
    public static <T> u<T> a(n<? extends T> source) {
        return w(Single.fromObservable(source));
    }

    /** zip */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> u<R> a(Iterable<? extends SingleSource> sources, e_2<? super Object[], ? extends R> zipper) {
        return w(Single.zip((Iterable) sources, zipper));
    }

    /** zip */
    public static <T1, T2, T3, R> u<R> a(SingleSource<? extends T1> source1, SingleSource<? extends T2> source2,
            SingleSource<? extends T3> source3, Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return w(Single.zip(source1, source2, source3, zipper));
    }

    /** flatMap */
    public final <R> u<R> a(FlatMapper<T, R> mapper) {
        return w(flatMap(mapper));
    }

    /** flatMap */
    public final <R> u<R> a(e_2<? super T, ? extends y<? extends R>> mapper) {
        return w(flatMap(mapper));
    }

    /** flatMap, for a mapper written with the raw source type */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <R> u<R> a(Function<? super T, ? extends SingleSource> mapper) {
        return w(flatMap((Function) mapper));
    }

    /** compose */
    @SuppressWarnings("unchecked")
    public final <R> u<R> a(Composer<? super T, ? extends R> composer) {
        z<T, R> transformer = (z<T, R>) composer;
        return w(compose(upstream -> transformer.a(new V<>(upstream))));
    }

    /** A flowable transformer applied to this single's one value. */
    @SuppressWarnings("unchecked")
    public final <R> u<R> a(i_2.Composer<? super T, ? extends R> composer) {
        k_2<T, R> transformer = (k_2<T, R>) composer;
        return w(toFlowable().compose(upstream -> transformer.a(new i_2.V<>(upstream))).singleOrError());
    }

    /** subscribe */
    public final f.b.b0.b a(c_2<? super T> onSuccess, c_2<? super Throwable> onError) {
        return f.b.b0.b.w(subscribe(onSuccess, onError));
    }

    /** subscribe */
    public final void a(w<? super T> observer) {
        subscribe(observer);
    }

    /** observeOn */
    public final u<T> a(Scheduler scheduler) {
        return w(observeOn(scheduler));
    }

    /** subscribeOn */
    public final u<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** retry */
    public final u<T> a(long times) {
        return w(retry(times));
    }

    /** onErrorReturnItem */
    public final u<T> a(T item) {
        return w(onErrorReturnItem(item));
    }

    /** flatMapCompletable */
    public final f.b.b b(e_2<? super T, ? extends CompletableSource> mapper) {
        return f.b.b.w(flatMapCompletable(mapper));
    }

    /** subscribe */
    public final f.b.b0.b c() {
        return f.b.b0.b.w(subscribe());
    }

    /** subscribe */
    public final f.b.b0.b c(Consumer<? super T> onSuccess) {
        return f.b.b0.b.w(subscribe(onSuccess));
    }

    /** flatMapObservable */
    public final <R> n<R> c(FlatMapObs<T, R> mapper) {
        return n.w(flatMapObservable(mapper));
    }

    /** flatMapObservable */
    public final <R> n<R> c(e_2<? super T, ? extends q<? extends R>> mapper) {
        return n.w(flatMapObservable(mapper));
    }

    /** map */
    public final <R> u<R> d(Function<? super T, ? extends R> mapper) {
        return w(map(mapper));
    }

    /** toObservable */
    public final n<T> e() {
        return n.w(toObservable());
    }

    /** onErrorResumeNext */
    public final u<T> e(e_2<? super Throwable, ? extends y<? extends T>> resumeFunction) {
        return w(onErrorResumeNext(resumeFunction));
    }

    /** onErrorReturn */
    public final u<T> f(e_2<? super Throwable, ? extends T> resumeFunction) {
        return w(onErrorReturn(resumeFunction::apply));
    }

    /** The upstream a {@link z} receives, with the operators a transformer applies. */
    public static final class V<T> extends Single<T> implements y<T> {
        private final SingleSource<T> source;

        V(SingleSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(SingleObserver<? super T> observer) {
            source.subscribe(observer);
        }

        /** doOnSubscribe */
        public V<T> b(c_2<? super f.b.b0.b> onSubscribe) {
            return new V<>(doOnSubscribe(d -> onSubscribe.a(f.b.b0.b.w(d))));
        }

        /** doFinally */
        public V<T> a(f.b.d0.a onFinally) {
            return new V<>(doFinally(onFinally));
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

    private static final class Emitter<T> implements v<T> {
        private final SingleEmitter<T> e;

        Emitter(SingleEmitter<T> e) {
            this.e = e;
        }

        @Override
        public void a(T t) {
            e.onSuccess(t);
        }

        @Override
        public void a(Throwable error) {
            e.onError(error);
        }

        @Override
        public boolean b() {
            return e.isDisposed();
        }
    }
}
