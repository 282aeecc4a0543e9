/*
 * Splash screen that, from onCreate2 and again on restart unless the secondary-contact screen was
 * opened, reads optional notification extras and passes them to the presenter's force-update
 * check. The presenter calls back through SplashView to show the co-brand logo, a dialog or the
 * next screen, and each navigate call starts its target and finishes this activity. Dialogs and
 * the secondary-contact screen are started for a result, and onActivityResult dispatches on
 * request codes 101 (update dialog), 102 (error dialog) and 103 (secondary contact). The update
 * address and store flag are kept in fields from the moment the update dialog is shown until its
 * result comes back.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.firebase.NotificationMode;
import io.intrepid.sonde.util.IntentFactory;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.globaltoken.GlobalTokenActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.manageralert.ManagerAlertActivity;
import io.intrepid.sonde.nova_athena.screens.notification.MarkNotificationAsReadService;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.sonde.R;

import m.a.a;

public class SplashActivity extends BasePresenterActivity<SplashPresenter> implements SplashView {

    /**
     * Set once the secondary-contact screen has been opened and never reset here; after that,
     * onRestart no longer calls checkNotificationIntent and routing is left to the 103 result.
     */
    private boolean secondaryContactShown = false;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;
    @BindView(R.id.img_cobrand_logo)
    ImageView coBrandLogImg;
    @BindView(R.id.ll_sonde_log)
    RelativeLayout llSondeLog;

    @BindView(R.id.ll_powered_by)
    View poweredBy;

    /**
     * Saved by showForceUpdateDialog and read only when the update dialog returns OK; a null
     * address makes that result do nothing, even for store-hosted builds.
     */
    private String appUpdateUrl;
    private boolean hostedOnPlayStore;

    private void openAppStore() {
        try {
            Intent intent = IntentFactory.getPlayStoreIntent();
            // Checks that some installed app can handle the store intent before starting it; with
            // none, the error dialog appears and its 102 result then closes the splash.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            } else {
                showErrorDialog(R.string.no_app_support_for_update, null);
            }
        } catch (Exception e) {
            a.a(e);
            showErrorDialog(R.string.no_app_support_for_update, null);
        }

    }

    /**
     * CLEAR_TOP with SINGLE_TOP clears activities above an existing splash instance in the task
     * and delivers the intent to that instance instead of creating another.
     */
    public static Intent createClearTopIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * These extra keys are the ones checkNotificationIntent needs; both must be present for the
     * notification path, and the type is later turned back into a NotificationMode by its
     * upper-cased name.
     */
    public static Intent createNotificationIntent(Context context, NotificationMode notificationType, String notificationOccurenceId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("notificationType", notificationType);
        intent.putExtra("notification_instance_id", notificationOccurenceId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Starts the splash as the root of a fresh task; the previous_token extra is read back only by
     * navigateToGlobalToken.
     */
    public static Intent createPreviousTokenIntent(Context context, String previousToken) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("previous_token", previousToken);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void onUpdateDialogConfirmed() {
        // Store-hosted builds open the store; other builds open the stored update address
        if (hostedOnPlayStore) {
            openAppStore();
        } else {
            try {
                // Non-store builds open the saved update address with ACTION_VIEW; if no app can
                // take it, the catch shows the error dialog instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl)));
                finish();
            } catch (Exception e) {
                a.a(e);
                showErrorDialog(R.string.no_app_support_for_update, null);
            }
        }
    }

    private void checkNotificationIntent() {
        // Below API 23 the flow stops at the unsupported-version error dialog, whose 102 result
        // finishes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (getIntent().hasExtra("notificationType") && getIntent().hasExtra("notification_instance_id")) {
                // The type extra is turned into a string and upper-cased before
                // NotificationMode.valueOf, so it must match a constant name apart from case; any
                // other name makes valueOf throw IllegalArgumentException.
                String notificationType = String.valueOf(getIntent().getExtras().get("notificationType"));
                String notificationOccurId = getIntent().getExtras().getString("notification_instance_id");
                presenter.checkForceUpdate(NotificationMode.valueOf(notificationType.toUpperCase()), notificationOccurId);
            } else {
                // Without both extras the presenter gets nulls, which later picks the
                // profile-loading path rather than home-from-notification.
                presenter.checkForceUpdate(null, null);
            }
        else {
            showErrorDialog(R.string.android_version_not_supported, null);
        }

    }

    @Override
    public void showHomeFromNotification(String occurrenceId) {
        // The read-marking service is started before leaving for home; it gets the id under
        // notification_occurence_id, not the intent's notification_instance_id key.
        markNotificationAsRead(occurrenceId);
        startActivity(HomeActivity.createNotificationIntent(this));
        finish();
    }

    public void markNotificationAsRead(String occurrenceId) {
        Intent intent = new Intent(this, MarkNotificationAsReadService.class);
        intent.putExtra("notification_occurence_id", occurrenceId);
        startService(intent);
    }

    @Override
    public SplashPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new SplashPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void showErrorDialog(int title, String detailedLogs) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(this.getString(R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(title));
        dialogComponent.setDetailedLogs(detailedLogs);
        // Every error dialog uses request code 102, whose result finishes this activity whatever
        // the user chose, so any error ends the splash.
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 102);
        // Zero for both animations makes the dialog activity appear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Every creation starts the start-up sequence through checkNotificationIntent.
        checkNotificationIntent();
    }

    @Override
    public void showAskQuestions(String intentToken) {
        Intent intent = AskQuestionsActivity.newIntent(this, intentToken);
        startActivity(intent);
        finish();
    }

    @Override
    public void showForceUpdateDialog(String appUpdateUrl, boolean hostedOnPlayStore) {
        // Kept so the 101 result handler knows where to send the user once the dialog is
        // confirmed.
        this.appUpdateUrl = appUpdateUrl;
        this.hostedOnPlayStore = hostedOnPlayStore;

        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.update_app));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setMessageText(getString(R.string.app_update_msg));
        dialogComponent.setImageId(R.drawable.ic_app_update);
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 101);
        overridePendingTransition(0, 0);
    }

    @Override
    public void navigateToTechnician() {
        Intent homeIntent = TechnicianActivity.createIntent(this);
        // The technician screen replaces the whole task, so back does not return to anything that
        // was below the splash.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void navigateToManagerAlert(String subscriptionId) {
        Intent homeIntent = ManagerAlertActivity.createIntent(this, subscriptionId);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void showCoBrandLogo(int appLogo) {
        // Swaps the default logo block for the co-brand image and shows the powered-by view.
        coBrandLogImg.setVisibility(View.VISIBLE);
        llSondeLog.setVisibility(View.GONE);
        poweredBy.setVisibility(View.VISIBLE);
        coBrandLogImg.setImageResource(appLogo);
    }

    @Override
    public void navigateToHomeTab() {
        // This is the HomeActivity from the screens.home package, not the nova_athena one, opened
        // with the argument 1.
        Intent homeIntent = io.intrepid.sonde.screens.home.HomeActivity.newIntent(this,
                1);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void navigateToLogin() {
        Intent intent = LoginActivity.createIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void showSecondaryContact() {
        // Recorded before opening so that onRestart, which runs on return, does not restart the
        // check; the screen's result arrives as request 103.
        secondaryContactShown = true;
        startActivityForResult(SecondaryContactActivity.createEditProfileIntent(this, false, null, false), 103);
    }

    @Override
    public void navigateToHome() {
        startActivity(HomeActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case 102: {
                // Any result from the error dialog, OK or cancelled, closes the splash.
                finish();
                break;
            }

            case 103: {
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK continues routing; a cancel leaves the splash on screen with
                    // nothing further started.
                    presenter.routeAfterQuestionnaire();
                }
                break;
            }

            case 101: {
                // A cancelled update dialog leaves the splash open with no further routing.
                if (resultCode == Activity.RESULT_OK && appUpdateUrl != null) {
                    onUpdateDialogConfirmed();
                }
                break;
            }

            default: {
                break;
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to a stopped splash repeats the force-update check and routing, unless the
        // secondary-contact screen was ever shown.
        if (secondaryContactShown == false) {
            checkNotificationIntent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_splash;
    }

    @Override
    public void navigateToGlobalToken() {
        // getStringExtra gives null here when the splash was not started through
        // createPreviousTokenIntent.
        Intent intent = GlobalTokenActivity.createIntent(SplashActivity.this,
                getIntent().getStringExtra("previous_token"));
        startActivity(intent);
        finish();
    }
}
