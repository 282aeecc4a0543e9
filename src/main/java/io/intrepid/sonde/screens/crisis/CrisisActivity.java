/*
 * Hosts CrisisFragment under an action bar with a title and an up arrow, and maps the back icon to
 * the normal back action.
 */
package io.intrepid.sonde.screens.crisis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.sonde.R;

public class CrisisActivity extends BaseSondeActivity {

	public static Intent createIntent(Context context) {
		return new Intent(context, CrisisActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_crisis;
	}

	@Override
	protected int[] getFrameIds() {
		return new int[]{
				R.color.nova_recording_background
		};
	}

	@Override
	protected void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The action bar can be absent depending on the theme, so the title and up arrow are set
		// only when it exists.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.crisis_title);
			actionBar.setDisplayHomeAsUpEnabled(true);
        }
		CrisisFragment crisisFragment = CrisisFragment.newInstance();
		// Only a fresh start adds the fragment. On recreation the fragment manager restores the
		// earlier one.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, crisisFragment);
			transaction.commit();
		}
	}

	/**
	 * The click target for this handler is the back icon, which CrisisActivity_ViewBinding wires
	 * by R.id.back_icon.
	 */
	@OnClick
	public void onBackButtonPressed() { this.onBackPressed(); }
}
