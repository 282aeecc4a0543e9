/*
 * Lists what the technician home's presenter can ask of its screen. As a MvpView and
 * BooleanListener it is also told of loading state, and getContext gives callers a Context.
 * Message and status methods marked @StringRes take string resource ids, while showMessage takes
 * ready text.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import androidx.annotation.StringRes;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;

import java.util.ArrayList;
import java.util.List;

/**
 * The technician home: site and study choice, the sync of recorded sessions with its dialog and
 * counts, and the offline limits. onChanged shows or hides the loading animation.
 */
public interface TechnicianView extends MvpView, BooleanListener {

    Context getContext();

    void showSiteSelection();

    void showStudySelection();

    void showProgress();

    void openPlayStoreForUpdate();

    void stopSyncService();

    void showContinueAction();

    void navigateToLogin();

    void openSyncConflicts();

    /**
     * Both arguments are string resource ids.
     */
    void showRange(@StringRes int title, @StringRes int message);

    void showStatusId(@StringRes int status);

    void showMessageId(@StringRes int message);

    /**
     * Takes a plain int, not a string resource id.
     */
    void showErrorMessageId(int count);

    void showMessage(String message);

    void showDate(int success, int failure, int notSynchronizeCount);

    void showStudies(List<StudyId> studies);

    void showSites(ArrayList<SiteDetail> sites);

    /**
     * The site arrives as a Long id, while the study arrives as a String.
     */
    void showSelectedSite(Long siteId, String studyId, String siteName, String studyName);

    void showUpdateDialog(String url, boolean hostedOnPlayStore);

    void setConsentVisible(boolean visible);

    void showSiteAndStudy(SiteDetail site, StudyId study);

    void showEmptyState();
}
