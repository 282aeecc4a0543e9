/*
 * Bundles the two schedulers, the preference store and the API client that BasePresenter's
 * constructor copies into its own fields. BasePresenter's applySchedulers helpers use the
 * subscribe and observe schedulers. Values are stored and returned as given, so a null argument
 * comes back as null.
 */
package io.intrepid.sonde.base;

import f.b.t;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.di.PreferenceStore;

public class PresenterDependencies {

    protected final t subscribeScheduler;
    protected final t observeScheduler;
    private final PreferenceStore dataStore;
    private final SondeApi sondeApi;


    public PresenterDependencies(t subscribeScheduler, t observeScheduler, PreferenceStore dataStore,
                                 SondeApi sondeApi) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.dataStore = dataStore;
        this.sondeApi = sondeApi;
    }

    public t getSubscribeScheduler() {
        return subscribeScheduler;
    }

    public PreferenceStore getDataStore() {
        return dataStore;
    }

    /**
     * Returns the SondeApi, which BasePresenter stores in its sondeApi field.
     */
    public SondeApi getSondeApi(){
        return sondeApi;
    }

    public t getObserveScheduler() {
        return observeScheduler;
    }
}
