package io.intrepid.sonde.screens.activitycomplete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.intrepid.sonde.base.BaseActivity2;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

/**
 * Shown when an exercise or a check-in is done. Next goes back to the exercise list, which shows
 * what is left of the session.
 */
public class SuccessActivity extends BaseActivity2 {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_FROM_TECHNICIAN = "from_technician";
    private static final String EXTRA_BAD_RECORDING_ALLOWED = "bad_recording_allowed";

    /**
     * For a finished recording: fromTechnician tells whether a technician runs the session, and
     * badRecordingAllowed that a recording of poor quality was kept after the last allowed retry.
     */
    public static Intent createRecordingCompleteIntent(Context context, int title, boolean fromTechnician,
                                                       boolean badRecordingAllowed) {
        return createCompleteIntent(context, title, fromTechnician)
                .putExtra(EXTRA_BAD_RECORDING_ALLOWED, badRecordingAllowed);
    }

    public static Intent createCompleteIntent(Context context, int title, boolean fromTechnician) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FROM_TECHNICIAN, fromTechnician);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        if (title != 0) {
            ((TextView) findViewById(R.id.success_title_text)).setText(title);
        }
        if (getIntent().getBooleanExtra(EXTRA_BAD_RECORDING_ALLOWED, false)) {
            findViewById(R.id.success_note_text).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.success_next_button).setOnClickListener(v -> onNextClicked());
    }

    private void onNextClicked() {
        startActivity(HomeActivity.newIntent(this, 1));
        finish();
    }

    @Override
    public void onBackPressed() {
        onNextClicked();
    }
}
