/*
 * Stores the fetched resources on the StudyVersion's content and then requests that study
 * version's consents from the repository's api, using the study id and version backend id from the
 * StudyDetail. The resources are assigned as given, without sorting or filtering, so their order
 * is whatever the api returned.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.data.model.Consent;
import io.intrepid.sonde.data.model.Resource;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.ArrayList;

class SaveResourcesAndFetchConsents implements e_2<ArrayList<Resource>, n<ArrayList<Consent>>> {

    final SiteStudyRepositoryImpl repository;
    final StudyVersion studyVersion;
    final StudyDetail studyDetail;

    SaveResourcesAndFetchConsents(SiteStudyRepositoryImpl repository, StudyVersion studyVersion, StudyDetail studyDetail) {
        this.repository = repository;
        this.studyVersion = studyVersion;
        this.studyDetail = studyDetail;
    }

    @Override
    public n<ArrayList<Consent>> a(ArrayList<Resource> resources) throws Exception {
        studyVersion.getContent().setResources(resources);
        return repository.api.getVersionConsents(studyDetail.getId(),
                studyDetail.getVersionDetail().getVersionBackendId());
    }
}
