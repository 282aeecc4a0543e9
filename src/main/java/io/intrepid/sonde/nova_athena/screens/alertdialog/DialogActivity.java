/*
 * Shows a full-screen dialog built from a DialogComponent passed in the intent: message, title,
 * icon, an optional OK button, optional cancel text and a detailed-logs toggle. Opening fades the
 * root layout in, and only when that fade ends is the dialog panel shown with its own animation.
 * The OK button and the cancel text each animate the panel away, then fade the root out. Only at
 * the end of that fade does the activity set RESULT_OK or RESULT_CANCELED and finish with no
 * window transition. Back presses are ignored, so callers get a result only through these two
 * controls.
 */
package io.intrepid.sonde.nova_athena.screens.alertdialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.util.AnimationEndListener;
import io.sonde.R;

public class DialogActivity extends BasePresenterActivity<AlertDialogPresenterContract> implements AlertDialogView {
    /**
     * Intent key under which createIntent stores the component and onCreate2 reads it back.
     */
    private static String EXTRA_COMPONENT = "dialog_component";

    @BindView
    protected TextView errorMessageTextView;

    @BindView
    protected TextView titleTextView;

    @BindView
    protected Button okButton;

    @BindView
    protected TextView cancelTextView;

    @BindView
    protected ImageView alertIconImageView;

    @BindView
    protected View dialogRelativeLayout;

    @BindView
    protected TextView tvDetailedLogs;

    @BindView
    protected RelativeLayout relativeLayout;

    @BindView
    protected RelativeLayout rootLayout;

    private DialogComponent component;

    /**
     * The panel is shown only from this fade's end callback, so the two entry animations run one
     * after the other rather than together.
     */
    private void fadeInRoot() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_fade_in_animation);
        fadeInAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                showDialogLayout();
            }
        });
        rootLayout.startAnimation(fadeInAnimation);
    }


    /**
     * Last step of the cancel path: hide the root, return RESULT_CANCELED with an empty intent,
     * and finish. overridePendingTransition(0, 0) suppresses the default window animation, since
     * the fade has already played.
     */
    private void fadeOutCancel() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.dialog_fade_out_animation);
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rootLayout.setVisibility(View.GONE);
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        rootLayout.startAnimation(fadeOutAnimation);

    }

    /**
     * Same as fadeOutCancel except for RESULT_OK; callers tell the two buttons apart only by this
     * result code.
     */
    private void fadeOutOk() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.dialog_fade_out_animation);
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rootLayout.setVisibility(View.GONE);
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        rootLayout.startAnimation(fadeOutAnimation);

    }

    /**
     * Makes the panel visible just before starting its slide_in_bottom animation; this runs only
     * at the end of the root fade-in.
     */
    private void showDialogLayout() {
        dialogRelativeLayout.setVisibility(View.VISIBLE);
        Animation slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        dialogRelativeLayout.startAnimation(slideInAnimation);
    }


    /**
     * The component travels as a parcelable extra, which onCreate2 reads back with getParcelable
     * under the same key.
     */
    public static Intent createIntent(Context context, DialogComponent component) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_COMPONENT, component);
        return intent;
    }

    @Override
    public AlertDialogPresenterContract createPresenter(PresenterDependencies dependencies) {
        return new AlertDialogPresenter(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // fadeInRoot only starts an animation, and the views are filled later in this same call,
        // before the fade can end.
        fadeInRoot();

        Bundle bundle = getIntent().getExtras();

        // With no extras, component stays null and the views keep their layout state;
        // onDetailedLogsClicked then does nothing.
        if (bundle != null) {
            component = bundle.getParcelable(EXTRA_COMPONENT);
            populateViews(component);
        }
    }

    private void populateViews(DialogComponent dialogComponent) {
        // The message is parsed as HTML only when the component asks for it; otherwise it is set
        // as plain text.
        if (dialogComponent.isShowMessageInHtmlFormat()) {
            errorMessageTextView.setText(Html.fromHtml(dialogComponent.getMessageText()));
        } else {
            errorMessageTextView.setText(dialogComponent.getMessageText());
        }

        // Gravity, title, button and cancel text change only when their flag or value is present,
        // so unset ones keep their layout state.
        if (dialogComponent.isAlignLeft()) {
            errorMessageTextView.setGravity(Gravity.START);
        }

        if (dialogComponent.getTitle() != null) {
            titleTextView.setText(dialogComponent.getTitle());
        }

        alertIconImageView.setImageResource(dialogComponent.getImageId());

        if (dialogComponent.isButtonVisible()) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(dialogComponent.getButtonText());
        }

        if (dialogComponent.isTextViewVisible()) {
            cancelTextView.setVisibility(View.VISIBLE);
            cancelTextView.setText(dialogComponent.getTextViewTitle());
        }

        // The logs toggle is shown only when the detailed logs are non-empty.
        if (!TextUtils.isEmpty(dialogComponent.getDetailedLogs())) {
            tvDetailedLogs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays slide_in_top on the panel. When it ends, the panel is hidden, relativeLayout is shown
     * and the root fade-out that finishes the activity starts.
     */
    private void animateCancel() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
        slideUpAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogRelativeLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                fadeOutCancel();
            }
        });
        dialogRelativeLayout.startAnimation(slideUpAnimation);
    }

    /**
     * Same sequence as animateCancel, ending in fadeOutOk.
     */
    private void animateOk() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
        slideUpAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogRelativeLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                fadeOutOk();
            }
        });
        dialogRelativeLayout.startAnimation(slideUpAnimation);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the dialog closes only through its buttons
    }

    @OnClick
    public void onCancelClicked() {
        animateCancel();
    }

    @OnClick
    public void onDetailedLogsClicked() {
        if (component != null) {
            // The toggle's current label decides the mode. While it reads view_detailed_logs, a
            // click swaps the message for the logs and relabels the toggle to hide. Otherwise the
            // original message is restored, parsed as HTML again if the component asks for it.
            if (tvDetailedLogs.getText().toString().equals(getString(R.string.view_detailed_logs))) {
                tvDetailedLogs.setText(R.string.hide_detailed_logs);
                errorMessageTextView.setText(component.getDetailedLogs());
            } else {
                tvDetailedLogs.setText(R.string.view_detailed_logs);
                errorMessageTextView.setText(component.isShowMessageInHtmlFormat()
                        ? Html.fromHtml(component.getMessageText()) : component.getMessageText());
            }
        }
    }

    @OnClick
    public void onOkButtonClicked() {
        animateOk();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog;
    }
}
