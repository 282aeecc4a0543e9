/*
 * Lifecycle contract linking a presenter to its MvpView and session start.
 */
package io.intrepid.sonde.base;

public interface Presenter<T extends MvpView> {
    void attachView(T mvpView);
    void onViewDetached();
    void onViewAttached();
    void onSessionStart();
}
