/*
 * Shows the crisis hotline screen. On view creation it sets the navigation layout's label and
 * passes two formatted description strings to the presenter. Taps on the call panel, the website
 * link and the back icon go to the presenter or the activity. The view's callbacks are shareText
 * for the text, dialNumber for the hotline and openUrl for links, and the last two hand off to the
 * dialer or another app through implicit intents.
 */
package io.intrepid.sonde.screens.crisis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class CrisisCallFragment extends BaseFragment2<CrisisLinesPresenter> implements CrisisLinesView {

	@BindView(R.id.frag_root) RelativeLayout rootView;
	@BindView(R.id.crisis_call_description) TextView crisisCallDescription;
	@BindView(R.id.nav_layout) SimpleNavigationLayout navigationLayout;

	@Override protected int getLayoutId() { return R.layout.fragment_crisis_call; }

	@Override
	public CrisisLinesPresenter createPresenter(PresenterDependencies dependencies) {
		return new CrisisLinesPresenterImpl(this, dependencies);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		navigationLayout.setPrimaryText(R.string.call_crisis_hotline);
		// The first string inserts crisis_bold_phrase into crisis_description as a format
		// argument, so that resource needs a matching placeholder.
		presenter.shareCrisisText(
				getString(R.string.crisis_description, getString(R.string.crisis_bold_phrase)),
				getString(R.string.crisis_hotline_description));
	}

	@OnClick
	public void callCrisisHotLineClicked() { presenter.dialCrisisLine(); }

	@Override
	public void shareText(String crisisDescription) {
		this.crisisCallDescription.setText(crisisDescription);
	}

	@Override
	public void dialNumber(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// no call permission is needed.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		// The string is parsed as a whole URI, so it must already carry its scheme, such as tel:.
		// A bare number yields a URI with no scheme.
		dialIntent.setData(Uri.parse(phoneNumber));
		startActivity(dialIntent);
	}

	@Override
	public void openUrl(String url) {
		// If no installed app can view the URL, startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@OnClick
	public void onBackButtonPress() {
		requireActivity().onBackPressed();
	}

	@OnClick
	public void visitWebsiteClicked() {
		this.presenter.openLifelineWebsite();
	}
}
