/*
 * Fragment shown by AboutTheStudyActivity; it inflates fragment_about_the_study, creates a
 * SettingsPresenterImpl2 for itself and binds the root frame.
 */
package io.intrepid.sonde.screens.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class AboutTheStudyFragment extends BaseFragment2<SettingsPresenter2> implements SettingsView2 {
    @BindView
    FrameLayout rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_the_study;
    }

    @Override
    public SettingsPresenter2 createPresenter(PresenterDependencies dependencies) {
        return new SettingsPresenterImpl2(this, dependencies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener removes itself on its first call, so it runs for a single global layout
        // pass and the observer keeps no reference to it afterwards.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
