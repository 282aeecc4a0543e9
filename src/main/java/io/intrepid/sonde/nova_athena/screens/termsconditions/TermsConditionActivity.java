/*
 * Shows the terms of service in a web view. A tap on the continue button goes to the presenter,
 * which calls back acceptTerms on this view. The activity then returns RESULT_OK to whoever
 * started it and closes. The screen keeps no acceptance state of its own: the result code is the
 * only signal the caller gets.
 */
package io.intrepid.sonde.nova_athena.screens.termsconditions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class TermsConditionActivity extends BasePresenterActivity<TermsConditionPresenter> implements TermsConditionView {
    @BindView protected RelativeLayout rootLayout;

    @BindView protected ImageView noiseView;

    @BindView WebView termsAndConditionWebView;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, TermsConditionActivity.class);
    }

    @Override
    public TermsConditionPresenter createPresenter(PresenterDependencies dependencies) {
        return new TermsConditionPresenterImpl(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        String htmlAsString = "file:///android_asset/SONDE HEALTH TERMS OF SERVICE.htm";
        termsAndConditionWebView.loadUrl(htmlAsString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_termscondition;
    }

    @OnClick
    protected void onContinueClick() {
        presenter.acceptTerms();
    }

    @Override
    public void acceptTerms() {
        // The empty Intent carries no extras; callers must check only the result code.
        TermsConditionActivity.this.setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
