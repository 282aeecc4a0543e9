package io.intrepid.sonde.base;

import f.b.g_2;
import f.b.k_2;
import f.b.r;
import f.b.t;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.di.PreferenceStore;

/**
 * Base for presenters. It holds the view and the schedulers, store and API taken from
 * PresenterDependencies when constructed.
 */
public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    public final f.b.b0.a disposables = new f.b.b0.a();

    public final PreferenceStore dataStore;
    protected final t subscribeScheduler;
    protected final t observeScheduler;
    protected final SondeApi sondeApi;
    public T view;
    private boolean attached = false;

    public BasePresenter(T view, PresenterDependencies dependencies){
        this.view = view;
        this.subscribeScheduler = dependencies.getSubscribeScheduler();
        this.observeScheduler = dependencies.getObserveScheduler();
        this.dataStore = dependencies.getDataStore();
        this.sondeApi = dependencies.getSondeApi();
    }

    @Override
    public void onViewAttached() {

    }


    @Override
    public final void attachView(T view) {
        this.view = view;
        // onAttached runs once per attach/detach cycle. Repeated attachView calls only swap the
        // view reference.
        if (!attached) {
            onAttached();
            attached = true;
        }
    }

    /**
     * The default false releases the view in onViewDetached. Returning true defers that to
     * onSessionStart.
     */
    protected boolean shouldRetainView(){
        return false;
    }

    protected boolean isAttached(){
        return attached;
    }

    @Override
    public final void onViewDetached() {
        // Runs on every detach, even when onAttached never ran, so overrides must not assume an
        // attached state.
        onBeforeDetach();

        if(!shouldRetainView()){
            disposables.clear();
            view = null;
        }

        // onDetached pairs with onAttached, so it runs only when the flag was set since the last
        // detach.
        if (attached) {
            onDetached();
            attached = false;
        }
    }

    protected void onBeforeDetach(){

    }

    @Override
    public void onSessionStart(){
        // Presenters that keep their view across a detach release it here instead.
        if(shouldRetainView()){
            disposables.clear();
            view = null;
        }
    }

    protected void onAttached() {
        //No-op
    }

    protected void onDetached() {
        //No-op
    }


    // presenter related utility


    /**
     * Applies handy presenter-scoped {@link r} transformer
     *
     * @param <R> generic of resulting data
     * @return presenter-scoped transformer
     */
    protected <R> r<R, R> applySchedulersFlowable() {

        // The subscribe scheduler goes first and the observe scheduler second; the other three
        // transformers keep that same order.
        return publisher -> publisher.b(subscribeScheduler)
                .a(observeScheduler);
    }


    /**
     * Applies handy presenter-scoped {@link g_2} transformer
     *
     * @return presenter-scoped transformer
     */
    protected g_2 applySchedulersCompletable() {

        return publisher -> publisher.b(subscribeScheduler)
                .a(observeScheduler);
    }

    /**
     * Applies handy presenter-scoped {@link k_2} transformer
     *
     * @param <R> generic of resulting data
     * @return presenter-scoped transformer
     */
    protected <R> k_2<R, R> applySchedulersSingle() {

        return publisher -> publisher.b(subscribeScheduler)
                .a(observeScheduler);
    }

    /**
     * Applies handy presenter-scoped {@link f.b.z} transformer
     *
     * @param <R> generic of resulting data
     * @return presenter-scoped transformer
     */
    public <R> f.b.z<R, R> applySchedulersObservable() {

        return publisher -> publisher.b(subscribeScheduler)
                .a(observeScheduler);
    }
}
