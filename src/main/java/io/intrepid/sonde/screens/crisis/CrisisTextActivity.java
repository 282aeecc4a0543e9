/*
 * Hosts CrisisTextFragment in R.id.container and is opened through the intent from createIntent.
 */
package io.intrepid.sonde.screens.crisis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.sonde.R;

public class CrisisTextActivity extends BaseSondeActivity {

	@BindView(R.id.root) RelativeLayout rootView;


	public static Intent createIntent(Context context) {
		return new Intent(context, CrisisTextActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_crisis_text;
	}

	@Override
	protected int[] getFrameIds() {
		return new int[] {
				R.color.nova_recording_background
		};
	}

	@Override
	protected void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		CrisisTextFragment fragment = new CrisisTextFragment();
		// A fresh start adds the fragment. A recreated activity relies on the fragment manager's
		// restored copy, so it skips adding a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, fragment);
			transaction.commit();
		}
	}
}
