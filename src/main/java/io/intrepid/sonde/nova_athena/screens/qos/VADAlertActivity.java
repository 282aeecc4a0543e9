/*
 * Shows a full-screen alert that carries a message from its intent and lets the user restart the
 * pending exercise. The repeat button calls the presenter, which looks up the next exercise and,
 * if any remain, calls openInstruction back on this activity. Back presses are ignored.
 */
package io.intrepid.sonde.nova_athena.screens.qos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.nova_athena.screens.instruction.InstructionActivity;
import io.sonde.R;

public class VADAlertActivity
        extends BasePresenterActivity<VADAlertPresenter>
        implements VADAlertView {
    @BindView(R.id.remaining_text_view)
    TextView errorMessage;

    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, VADAlertActivity.class);
        intent.putExtra("extra_message", message);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // The window is made fullscreen as a side effect of this getter, each time the layout id
        // is requested.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_vad_alert;
    }

    @Override
    public VADAlertPresenter createPresenter(PresenterDependencies presDeps) {
        return new VADAlertPresenterImpl(this, presDeps);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        String message = getIntent().getStringExtra("extra_message");
        errorMessage.setText(message);
    }

    @Override
    public void openInstruction(CurrentExercise currentExercise, int remainingCount) {
        startActivity(
                InstructionActivity.createIntent(this, currentExercise, remainingCount));
        // Hands an OK result with no extras to any activity that started this one for a result,
        // then closes the alert.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        //disable back button
    }

    @OnClick(R.id.repeat_activity_button)
    public void onRepeatActivityButtonClick() {
        presenter.repeatExercise();
    }
}
