/*
 * Shows a fixed message with a lightbulb icon, reusing the additional-questions direction layout
 * with its title hidden. Tapping continue asks the presenter for a risk decision. The presenter
 * then calls either one of the navigate methods or showErrorMessage, and each navigate method
 * starts the next screen and finishes this one. The error dialog opens for a result under request
 * code 2, and its RESULT_OK sends the user home through the presenter. Back presses are ignored,
 * so the screen can only be left through one of these paths.
 */
package io.intrepid.sonde.nova_athena.screens.unreliablescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.questionnaire.additionalques.AdditionalQuesDirectionActivity;
import io.intrepid.sonde.screens.screeningresult.ScreeningResultActivity;
import io.sonde.R;

import java.util.ArrayList;

public class UnReliableScoreMessageActivity extends BasePresenterActivity<UnReliableScorePresenter>
        implements UnReliableScoreView {

    @BindView
    TextView titleTextView;
    @BindView
    TextView directionsTextView;
    @BindView
    ImageView iconImageView;
    @BindView
    FrameLayout loadingAnimation;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, UnReliableScoreMessageActivity.class);
    }

    /**
     * The shared layout's title is hidden and its directions text replaced, so the same layout can
     * serve this message.
     */
    private void setupViews() {
        titleTextView.setVisibility(View.GONE);
        directionsTextView.setText(getString(R.string.un_reliable_score_message));
        iconImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_lightbulb));
    }

    @Override
    public UnReliableScorePresenter createPresenter(PresenterDependencies dependencies) {
        return new UnReliableScorePresenterImpl(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setupViews();
    }

    @Override
    public void onChanged(boolean isVisible) {
        // true shows the loading overlay and false hides it with GONE, so it takes no layout
        // space.
        loadingAnimation.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(int messageId) {
        // The dialog has an OK button, no text view, an error icon and the given message. Request
        // code 2 ties its result to onActivityResult below.
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_error_symbol_black);
        dialogComponent.setMessageText(getString(messageId));
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 2);
        // Zero animation ids make the dialog appear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void navigateToAdditionalQuestions(ArrayList<String> insightsExerciseId) {
        // Each navigate method finishes this screen, so pressing back on the next screen does not
        // return here.
        startActivity(AdditionalQuesDirectionActivity.createIntent(this, insightsExerciseId));
        finish();
    }

    @Override
    public void navigateToScreeningResult() {
        startActivity(ScreeningResultActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void navigateToHome() {
        startActivity(HomeActivity.newIntent(this, 1));
        finish();
    }

    @Override
    public void navigateToNovaHome() {
        // Fully qualified because a different HomeActivity is imported. navigateToHome and
        // navigateToNovaHome open two different home screens.
        startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the error dialog's OK result leads home. Any other request code or result leaves
        // the user on this screen.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            presenter.onHomeRequested();
        }
    }

    /**
     * Left empty so the back button cannot dismiss this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.actvitiy_additional_ques_direction;
    }

    @OnClick
    public void onLetsGoButtonClicked() {
        presenter.onLetsGo();
    }
}
