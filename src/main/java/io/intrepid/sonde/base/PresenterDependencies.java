package io.intrepid.sonde.base;

import f.b.t;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.di.PreferenceStore;

/**
 * Handed to every BasePresenter constructor. Its schedulers feed the applySchedulers transformers.
 */
public class PresenterDependencies {

    protected final t subscribeScheduler;
    protected final t observeScheduler;
    private final PreferenceStore dataStore;
    private final SondeApi recorder;


    public PresenterDependencies(t subscribeScheduler, t observeScheduler, PreferenceStore dataStore,
                                 SondeApi recorder) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.dataStore = dataStore;
        this.recorder = recorder;
    }

    public t getSubscribeScheduler() {
        return subscribeScheduler;
    }

    public PreferenceStore getDataStore() {
        return dataStore;
    }

    /**
     * Returns the SondeApi, which BasePresenter stores in its recorder field.
     */
    public SondeApi getRecorder(){
        return recorder;
    }

    public t getObserveScheduler() {
        return observeScheduler;
    }
}
