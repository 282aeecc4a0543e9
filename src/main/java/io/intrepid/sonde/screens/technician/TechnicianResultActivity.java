package io.intrepid.sonde.screens.technician;

import android.content.Intent;
import android.os.Bundle;

import io.intrepid.sonde.base.BaseActivity2;
import io.sonde.R;

/**
 * End of a technician-run exercise set. New session returns to the technician home for the next
 * patient; the finished session is synced from there.
 */
public class TechnicianResultActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_result;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        findViewById(R.id.new_session_button).setOnClickListener(v -> onNewSessionClicked());
    }

    private void onNewSessionClicked() {
        Intent intent = TechnicianActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onNewSessionClicked();
    }
}
