/*
 * Settings screen fragment that shows the options list and forwards each tap to SettingsPresenter
 * as a view id. SettingsFragment_ViewBinding sets its view fields. The presenter calls back
 * through SettingsView methods to navigate, show errors, switch between technician and participant
 * layouts, or open a confirmation dialog. Log-out confirmation runs through DialogActivity:
 * showLogoutDialog remembers a pending action id, and onActivityResult returns that id to the
 * presenter only when the dialog finishes with RESULT_OK. The loading overlay follows the busy
 * flag delivered through onChanged.
 */
package io.intrepid.sonde.screens.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.notification.NotificationActivity;
import io.intrepid.sonde.nova_athena.screens.settingsmore.SettingsMoreActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;

import io.sonde.R;

/**
 * SettingsFragment is the view that contains Settings.
 */

public class SettingsFragment extends BaseSondeFragment<SettingsPresenter> implements SettingsView {
    @BindView
    Button leaveStudyButton;

    @BindView
    FrameLayout loadingAnimation;

    @BindView
    View logoutLayout;
    @BindView
    TextView launchNovaTV;
    @BindView
    TextView sectionReviewConsent;
    @BindView
    View novaDividerView;
    @BindView
    RelativeLayout root;
    @BindView
    TextView userProfile;
    @BindView
    View userNotifications;
    @BindView
    View notificationsDivider;
    @BindView
    View profileDivider;
    @BindView
    ImageView enterTokenArrow;
    @BindView
    ImageView profileArrow;
    @BindView
    ImageView notificationArrow;
    @BindView
    ImageView goToNovaArrow;
    @BindView
    ImageView researchHomeArrow;
    @BindView
    View logoutBelowDivider;
    @BindView
    ImageView reviewConsentArrow;
    @BindView
    TextView tvStudyId;

    /**
     * Value passed to the last showLogoutDialog call and handed back to the presenter in
     * onActivityResult; the log-out option passes 0.
     */
    private int pendingActionId;

    public static SettingsFragment newInstance()  {
        return new SettingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[] {R.color.nova_recording_background};
    }

    /**
     * Returns the concrete SettingsPresenterImpl, which keeps this fragment as its SettingsView.
     */
    @Override
    public SettingsPresenterImpl createPresenter(PresenterDependencies dependencies) {
        return new SettingsPresenterImpl(this, dependencies);
    }

