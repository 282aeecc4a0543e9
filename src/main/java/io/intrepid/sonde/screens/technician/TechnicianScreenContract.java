/*
 * Declares what a technician screen's presenter offers its TechnicianView: sync requests and
 * cancellation, conflict resolution, study and site selection and display, visit progress, update
 * confirmation, dialog dismissal, and showing string resources as text, toast, title or subtitle.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;

public interface TechnicianScreenContract extends Presenter<TechnicianView> {
    void onSyncRequested();

    void showStudySelection();

    void onResolveConflictsClicked();

    void showVisitStatus(int count, int max);

    void launchActivity(Context context);

    void showSiteAndStudy(SiteDetail selectedSite, StudyId studyId);

    void showNextStep();

    void showStringResource(int string);

    void showToastResource(int message);

    void showTitleResource(int string);

    void showSubtitleResource(int string);

    void showWelcomeScreen();

    void onUpdateConfirmed();

    void dismissDialog();

    void onSyncCancelled();
}
