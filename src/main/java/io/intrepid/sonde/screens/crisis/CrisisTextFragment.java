/*
 * Android fragment for the crisis text screen: it creates a CrisisScreenPresenterImpl bound to
 * itself, forwards button clicks to it, and launches the intents the presenter asks for.
 * CrisisTextFragment_ViewBinding wires the click handlers and the rootView and navigationLayout
 * fields.
 */
package io.intrepid.sonde.screens.crisis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class CrisisTextFragment extends BaseFragment2<CrisisScreenPresenter> implements CrisisScreenView {
    @BindView
    RelativeLayout rootView;
    @BindView
    SimpleNavigationLayout navigationLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crisis_text;
    }

    @Override
    public CrisisScreenPresenter createPresenter(PresenterDependencies param) {
        return new CrisisScreenPresenterImpl(this, param);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener only detaches itself after the first layout pass
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        navigationLayout.setPrimaryText(R.string.crisis_text);
    }

    @Override
    public void openUrl(String url) {
        // ACTION_VIEW with an http URI lets the system choose a browser; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showMessage(String url) {
        // Receives the sms: URI from sendCrisisTextSms; ACTION_SENDTO opens a messaging app with
        // that number as the recipient.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    @OnClick
    public void onBackButtonPress() {
        // Hands off to the host activity's back handling; requireActivity throws
        // IllegalStateException if the fragment is detached.
        requireActivity().onBackPressed();
    }

    @OnClick
    public void openCrisisTextLineWebClicked() {
        presenter.openCrisisTextLineWebsite();
    }

    @OnClick
    public void textCrisisTextlineClicked() {
        presenter.sendCrisisTextSms();
    }
}
