/*
 * Hosts the consent flow in one container. It first shows ConsentFragment with the sections and
 * study id passed in its intent, then swaps in ConsentExpandedFragment when the fragment reports a
 * selected section.
 */
package io.intrepid.sonde.screens.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.intrepid.sonde.models.ConsentSection;
import io.sonde.R;

import java.util.ArrayList;

/**
 * A screen containing consent information for the current study
 */
public class ConsentActivity extends BaseSondeActivity
    implements ConsentFragment.ConsentSectionListener {

  public static Intent createIntent(Context context, ArrayList<ConsentSection> sections,
      String studyId) {
    Intent intent = new Intent(context, ConsentActivity.class);
    // These extra keys must match the ones onCreate2 reads back.
    intent.putParcelableArrayListExtra("extra_consent_sections", sections);
    intent.putExtra("study_id", studyId);
    return intent;
  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    // On recreation the fragment manager restores the existing fragment, so adding it again would
    // put a second copy in the container.
    if (savedInstanceState == null) {
      ConsentFragment fragment = ConsentFragment.newInstance(
          getIntent().getParcelableArrayListExtra("extra_consent_sections"),
          getIntent().getStringExtra("study_id")
      );

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.container, fragment);
      transaction.commit();
    }
  }

  @Override public void onSectionSelected(String sectionTitle, String sectionExpandedText) {
    ConsentExpandedFragment fragment =
        ConsentExpandedFragment.newInstance(sectionTitle, sectionExpandedText);

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.container, fragment);
    // Adding the replacement to the back stack lets Back, including the expanded fragment's back
    // icon, return to the section list.
    transaction.addToBackStack((String) null);
    transaction.commit();
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_consent;
  }

  @Override protected int[] getFrameIds() {
    return new int[] { R.color.nova_recording_background };
  }
}
