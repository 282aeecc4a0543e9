package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.intrepid.sonde.base.BaseActivity2;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentExpandedFragment;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.sonde.R;

/**
 * Technician home. It holds the technician fragments in R.id.container and starts with the site
 * and study selection; the fragments replace one another from there.
 */
public class TechnicianActivity extends BaseActivity2 implements TechnicianConsentFragment.ConsentNavigationListener {

    private static final String EXTRA_SITE_ID = "site_id";
    private static final String EXTRA_STUDY_ID = "study_id";
    private static final String EXTRA_PATIENT_SIGNATURE = "patient_signature";
    private static final String EXTRA_SITE_NAME = "site_name";
    private static final String EXTRA_STUDY_NAME = "study_name";
    private static final String EXTRA_SHOW_PATIENT_ID_DIRECTLY = "show_patient_id_directly";

    public static Intent createIntent(Context context) {
        return new Intent(context, TechnicianActivity.class);
    }

    /**
     * Returns to the chosen site and study and goes straight to the patient id entry. siteId is
     * the site's number as text.
     */
    public static Intent createIntentWithSiteAndNames(Context context, String siteId, String studyId,
                                                      String patientSignature, String siteName) {
        Intent intent = new Intent(context, TechnicianActivity.class);
        intent.putExtra(EXTRA_SITE_ID, siteId);
        intent.putExtra(EXTRA_STUDY_ID, studyId);
        intent.putExtra(EXTRA_PATIENT_SIGNATURE, patientSignature);
        intent.putExtra(EXTRA_SITE_NAME, siteName);
        intent.putExtra(EXTRA_SHOW_PATIENT_ID_DIRECTLY, true);
        return intent;
    }

    /**
     * Returns to the chosen site and study to identify or register a new subject.
     */
    public static Intent createIntentForNewSubject(Context context, String siteId, String studyId,
                                                   String siteName, String studyName) {
        Intent intent = new Intent(context, TechnicianActivity.class);
        intent.putExtra(EXTRA_SITE_ID, siteId);
        intent.putExtra(EXTRA_STUDY_ID, studyId);
        intent.putExtra(EXTRA_SITE_NAME, siteName);
        intent.putExtra(EXTRA_STUDY_NAME, studyName);
        intent.putExtra(EXTRA_SHOW_PATIENT_ID_DIRECTLY, false);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // After a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String siteId = intent.getStringExtra(EXTRA_SITE_ID);
            SelectSiteFragment fragment = SelectSiteFragment.newInstance(
                    intent.getBooleanExtra(EXTRA_SHOW_PATIENT_ID_DIRECTLY, false),
                    siteId != null ? Long.valueOf(siteId) : 0L,
                    intent.getStringExtra(EXTRA_STUDY_ID),
                    intent.getStringExtra(EXTRA_SITE_NAME),
                    intent.getStringExtra(EXTRA_STUDY_NAME));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, SelectSiteFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Opens a consent section's full text over the consent list; back returns to the list.
     */
    @Override
    public void onConsentNavigate(String title, String expandedText) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, TechnicianConsentExpandedFragment.newInstance(title, expandedText))
                .addToBackStack(null)
                .commit();
    }
}
