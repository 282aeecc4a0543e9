/*
 * Takes the fetched activities and sorts them with ExerciseHelper. It stores the sorted list, and
 * an exercise set built from it, on the StudyVersion held in a field, then requests the version's
 * resources from the repository's api. The StudyVersion is changed in place, so every holder of
 * that same instance sees the new activities.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.Resource;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.ArrayList;

class SaveActivitiesAndFetchResources implements e_2<ArrayList<Activity>, n<ArrayList<Resource>>> {

    final SiteStudyRepositoryImpl repository;
    final StudyVersion studyVersion;
    final StudyDetail studyDetail;

    SaveActivitiesAndFetchResources(
            SiteStudyRepositoryImpl repository,
            StudyVersion studyVersion,
            StudyDetail studyDetail) {
        this.repository = repository;
        this.studyVersion = studyVersion;
        this.studyDetail = studyDetail;
    }

    @Override
    public n<ArrayList<Resource>> a(ArrayList<Activity> activities) throws Exception {
        ArrayList<Activity> sortedActivities = ExerciseHelper.sortActivitiesByOrder(activities);
        studyVersion.getContent().setActivities(sortedActivities);
        // Built from the sorted list rather than the raw input, so the exercise set and the stored
        // activities follow the same order.
        studyVersion.setExerciseSet(ExerciseHelper.buildExerciseSet(sortedActivities));
        // Both ids come from studyDetail, not studyVersion: the study id and its version's backend
        // id.
        return repository.api.getVersionResources(studyDetail.getId(),
                studyDetail.getVersionDetail().getVersionBackendId());
    }
}
