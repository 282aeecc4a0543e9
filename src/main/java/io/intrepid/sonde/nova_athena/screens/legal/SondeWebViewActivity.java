/*
 * Shows a single web page whose URL arrives in the intent that starts it. createIntent stores the
 * URL under KEY_URI, and onCreate2 reads it back and loads it into the bound WebView.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class SondeWebViewActivity extends BasePresenterActivity<SondeWebViewPresenter> implements SondeWebViewScreen {

    /**
     * Extra key shared by createIntent and onCreate2; both must use it or the URL never arrives.
     */
    public static final String KEY_URI = "key_uri";

    @BindView(R.id.root_layout)
    protected RelativeLayout rootLayout;

    @BindView(R.id.noise)
    protected ImageView noiseView;

    @BindView(R.id.web_view)
    WebView webView;

    public static Intent createIntent(Context context, String uri) {
        Intent intent = new Intent(context, SondeWebViewActivity.class);
        intent.putExtra(KEY_URI, uri);
        return intent;
    }

    @Override
    public SondeWebViewPresenterImpl createPresenter(PresenterDependencies presenterDependencies) {
        return new SondeWebViewPresenterImpl(this, presenterDependencies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sonde_web_view_activity;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // getStringExtra returns null when the extra is absent, for example when the activity is
        // started by an intent that createIntent did not build.
        String uri = getIntent().getStringExtra(KEY_URI);

        webView.loadUrl(uri);
    }
}
