/*
 * Shows a crisis message with two choices: call the hotline or decline. The message starts from a
 * default string passed to the presenter's loadCrisisText and is displayed through showCrisisText.
 * Declining goes through the presenter to showCrisisChat, which finishes the host activity with
 * RESULT_OK.
 */
package io.intrepid.sonde.screens.crisis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class CrisisFragment extends BaseFragment2<CrisisTextPresenter> implements CrisisTextView {

	@BindView(R.id.crisis_description) TextView crisisDescription;

	public static CrisisFragment newInstance() { return new CrisisFragment(); }

	@Override
	public void showCrisisText(String crisisText) {
		this.crisisDescription.setText(crisisText);
	}

	@Override
	public void showCrisisChat() {
		// setResult must come before finish for RESULT_OK to reach the activity that started this
		// one.
		requireActivity().setResult(Activity.RESULT_OK);
		requireActivity().finish();

	}

	@Override
	protected int getLayoutId() { return R.layout.fragment_crisis; }

	@Override
	public CrisisTextPresenter createPresenter(PresenterDependencies dependencies) {
		return new CrisisTextPresenterImpl(this, dependencies);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.presenter.loadCrisisText(getString(R.string.crisis_default_message));
	}

	@OnClick
	public void callCrisisHotLineClicked() {
		presenter.dialCrisisLine();
	}

	@Override
	public void dialNumber(String phoneNumber) {
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		// As on the hotline screen, the string is parsed as-is, so it must be a complete URI, such
		// as one with a tel: scheme.
		dialIntent.setData(Uri.parse(phoneNumber));
		startActivity(dialIntent);
	}

	@OnClick
	public void noThanksClicked() { this.presenter.openCrisisChat(); }
}
