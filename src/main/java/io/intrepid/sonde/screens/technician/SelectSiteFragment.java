/*
 * Lets a technician pick a site and a study, runs and reports a data upload, and raises logout,
 * update and message prompts. TechnicianHomePresenter drives it through the TechnicianView
 * callbacks, while clicks and spinner positions go back to the presenter. Upload progress arrives
 * as local broadcasts with action "sync_progress" and an int "progress" extra. One receiver
 * rewrites a single shared AlertDialog and another forwards values to the presenter. Prompts open
 * DialogActivity for a result, and onActivityResult routes the answer by request code 1 to 4;
 * showUpdateDialog stores the update address and store flag that proceedWithUpdate reads later.
 */
package io.intrepid.sonde.screens.technician;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.exportdata.DataSyncForegroundService;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.screens.conflict.SyncConflictHomeActivity;
import io.intrepid.sonde.util.IntentFactory;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectSiteFragment extends BaseSondeFragment<TechnicianScreenContract> implements TechnicianView, Validatable,
        PopupMenu.OnMenuItemClickListener {

    /**
     * SelectSiteFragment_ViewBinding assigns these views when the layout is bound and sets them
     * back to null in unbind, which is why showErrorMessageId and showMessage check for null
     * before use.
     */
    @BindView(io.sonde.R.id.nav_layout) Button go;
    @BindView(io.sonde.R.id.loading_animation) FrameLayout loadingAnimation;
    @BindView(io.sonde.R.id.site_spinner) Spinner siteSpinner;
    @BindView(io.sonde.R.id.study_id_spinner) Spinner studyIdSpinner;
    @BindView(io.sonde.R.id.files_left_count_textView) TextView filesLeftCountTextView;
    @BindView(io.sonde.R.id.last_sync_time_textView) TextView lastSyncTimeTextView;
    @BindView(io.sonde.R.id.loading_message) TextView loadingAnimationMessage;

    /**
     * The single upload dialog shared by showUploadDialog, updateAlertDialog and the
     * positive-button handler; it is null until first built and again after dismissAlertDialog.
     */
    private AlertDialog alertDialog;
    /**
     * Built on first registration and kept after unregistering, so the same instance can be
     * registered again and removed later.
     */
    private BroadcastReceiver uploadProgressReceiver;
    /**
     * Replaced by a new receiver on every showProgress call; onDestroy unregisters whichever one
     * the field holds last.
     */
    private BroadcastReceiver syncCountReceiver;
    /**
     * Read from the arguments in showEmptyState and handed to CheckEmailOrPhoneFragment in
     * showSiteAndStudy, so showEmptyState must run before that navigation.
     */
    private boolean showPatientIdDirectly;
    /**
     * Set together with updateUrl by showUpdateDialog and read in proceedWithUpdate once the
     * update prompt returns with request code 3.
     */
    private boolean hostedOnPlayStore;
    private String updateUrl;

    @Override protected int getLayoutId() {
        return io.sonde.R.layout.fragment_select_site;
    }

    @Override protected int[] getFrameIds() {
        return new int[]{io.sonde.R.color.nova_recording_background};
    }

    @Override public boolean isValid() {
        return false;
    }

    /**
     * Builds the presenter, passing this fragment as the view it calls back.
     */
    @Override public TechnicianScreenContract createPresenter(PresenterDependencies presenterDependencies) {
        return new TechnicianHomePresenter(this, presenterDependencies);
    }

    /**
     * Returns the host activity through requireActivity, so a call while detached throws
     * IllegalStateException instead of returning null.
     */
    @Override
    public Context getContext() {
        return requireActivity();
    }

    /**
     * Unregisters the upload receiver before stopping the service, so no further progress
     * broadcasts rewrite the dialog; the receiver instance stays in its field for later
     * re-registration.
     */
    @Override
    public void stopSyncService() {
        unregisterReceiver(uploadProgressReceiver);
        Intent intent = new Intent(requireActivity(), DataSyncForegroundService.class);
        Objects.requireNonNull(requireActivity()).stopService(intent);
    }

    @Override
    public void showSiteSelection() {
        // Drops any earlier dialog so showUploadDialog builds a fresh one with the preparing
        // message and only the cancel button visible.
        dismissAlertDialog();
        showUploadDialog();
        // Registering before the service starts means a progress broadcast sent right after
        // start-up is not missed.
        registerUploadProgressReceiver();
        Intent intent = new Intent(requireActivity(), DataSyncForegroundService.class);
        // ContextCompat uses startForegroundService on platform levels that require it and
        // startService on older ones.
        ContextCompat.startForegroundService(requireActivity(), intent);
    }

    /**
     * Re-shows the current dialog, or builds one, and listens for progress again without starting
     * the service.
     */
    @Override
    public void showStudySelection() {
        showUploadDialog();
        registerUploadProgressReceiver();
    }

    @Override
    public void showProgress() {
        // Both this receiver and the upload receiver listen for "sync_progress", so one broadcast
        // reaches both; a missing extra arrives as -1.
        syncCountReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                int progress = intent.getIntExtra("progress", -1);
                presenter.showSubtitleResource(progress);
            }
        };
        LocalBroadcastManager.getInstance(SondeApplication.getInstance().getApplicationContext()).registerReceiver(
                syncCountReceiver, new IntentFilter("sync_progress"));
    }

    @Override
    public void openPlayStoreForUpdate() {
        try {
            Intent i = IntentFactory.getPlayStoreIntent();
            // Launches the store intent only if some app resolves it, then finishAffinity closes
            // this task's activities.
            if (i.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(i);
                requireActivity().finishAffinity();
            } else {
                // No app handles the intent, so the message dialog opens with request code 4, and
                // onActivityResult finishes the activity for that code whatever the result.
                showMessageDialog(io.sonde.R.string.no_app_support_for_update, 4);
            }
        } catch (Exception ex) {
            m.a.a.a(ex);
            // Any exception from building or launching the intent ends in the same request-code-4
            // dialog.
            showMessageDialog(io.sonde.R.string.no_app_support_for_update, 4);
        }
    }

    /**
     * Builds the receiver that turns upload progress into dialog text. A positive count, say 3,
     * goes to presenter.showTitleResource, re-shows the dialog and sets the files-left message
     * with 3 and the cancel text as the positive label, which updateAlertDialog hides because it
     * is neither OK nor retry. Zero or a negative value ends the upload, as handled below.
     */
    private BroadcastReceiver createUploadProgressReceiver() {
        return new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int progress = intent.getIntExtra("progress", -1);
                presenter.showTitleResource(progress);
                if (requireActivity() != null) {
                    showUploadDialog();
                    updateAlertDialog(null, String.format(getString(io.sonde.R.string.msg_files_left), progress),
                            context.getText(io.sonde.R.string.common_cancel).toString(), false);
                    // Terminal values unregister the receiver first, so no later broadcast
                    // overwrites the final state shown below.
                    if (progress <= 0) {
                        unregisterReceiver(uploadProgressReceiver);
                        String title = "";
                        String message = "";
                        int buttonText = io.sonde.R.string.common_ok;
                        switch (progress) {
                            // -200 shows a completion title with the nothing-to-upload message and
                            // an OK button, which also hides the cancel button.
                            case -200:
                                title = requireActivity().getString(io.sonde.R.string.operation_complected);
                                message = requireActivity().getString(io.sonde.R.string.nothing_to_upload);
                                break;
                            // -1, which is also the value when the extra is missing, shows an
                            // interruption message with a retry button; clicking it calls
                            // presenter.showStudySelection from the handler in showUploadDialog.
                            case -1:
                                title = requireActivity().getString(io.sonde.R.string.files_upload);
                                message = requireActivity().getString(io.sonde.R.string.file_upload_interrupted);
                                buttonText = io.sonde.R.string.retry_text;
                                break;
                            case 0:
                                // 0 leaves closing the dialog to the presenter and makes no
                                // further change here.
                                presenter.dismissDialog();
                                return;
                            // Any other negative value, e.g. -5, has already unregistered the
                            // receiver and leaves the last files-left message on screen.
                            default:
                                return;
                        }
                        updateAlertDialog(title, message, context.getText(buttonText).toString(), false);
                    }
                }
            }
        };
    }

    @Override
    public void showContinueAction() {
        startActivity(new Intent(requireActivity(), SyncConflictHomeActivity.class));
    }

    @Override public void navigateToLogin() {
        Intent intent = LoginActivity.createIntent(requireActivity());
        // NEW_TASK with CLEAR_TASK removes the current task's activities, so back from login does
        // not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens DialogActivity with a sync-now button and a cancel label, showing the message
     * resource; an OK result for request code 1 calls presenter.onSyncRequested.
     */
    @Override public void showRange(int title, int message) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(io.sonde.R.string.sync_now));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setTextViewTitle(getString(io.sonde.R.string.cancel));
        dialogComponent.setImageId(io.sonde.R.drawable.ic_smartphone_green);
        dialogComponent.setMessageText(getString(message));
        Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
        startActivityForResult(intent, 1);
        // Passing 0 and 0 turns off the enter and exit animations for the dialog activity.
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override public void showStatusId(int status) {
        // The status value is used as the dialog's message string resource id.
        showRange(io.sonde.R.string.offline_app_use_limit, status);
    }

    @Override public void openSyncConflicts() {
        startActivity(new Intent(requireActivity(), SyncConflictHomeActivity.class));
    }

    @Override public void showMessageId(int resourceId) {
        // The snackbar attaches to the root of the site spinner's view tree, so it needs the
        // spinner bound.
        Snackbar snackbar = Snackbar.make(siteSpinner.getRootView(), resourceId, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(snackbar, io.sonde.R.color.error_bg);
        snackbar.show();
    }

    @Override public void onChanged(boolean isChecked) {
        // True shows the loading overlay; false removes it from layout with GONE.
        loadingAnimation.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override public void showErrorMessageId(int messageId) {
        // Writes the number itself as decimal text, e.g. 12 becomes "12", rather than looking up a
        // string resource.
        if (filesLeftCountTextView != null) {
            filesLeftCountTextView.setText(String.valueOf(messageId));
        }
    }

    @Override public void showMessage(String message) {
        if (lastSyncTimeTextView != null) {
            lastSyncTimeTextView.setText(message);
        }
    }

    /**
     * Formats the success and failure counts into the completion message; e.g. 5, 1 and 2 fill the
     * status text with 5 and 1, and since 2 is above zero the resolve-conflicts button appears.
     * The OK label shows the positive button and hides cancel.
     */
    @Override public void showDate(int success, int failure, int notSynchronizeCount) {
        String text = String.format(requireActivity().getString(io.sonde.R.string.operation_complected_status), success, failure);
        String message = getText(io.sonde.R.string.common_ok).toString();
        updateAlertDialog(getString(io.sonde.R.string.operation_complected), text, message, notSynchronizeCount > 0);
    }

    /**
     * Request codes map to prompts: 1 from showRange, 2 from the logout prompt, 3 from the update
     * prompt and 4 from showMessageDialog. Codes 1 to 3 act on RESULT_OK; 4 finishes the activity
     * on any result.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onSyncRequested();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Logout was confirmed; the presenter is handed the activity context.
                    presenter.launchActivity(getContext());
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    proceedWithUpdate();
                }
                break;
            case 4:
                requireActivity().finish();
                break;
        }
    }

    private void proceedWithUpdate() {
        // Store-hosted builds open the store; other builds open the stored update address
        if (hostedOnPlayStore) {
            presenter.onUpdateConfirmed();
        } else {
            // A launch failure, such as no app handling the address, shows the request-code-4
            // dialog, which finishes the activity when it returns.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                requireActivity().finishAffinity();
            } catch (Exception ex) {
                m.a.a.a(ex);
                showMessageDialog(io.sonde.R.string.no_app_support_for_update, 4);
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLoadingLayout(view);
    }

    /**
     * Sets the loading text, then adds a global layout listener that removes itself on the first
     * layout pass, so its body runs once.
     */
    private void setupLoadingLayout(final View view) {
        loadingAnimationMessage.setText(getString(io.sonde.R.string.fetch_offline_version_data_loading_msg));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Asks the presenter for a sync directly, without the confirmation dialog that showRange
     * opens.
     */
    @OnClick(io.sonde.R.id.force_sync) public void onForceSyncClicked() {
        presenter.onSyncRequested();
    }

    @OnClick({
            io.sonde.R.id.nav_layout
    }) public void onGoButtonClicked() {
        // Passes raw spinner positions. Position 0 in both spinners is the placeholder text, so
        // position p refers to entry p-1 of the list given to showSites or showStudies; e.g. site
        // position 2 is sites.get(1).
        presenter.showVisitStatus(siteSpinner.getSelectedItemPosition(), studyIdSpinner.getSelectedItemPosition());
    }

    /**
     * Returns true for the two handled menu items and false otherwise, letting the popup fall back
     * to default handling.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case io.sonde.R.id.support:
                presenter.showNextStep();
                return true;
            case io.sonde.R.id.logout:
                showLogoutPrompt();
                // Sets the loading text as soon as the prompt opens, before its answer arrives in
                // onActivityResult.
                loadingAnimationMessage.setText(getString(io.sonde.R.string.loading));
                return true;
            default:
                return false;
        }
    }

    @OnClick(io.sonde.R.id.support_image) public void onSupportButtonClick() {
        // The popup anchors to support_image found in the activity's view hierarchy and reports
        // clicks back to onMenuItemClick on this fragment.
        PopupMenu popup = new PopupMenu(getContext(), requireActivity().findViewById(io.sonde.R.id.support_image));
        popup.setOnMenuItemClickListener(this);
        popup.inflate(io.sonde.R.menu.force_sync_menu);
        popup.show();
    }

    /**
     * Confirmation prompt for logout; an OK result for request code 2 calls
     * presenter.launchActivity.
     */
    private void showLogoutPrompt() {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(io.sonde.R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setTextViewTitle(getString(io.sonde.R.string.cancel));
        dialogComponent.setImageId(io.sonde.R.drawable.ic_smartphone_green);
        dialogComponent.setMessageText(getString(io.sonde.R.string.log_out_prompt));
        Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
        startActivityForResult(intent, 2);
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * Null-safe because a receiver field stays null until its register method has run, e.g.
     * onDestroy before any progress was shown.
     */
    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(SondeApplication.getInstance().getApplicationContext())
                    .unregisterReceiver(receiver);
        }
    }

    /**
     * Unregisters both receivers so broadcasts stop reaching a destroyed fragment, and dismisses
     * the dialog so its window is not left on the finishing activity.
     */
    @Override public void onDestroy() {
        unregisterReceiver(uploadProgressReceiver);
        unregisterReceiver(syncCountReceiver);
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Clearing the arguments means a later showEmptyState finds no previousStudyId and calls
     * presenter.showWelcomeScreen instead of opening the stored site and study again.
     */
    @Override public void onDestroyView() {
        Bundle args = getArguments();
        if (args != null) {
            args.clear();
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the study list with the placeholder at position 0 followed by the study names in
     * order; an empty list leaves just the placeholder. Each call installs a new listener that
     * forwards every position, 0 included, to the presenter.
     */
    @Override public void showStudies(List<StudyId> studies) {
        ArrayList<String> studyNames = new ArrayList<>();
        studyNames.add(getString(io.sonde.R.string.select_study_text));

        for (StudyId study : studies) {
            studyNames.add(study.getStudyName());
        }

        ArrayAdapter<String> studyAdapter = new ArrayAdapter<>(getContext(), io.sonde.R.layout.spinner_dropdown, studyNames);
        studyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studyIdSpinner.setAdapter(studyAdapter);
        studyIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.showStringResource(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                /* no-op */
            }
        });
    }

    /**
     * Builds an array one longer than the site list so the placeholder sits at 0; e.g. three sites
     * give four entries with site k at index k. Selection returns to the placeholder and the study
     * spinner is emptied back to its placeholder.
     */
    @Override public void showSites(ArrayList<SiteDetail> sites) {
        String[] spinnerSitesArray = new String[sites.size() + 1];
        spinnerSitesArray[0] = getString(io.sonde.R.string.select_site_text);

        int i = 1;
        for (SiteDetail site : sites) {
            spinnerSitesArray[i] = site.getSiteName();
            i++;
        }

        ArrayAdapter<String> siteAdapter = new ArrayAdapter<>(getContext(), io.sonde.R.layout.spinner_dropdown,
                spinnerSitesArray);
        siteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        siteSpinner.setAdapter(siteAdapter);
        siteSpinner.setSelection(0);
        resetStudySpinner();
    }

    /**
     * Bound in SelectSiteFragment_ViewBinding; receives every position, including the placeholder
     * at 0.
     */
    @OnItemSelected(io.sonde.R.id.site_spinner) public void siteSelected(int position) {
        presenter.showToastResource(position);
    }

    /**
     * Leaves the study listener set by showStudies in place; only the adapter and selection
     * change.
     */
    private void resetStudySpinner() {
        List<String> studyNames = new ArrayList<>();
        studyNames.add(getString(io.sonde.R.string.select_study_text));

        ArrayAdapter<String> studyAdapter = new ArrayAdapter<>(getContext(), io.sonde.R.layout.spinner_dropdown, studyNames);
        studyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studyIdSpinner.setAdapter(studyAdapter);
        studyIdSpinner.setSelection(0);
    }

    /**
     * Created once and reused, so showLoading and onDestroy unregister the same instance that was
     * registered.
     */
    private void registerUploadProgressReceiver() {
        if (uploadProgressReceiver == null) {
            uploadProgressReceiver = createUploadProgressReceiver();
        }
        // Uses the same action as the showProgress receiver, so each broadcast reaches both when
        // both are registered.
        LocalBroadcastManager.getInstance(SondeApplication.getInstance().getApplicationContext()).registerReceiver(
                uploadProgressReceiver, new IntentFilter("sync_progress"));
    }

    /**
     * Opens PatientIDFragment in the container with its class name as tag and adds the transaction
     * to the back stack, so back returns to this screen; false is passed as the new fragment's
     * last argument.
     */
    @Override public void showSelectedSite(Long siteId, String studyId, String siteName, String studyName) {
        androidx.fragment.app.FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();
        if (supportFragmentManager.findFragmentById(io.sonde.R.id.container) instanceof PatientIDFragment) {
            supportFragmentManager.getFragments().remove((PatientIDFragment.class.getName()));
        }
        PatientIDFragment fragment = PatientIDFragment.newInstance(siteId, studyId, siteName, studyName, false);
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(io.sonde.R.id.container, fragment, PatientIDFragment.class.getName());
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Packs the values that showEmptyState reads back. previousSiteId is unboxed by putLong, so a
     * null value throws NullPointerException.
     */
    public static SelectSiteFragment newInstance(boolean showPatientIdScreenDirectly, Long previousSiteId, String previousStudyId,
            String previousSiteName, String previousStudyName) {
        Bundle args = new Bundle();
        args.putBoolean("showPatientIdScreenDirectly", showPatientIdScreenDirectly);
        args.putLong("previousSiteId", previousSiteId);
        args.putString("previousStudyId", previousStudyId);
        args.putString("previousSiteName", previousSiteName);
        args.putString("previousStudyName", previousStudyName);

        SelectSiteFragment fragment = new SelectSiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the address and store flag for proceedWithUpdate, then opens an update prompt with
     * request code 3.
     */
    @Override public void showUpdateDialog(String url, boolean hostedOnPlayStore) {
        this.updateUrl = url;
        this.hostedOnPlayStore = hostedOnPlayStore;

        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(io.sonde.R.string.update_app));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(io.sonde.R.drawable.ic_smartphone_green);
        dialogComponent.setMessageText(getString(io.sonde.R.string.app_update_msg));
        Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
        startActivityForResult(intent, 3);
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override public void setConsentVisible(boolean visible) {
        // Enables or disables the go button; it stays visible either way.
        go.setEnabled(visible);
    }

    /**
     * Opens CheckEmailOrPhoneFragment for the chosen site and study in the container and adds it
     * to the back stack, passing the flag read in showEmptyState.
     */
    @Override public void showSiteAndStudy(SiteDetail site, StudyId study) {
        androidx.fragment.app.FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();
        if (supportFragmentManager.findFragmentById(io.sonde.R.id.container) instanceof CheckEmailOrPhoneFragment) {
            supportFragmentManager.getFragments().remove((CheckEmailOrPhoneFragment.class.getName()));
        }
        CheckEmailOrPhoneFragment fragment = CheckEmailOrPhoneFragment.newInstance(site.getSiteId(), study.getStudyId(),
                site.getSiteName(), study.getStudyName(), showPatientIdDirectly);
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(io.sonde.R.id.container, fragment, CheckEmailOrPhoneFragment.class.getName());
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * With arguments holding a previousStudyId, rebuilds the site and study from them and sends
     * them to presenter.showSiteAndStudy, skipping the welcome screen; a missing site id defaults
     * to 0. Without arguments or a study id, presenter.showWelcomeScreen runs.
     * showPatientIdDirectly is read before either path.
     */
    @Override public void showEmptyState() {
        Bundle args = getArguments();
        if (args != null) {
            showPatientIdDirectly = args.getBoolean("showPatientIdScreenDirectly", false);
            Long previousSiteId = args.getLong("previousSiteId", 0L);
            String previousStudyId = args.getString("previousStudyId");
            if (previousStudyId != null) {
                SiteDetail site = new SiteDetail();
                site.setSiteId(previousSiteId);
                String previousSiteName = args.getString("previousSiteName");
                site.setSiteName(previousSiteName);

                StudyId study = new StudyId();
                study.setStudyId(previousStudyId);
                String previousStudyName = args.getString("previousStudyName");
                study.setStudyName(previousStudyName);
                presenter.showSiteAndStudy(site, study);
                return;
            }
        }
        presenter.showWelcomeScreen();
    }

    /**
     * Shows a single-button message prompt; the caller picks the request code, and every caller
     * here passes 4.
     */
    private void showMessageDialog(int message, int requestCode) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(io.sonde.R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(io.sonde.R.drawable.ic_smartphone_green);
        dialogComponent.setMessageText(getString(message));
        Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
        startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * Builds the upload dialog once and reuses it. Because dismissAlertDialog nulls the field, the
     * next call builds a new one. Nothing happens when requireActivity() returns null.
     */
    public void showUploadDialog() {
        if (requireActivity() != null) {
            if (alertDialog == null) {
                alertDialog =
                        new AlertDialog.Builder(
                                requireActivity(), io.sonde.R.style.AlertDialog).setTitle(io.sonde.R.string.files_upload)
                                .setMessage(requireActivity().getString(io.sonde.R.string.preparing))
                                .setCancelable(false)
                                .setPositiveButton(io.sonde.R.string.common_ok, (dialogInterface, i) -> {
                                    // Dismissing here does not clear alertDialog, so the next
                                    // showUploadDialog re-shows this instance with its current
                                    // text and buttons.
                                    dialogInterface.dismiss();
                                    String text = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
                                    if (getString(io.sonde.R.string.retry_text).equalsIgnoreCase(text)) {
                                        presenter.showStudySelection();
                                    }
                                })
                                .setNegativeButton(io.sonde.R.string.cancel,
                                        (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                            // Cancel closes the dialog and tells the presenter the
                                            // sync was cancelled.
                                            presenter.onSyncCancelled();
                                        })
                                .setNeutralButton(io.sonde.R.string.resolve_conflicts, (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    presenter.onResolveConflictsClicked();
                                })
                                .create();

                // AlertDialog creates its window content and buttons when first shown, so show
                // must come before setLayout and getButton.
                alertDialog.show();
                // Width is 90 percent of the display width in pixels, truncated to int; e.g. 1080
                // gives 972. Height wraps the content.
                Objects.requireNonNull(alertDialog.getWindow()).setLayout((int) (getDisplayWidth(requireActivity()) * 0.90),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A new dialog starts with only the cancel button visible until updateAlertDialog
                // sets a label.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
            } else {
                alertDialog.show();
            }
        }
    }

    /**
     * Returns the default display's width in pixels as reported by Display.getSize.
     */
    public static int getDisplayWidth(Activity activity) {
        Point displayDimensions = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displayDimensions);
        return displayDimensions.x;
    }

    /**
     * Does nothing before the dialog exists. Keeps the current title when
     * StringUtils2.isNullOrEmpty accepts it, and sets the neutral button from the flag. Button
     * state follows the label: OK shows the positive button and hides cancel, retry shows the
     * positive button and leaves cancel as it was, and any other label hides the positive button.
     */
    private void updateAlertDialog(String title, String message, String buttonText, boolean isButtonNeutralVisible) {
        if (alertDialog != null) {
            if (!StringUtils2.isNullOrEmpty(title)) {
                alertDialog.setTitle(title);
            }
            if (isButtonNeutralVisible) {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            } else {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
            alertDialog.setMessage(message);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(buttonText);
            if (buttonText.equals(getString(io.sonde.R.string.common_ok))) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            } else if (buttonText.equals(getString(io.sonde.R.string.retry_text))) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            } else {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses and forgets the dialog, so the next showUploadDialog builds a new one.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
