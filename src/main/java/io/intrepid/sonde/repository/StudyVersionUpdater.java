/*
 * Final stage of a per-study version download. It writes the completed StudyVersion to the study
 * row, keyed by the backend study id, the version id and the study id. It then scans the version's
 * activities for the remote check-in title and appends their questionnaire ids to the list that
 * fetchStudiesForSites shares with every study. It returns true.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.u;

import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.ActivityTask;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.ArrayList;
import java.util.List;

class StudyVersionUpdater implements e_2<Boolean, u<Boolean>> {
    final SiteStudyRepositoryImpl repository;
    final StudyVersion version;
    final StudyDetail detail;
    final ArrayList questionnaireIds;

    StudyVersionUpdater(SiteStudyRepositoryImpl repository, StudyVersion version, StudyDetail detail, ArrayList questionnaireIds) {
        this.repository = repository;
        this.version = version;
        this.detail = detail;
        this.questionnaireIds = questionnaireIds;
    }

    @Override
    public u<Boolean> a(Boolean aBoolean)
            throws Exception {
        repository.siteStudyDao
                .updateStudy(version,
                        Integer.parseInt(detail.getId()),
                        detail.getVersionDetail().getVersionBackendId(),
                        detail
                                .getStudyId());
        for (Activity activity : version.getContent().getActivities()) {
            // The title match is exact and case-sensitive. Only the first task of a matching
            // activity is read, and it must be an ActivityTask, or the cast throws.
            if ("Check In (Remote)".equals(activity.getTitle())) {
                List<String> questionnaires =
                        ((ActivityTask) activity.getActivityTasks()
                                .get(0)).getTestSpecific()
                                .getQuestionnaireIds();
                // Duplicates across studies are kept here; fetchStudiesForSites removes them later
                // through a HashSet.
                questionnaireIds.addAll(questionnaires);
            }
        }

        return u.b(true);
    }
}