    /**
     * Short snackbar anchored to root; the message text is recoloured with error_bg before show(),
     * so it never appears in the default colour.
     */
    @Override
    public void showError(int resId) {
        Snackbar snackbar = Snackbar.make(root, resId, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any flags already set; the bold
        // style is applied on top of the button's current typeface.
        leaveStudyButton.setPaintFlags(leaveStudyButton.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        leaveStudyButton.setTypeface(leaveStudyButton.getTypeface(), Typeface.BOLD);
    }


    /**
     * The click handlers below do no work themselves: each sends its own layout id, and
     * SettingsPresenterImpl.onOptionClick decides what happens.
     */
    @OnClick
    public void onLogOutClick() {
        presenter.onOptionClick(R.id.settings_log_out_button);
    }

    @OnClick
    public void onReviewConsentClick() {
        presenter.onOptionClick(R.id.settings_review_consent);
    }

    @Override
    public void navigateToReviewConsent() {
        startActivity(ReviewConsentActivity.createIntent(requireActivity()));
    }

    @OnClick
    public void onProfileClick() {
        presenter.onOptionClick(R.id.settings_profile);
    }

    @OnClick
    public void onAboutTheStudyClick() {
        presenter.onOptionClick(R.id.settings_about_the_study);
    }

    @OnClick
    public void onAboutSondeClick() {
        presenter.onOptionClick(R.id.settings_about_sonde);
    }

    @OnClick
    public void onNotificationClick() {
        presenter.onOptionClick(R.id.settings_notifications);
    }

    @OnClick
    public void goToHome() {
        presenter.onOptionClick(R.id.settings_home);
    }

    /**
     * The confirm button shows sureStringResId, the cancel text shows R.string.cancel and the
     * message shows stringResId. Request code 1 ties the result to onActivityResult, and
     * overridePendingTransition(0,0) turns off the open animation.
     */
    @Override
    public void showLogoutDialog(int pendingActionId, int stringResId, int sureStringResId) {
        DialogComponent alertDialogComponent = new DialogComponent();
        alertDialogComponent.setButtonVisible(true);
        alertDialogComponent.setButtonText(getString(sureStringResId));
        alertDialogComponent.setTextViewVisible(true);
        alertDialogComponent.setTextViewTitle(getString(R.string.cancel));
        alertDialogComponent.setImageId(R.drawable.ic_alert_dialog);
        alertDialogComponent.setMessageText(getString(stringResId));
        startActivityForResult(DialogActivity.createIntent(getContext(), alertDialogComponent), 1);
        requireActivity().overridePendingTransition(0,0);
        // Stored right after the launch; the result can only arrive later, so the value is in
        // place when onActivityResult reads it.
        this.pendingActionId = pendingActionId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts; a cancelled dialog or any other request
        // leaves the presenter untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.onDialogAction(requireActivity(), pendingActionId);
        }
    }

    @Override
    public void onChanged(boolean isBusy) {
        // BooleanListener callback: true shows the loading overlay, false removes it from the
        // layout with GONE.
        loadingAnimation.setVisibility(isBusy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateToLogin() {
        Intent loginActivityIntent = LoginActivity.createIntent(requireActivity());
        // NEW_TASK plus CLEAR_TASK drop every activity in the current task, so Back from login
        // cannot return to the settings screen.
        loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginActivityIntent);
    }

    @Override
    public void navigateToSettingsMore() {
        startActivity(SettingsMoreActivity.createIntent(requireActivity()));
    }

    @Override
    public void openUrl(String url) {
        // If no installed app can handle ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void navigateToAboutStudy() {
        startActivity(AboutTheStudyActivity.createIntent(requireActivity()));
    }

    @Override
    public void navigateToNotifications() {
        startActivity(NotificationActivity.newIntent(requireActivity()));
    }

    @Override
    public void navigateToTechnician() {
        Intent intent = TechnicianActivity.createIntent(requireActivity());
        startActivity(intent);
        // Finishing the host activity after starting TechnicianActivity keeps the settings screen
        // off the back stack.
        requireActivity().finish();
    }

    @Override
    public void hideReviewConsent() {
        // The entry, its arrow and the profile divider are hidden together so no stray divider
        // remains.
        sectionReviewConsent.setVisibility(View.GONE);
        reviewConsentArrow.setVisibility(View.GONE);
        profileDivider.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showStudyId(String studyId) {
        // studyId fills the placeholder in R.string.study_id_name.
        tvStudyId.setText(getString(R.string.study_id_name, studyId));
    }


    @Override
    public void setTechnicianMode(boolean isTechnician) {
        // Technician mode hides participant entries, dividers and chevrons, and shows log-out, the
        // home entry and its arrow.
        if(isTechnician){
            launchNovaTV.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            notificationsDivider.setVisibility(View.GONE);
            profileDivider.setVisibility(View.GONE);
            novaDividerView.setVisibility(View.GONE);
            //hide chevrons
            notificationArrow.setVisibility(View.GONE);
            profileArrow.setVisibility(View.GONE);
            enterTokenArrow.setVisibility(View.GONE);
            goToNovaArrow.setVisibility(View.GONE);

            //Home Item Section
            researchHomeArrow.setVisibility(View.VISIBLE);


            userProfile.setVisibility(View.GONE);
            userNotifications.setVisibility(View.GONE);
            leaveStudyButton.setVisibility(View.GONE);
            // Entries without a bound field are looked up by id under root on every call.
            root.findViewById(R.id.settings_enter_new_token).setVisibility(View.GONE);
            root.findViewById(R.id.settings_home).setVisibility(View.VISIBLE);
            logoutBelowDivider.setVisibility(View.VISIBLE);

        }else{
            // Participant mode sets only the views listed here; the chevrons, token entry,
            // dividers and leave-study button that the technician branch hides keep their current
            // visibility.
            logoutLayout.setVisibility(View.GONE);
            novaDividerView.setVisibility(View.VISIBLE);
            launchNovaTV.setVisibility(View.VISIBLE);
            researchHomeArrow.setVisibility(View.GONE);
            userProfile.setVisibility(View.VISIBLE);
            userNotifications.setVisibility(View.VISIBLE);
            root.findViewById(R.id.settings_home).setVisibility(View.GONE);
            logoutBelowDivider.setVisibility(View.GONE);
        }
    }
}
