/*
 * Shows a list of legal document titles taken from a string array resource and opens the one the
 * user taps. Row taps come back from the adapter through three listener methods. Two of them start
 * the web page activity with a bundled asset URL, and the third shows the licenses page inside a
 * dialog. The back icon, wired up by the view binding class, closes the activity.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class LegalActivity extends BasePresenterActivity<Presenter> implements LegalView, LegalAdapter.ClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Builds an explicit intent for this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LegalActivity.class);
    }

    private void setupRecyclerView() {
        // Each array entry becomes one row, and its text is also what the adapter matches when the
        // row is tapped, so an entry matching none of its titles is shown but opens nothing.
        String[] legals = getResources().getStringArray(R.array.legals);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // The activity itself is passed as the click listener, so row taps call back into the
        // three on...Clicked methods below.
        LegalAdapter adapter = new LegalAdapter(legals, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Presenter createPresenter(PresenterDependencies presenterDependencies) {
        // The presenter receives this activity as its LegalView.
        return new LegalPresenterImpl(this, presenterDependencies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.legal_activity;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onPrivacyPolicyClicked() {
        startActivity(SondeWebViewActivity.createIntent(this, "file:///android_asset/SONDE HEALTH PRIVACY POLICY.htm"));
    }

    @Override
    public void onTermsAndConditionsClicked() {
        startActivity(SondeWebViewActivity.createIntent(this, "file:///android_asset/SONDE HEALTH TERMS OF SERVICE.htm"));
    }

    /**
     * The view binding class attaches this to the back icon; finishing returns the user to
     * whatever activity lies beneath.
     */
    @OnClick
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSoftwareLicensesClicked() {
        // Inflated without a parent because the dialog takes it as its content view; the layout's
        // root must be a WebView or this cast fails.
        WebView webView = (WebView) LayoutInflater.from(this).inflate(R.layout.dialog_licenses, null);
        webView.loadUrl("file:///android_asset/software-licenses.htm");

        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.software_licenses))
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
