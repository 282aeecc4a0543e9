/*
 * Builds a new presenter each time the view is created, then tells it at start and stop when the
 * fragment becomes visible and when it stops being visible.
 */
package io.intrepid.sonde.base;

import android.os.Bundle;
import android.view.View;

import io.intrepid.sonde.SondeApplication;

/**
 * Fragment base that owns a presenter. The presenter is created with the view, attached on start,
 * detached on stop and released with the view, like BasePresenterActivity's.
 */
public abstract class BaseFragment2<T extends Presenter> extends BaseFragment implements MvpView {

    /**
     * Stays null until onViewCreated runs, and is replaced by a new presenter when the view is
     * recreated.
     */
    protected T presenter;

    /**
     * True from the end of onViewCreated until onDestroyView begins.
     */
    private boolean viewReady;

    public abstract T createPresenter(PresenterDependencies presenterDependencies);

    /**
     * BaseFragment always returns an inflated view, so this runs before onStart, which relies on
     * the presenter already existing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter(SondeApplication.getInstance().createDependencies());
        presenter.onViewAttached();
        viewReady = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onViewDetached();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        presenter.onSessionStart();
        super.onDestroyView();
    }

    /**
     * Unlike isViewAttached, this does not check whether the fragment is still added to its
     * activity.
     */
    protected boolean isViewReady() {
        return viewReady;
    }

    protected boolean isViewAttached() {
        return viewReady && isAdded();
    }

    public void loadData() {
    }

    public void refreshData() {
    }
}
