/*
 * Drives the home screen as the view half of a presenter pair. Taps and lifecycle callbacks are
 * forwarded to the presenter, and the presenter calls back through the HomeView methods to show
 * dialogs, switch between title and co-brand logo, and open other screens. Each dialog is launched
 * as a separate activity through startActivityForResult with its own request code, and
 * onActivityResult routes the outcome back to the presenter or acts on it directly. On creation a
 * background animation runs, and only when it ends are the text and button containers shown, faded
 * in and reported to the presenter.
 */
package io.intrepid.sonde.nova_athena.screens.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.IntentFactory;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.addtoken.YesNoTokenActivity;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.blockeduser.BlockedUserActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.nova_athena.screens.history.HistoryListActivity;
import io.intrepid.sonde.nova_athena.screens.settings.SettingsActivity;
import io.intrepid.sonde.nova_athena.screens.settingsmore.SettingsMoreActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.screeningresult.ScreeningResultActivity;
import io.sonde.R;

import m.a.a;

public class HomeActivity extends BasePresenterActivity<HomePresenter> implements HomeView {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which dialog
     * returned. SHOW_DIALOG_CODE has no case there and is used only by dismissDialog to close the
     * showMessage dialog.
     */
    private static final int CONTINUE_SESSION_CODE = 102;
    private static final int UPDATE_CODE = 101;
    private static final int TOKEN_UPDATE_CODE = 5;
    private static final int SHOW_DIALOG_CODE = 4;
    private static final int POST_DIALOG_CODE = 7;
    private static final int TOKEN_CHANGE_CODE = 6;
    /**
     * Set by showUpdateDialog and read by onUpdateConfirmed once the update dialog returns
     * RESULT_OK, so they always hold the values of the most recent update dialog.
     */
    private String appUpdateUrl;
    private boolean hostedOnPlayStore;
    /**
     * Reset to true on every resume; onBackPressed finishes the activity only while it is true.
     */
    private boolean backPressEnabled = true;

    @BindView protected ImageView backgroundImage;
    @BindView protected RelativeLayout more;
    @BindView protected RelativeLayout setting;
    @BindView protected RelativeLayout history;
    @BindView protected RelativeLayout configure;
    @BindView protected FrameLayout loadingAnimation;
    @BindView protected ImageView playIV;
    @BindView FrameLayout homeRelativeLayout;
    @BindView LinearLayout textContainer;
    @BindView LinearLayout buttonsContainer;
    @BindView RelativeLayout screeningCheckLayout;
    @BindView ImageView coBrandLogImg;
    @BindView TextView titleTV;
    @BindView View poweredBy;

    private Animation backgroundAnimation;
    /**
     * Checked on every start from API 23 up; the request uses code 1, which
     * onRequestPermissionsResult matches.
     */
    private String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_home;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The containers stay hidden until this animation ends, since onAnimationEnd is what makes
        // them visible.
        startBackgroundAnimation();
    }

    @OnClick
    public void navigateToConditions() {
        presenter.onNavigateToConditions();
    }

    @OnClick
    public void navigateToScreeningResult() {
        presenter.onNavigateToScreeningResult();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update case looks at RESULT_OK, and continue-session passes it on as a boolean.
        // Token update and change notify the presenter whatever the result. POST_DIALOG_CODE
        // finishes this activity, so closing an error dialog from showDialogMessage also closes
        // home.
        switch (requestCode) {
            case UPDATE_CODE:
                if (resultCode == RESULT_OK) {
                    onUpdateConfirmed();
                }
                break;

            case CONTINUE_SESSION_CODE:
                presenter.onSessionContinueResult(resultCode == RESULT_OK);
                break;

            case TOKEN_UPDATE_CODE:
                presenter.onTokenUpdated();
                break;
            case POST_DIALOG_CODE:
                finish();
                break;
            case TOKEN_CHANGE_CODE:
                presenter.onTokenChanged();
                break;
            default:
                break;
        }
    }

    @OnClick public void onConfigureButtonClicked() {
        presenter.onConfigureClicked();
    }

    @OnClick public void onMoreButtonClicked() {
        startActivity(SettingsMoreActivity.createIntent(this));
    }

    @OnClick public void onNotificationButtonClicked() {
        startActivity(SettingsActivity.createIntent(this));
    }

    @OnClick public void onPlayButtonClicked() {
        // Disabled so repeated taps can't start play twice; onResume enables it again when the
        // activity returns to the foreground.
        playIV.setEnabled(false);
        presenter.onPlayClicked();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Code 1 is the one used in requestPermissionsIfNeeded. Any result other than exactly one
        // granted entry, an empty array included, counts as denied and shows the rationale, whose
        // OK button finishes the activity.
        if (requestCode == 1) {
            if (grantResults.length != 1 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playIV.setEnabled(true);
        backPressEnabled = true;
    }

    @Override public void onStart() {
        super.onStart();
        // The presenter is told on every start, before the permission check, which is limited to
        // API 23 and up because runtime permissions exist only there.
        presenter.onViewStarted();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissionsIfNeeded();
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            finish();
        }
    }

    @Override
    public void onChanged(boolean loading) {
        // Receives loading changes through BooleanListener: true shows the loading overlay and
        // false removes it from layout.
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void fadeInContent() {
        // One AlphaAnimation object is started on both containers, so they fade from transparent
        // to opaque together over 1000 ms.
        Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(1000);
        textContainer.startAnimation(animation1);
        buttonsContainer.startAnimation(animation1);
    }

    private void onUpdateConfirmed() {
        // The store flag and URL come from the latest showUpdateDialog call. The store path uses
        // the store intent. Otherwise the URL is opened with ACTION_VIEW, and the activity
        // finishes once that starts. If starting it throws, the exception goes to a.a and the
        // error dialog is shown. That dialog uses POST_DIALOG_CODE, so dismissing it finishes home
        // as well.
        if (hostedOnPlayStore) {
            openUpdateStore();
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl)));
                finish();
            } catch (Exception e) {
                a.a(e);
                showDialogMessage(R.string.no_app_support_for_update);
            }
        }
    }

    public void requestPermissionsIfNeeded() {
        // If any listed permission is missing, the whole array is requested with code 1. With the
        // single RECORD_AUDIO entry, each call makes at most one request. The SDK check is
        // repeated here because requestPermissions exists only from API 23.
        for (String permission : requiredPermissions) {
            if (!hasPermissions(this, permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(requiredPermissions, 1);
            }
        }
    }

    public void showPermissionRationale() {
        String aboutText = getString(R.string.please_grant_permission_about_text);
        // OK cancels the dialog and finishes the activity. Because the dialog is cancelable,
        // backing out of it closes only the dialog and leaves home open.
        AlertDialog alert = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.please_grant_access)
                .setMessage(aboutText)
                .setPositiveButton(R.string.common_ok, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    finish();
                })
                .create();
        alert.setCancelable(true);
        alert.show();
    }


    public boolean hasPermissions(Context context, String... permissions) {
        // Returns false at the first permission that is not granted. Below API 23, or with a null
        // context or array, nothing is checked and the result is true. For example, with
        // RECORD_AUDIO denied on API 23 or higher, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void openUpdateStore() {
        try {
            Intent intent = IntentFactory.getPlayStoreIntent();
            // resolveActivity returns null when no installed app can take the intent, so the error
            // dialog is shown instead of starting it. The catch also covers failures from building
            // the intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            } else {
                // no app can handle the store intent
                showDialogMessage(R.string.no_app_support_for_update);
            }
        } catch (Exception e) {
            a.a(e);
            showDialogMessage(R.string.no_app_support_for_update);
        }
    }

    private void startBackgroundAnimation() {
        backgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_home_background);
        backgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonsContainer.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                presenter.onHomeAnimationEnd();
                fadeInContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backgroundImage.startAnimation(backgroundAnimation);
    }

    @Override
    public HomePresenter createPresenter(PresenterDependencies dependencies) {
        // The concrete presenter is HomePresenter2, built with this view and the shared
        // dependencies.
        return new HomePresenter2(this, dependencies);
    }

    /**
     * Unlike showMessage, this variant shows the text view and uses POST_DIALOG_CODE, so when the
     * dialog returns this activity finishes. Update failures use it.
     */
    public void showDialogMessage(int messageId) {
        DialogComponent component = new DialogComponent();
        component.setButtonVisible(true);
        component.setButtonText(getString(R.string.common_ok));
        component.setTextViewVisible(true);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(getString(messageId));
        startActivityForResult(DialogActivity.createIntent(this, component), POST_DIALOG_CODE);
        // A 0, 0 transition shows the dialog activity without an enter or exit animation. Every
        // dialog launcher here does the same.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void showMessage(int messageId) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(getString(messageId));
        // The SHOW_DIALOG_CODE result is ignored in onActivityResult. The presenter can close this
        // dialog early through dismissDialog.
        startActivityForResult(DialogActivity.createIntent(this, component), SHOW_DIALOG_CODE);
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void openAskQuestions(String token) {
        Intent intent = AskQuestionsActivity.newIntent(this, token);
        // NEW_TASK with CLEAR_TASK starts the questionnaire as the root of a fresh task. Calling
        // finish also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showContinueSessionDialog() {
        DialogComponent component = new DialogComponent();
        component.setButtonVisible(true);
        component.setButtonText(getString(R.string.continue_text));
        component.setTextViewVisible(true);
        component.setTextViewTitle(getString(R.string.new_session));
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(getString(R.string.continue_last_session_confirmation));
        // A RESULT_OK return becomes true in presenter.onSessionContinueResult, and any other
        // result becomes false.
        startActivityForResult(DialogActivity.createIntent(this, component), CONTINUE_SESSION_CODE);
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void showUpdateDialog(String appUpdateUrl, boolean hostedOnPlayStore) {
        // Stored before the dialog opens so onUpdateConfirmed can read them when the UPDATE_CODE
        // result arrives.
        this.appUpdateUrl = appUpdateUrl;
        this.hostedOnPlayStore = hostedOnPlayStore;
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.update_app));
        component.setButtonVisible(true);
        component.setTextViewVisible(true);
        component.setMessageText(getString(R.string.app_update_msg));
        component.setImageId(R.drawable.ic_app_update);
        startActivityForResult(DialogActivity.createIntent(this, component), UPDATE_CODE);
        this.overridePendingTransition(0, 0);

    }

    @Override
    public void restartHome() {
        // Starts the HomeActivity of the io.intrepid.sonde.screens.home package, not this class,
        // and does not finish this one.
        startActivity(io.intrepid.sonde.screens.home.HomeActivity.newIntent(this));
    }

    @Override
    public void openConditionSelection() {
        startActivity(ConditionSelectionActivity.createIntent(this));
    }

    @Override
    public void openScreeningResult() {
        startActivity(ScreeningResultActivity.createIntent(this, true));
    }

    @Override
    public void handleNotificationIntent() {
        // The extra is set by createNotificationIntent. It is removed from the activity's intent
        // before acting, so a later call on the same intent does not trigger the configure flow
        // again.
        if (getIntent().hasExtra("load_instructions_for_notification")) {
            getIntent().removeExtra("load_instructions_for_notification");
            onConfigureButtonClicked();
        }
    }

    @Override
    public void openHistory() {
        startActivity(HistoryListActivity.createIntent(this));
    }

    @Override
    public void setScreeningCheckVisible(boolean visible) {
        screeningCheckLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(String title) {
        // A null or blank title, for example "  " after trimming, falls back to the
        // home_title_sonde string.
        if (title == null || title.trim().isEmpty()) {
            title = getString(R.string.home_title_sonde);
        }
        titleTV.setText(title);
    }

    @Override
    public void dismissDialog() {
        // Closes the activity started with SHOW_DIALOG_CODE, which is the dialog opened by
        // showMessage.
        finishActivity(SHOW_DIALOG_CODE);
    }

    public void openYesNoToken(int wrongTokenId) {
        // The resource id is turned into text before it is passed on, and home finishes behind the
        // token screen.
        startActivity(YesNoTokenActivity.createIntent(this, getString(wrongTokenId)));
        finish();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Clears the task so this activity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void showTitle() {
        // showTitle and showCoBrandLogo set opposite visibility: either the title text alone, or
        // the logo together with the powered-by view.
        titleTV.setVisibility(View.VISIBLE);
        coBrandLogImg.setVisibility(View.GONE);
        poweredBy.setVisibility(View.GONE);
    }

    @Override
    public void showCoBrandLogo(int cobrandLog) {
        titleTV.setVisibility(View.GONE);
        coBrandLogImg.setVisibility(View.VISIBLE);
        poweredBy.setVisibility(View.VISIBLE);
        coBrandLogImg.setImageResource(cobrandLog);
    }

    @Override
    public void showTokenInvalidMessage() {
        openYesNoToken(R.string.token_invalid_message);
    }

    @Override
    public void showTokenUpdateMessage() {
        String dialogMessage = getString(R.string.token_update_message);
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(dialogMessage);
        // The presenter's onTokenUpdated runs when this dialog returns, whichever way it is
        // closed.
        startActivityForResult(DialogActivity.createIntent(this, component), TOKEN_UPDATE_CODE);
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void showTokenChangeMessage() {
        String dialogMessage = getString(R.string.token_change_message);
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(dialogMessage);
        // The presenter's onTokenChanged runs when this dialog returns, whatever its result.
        startActivityForResult(DialogActivity.createIntent(this, component), TOKEN_CHANGE_CODE);
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void showTokenDeletedMessage() {
        openYesNoToken(R.string.token_deleted_message);
    }

    @Override
    public void openBlockedUser() {
        startActivity(BlockedUserActivity.createIntent(this));
    }

    public static Intent createNotificationIntent(Context ctx){
        Intent intent = new Intent (ctx,HomeActivity.class);
        // Beyond clearing the task, the flags and the extra mark this launch so
        // handleNotificationIntent can run the configure flow once.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("load_instructions_for_notification",true);
        return intent;
    }

}
