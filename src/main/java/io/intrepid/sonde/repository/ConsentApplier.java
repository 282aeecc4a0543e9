/*
 * One stage of the per-study version download. It receives the consent list from the previous
 * step, stores it on the shared StudyVersion's content, and returns the API request for that study
 * version's results, which ResultsApplier consumes next.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.data.model.Consent;
import io.intrepid.sonde.data.model.Result;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.ArrayList;

class ConsentApplier implements e_2<ArrayList<Consent>, n<ArrayList<Result>>> {
    final SiteStudyRepositoryImpl repository;
    final StudyVersion version;
    final StudyDetail detail;

    ConsentApplier(SiteStudyRepositoryImpl repository, StudyVersion version, StudyDetail detail) {
        this.repository = repository;
        this.version = version;
        this.detail = detail;
    }

    @Override
    public n<ArrayList<Result>> a(ArrayList<Consent> consents)
            throws Exception {
        // The version is held by reference, so StudyVersionUpdater later writes these consents
        // with the rest of the content.
        version.getContent().setConsent(consents);
        return repository.api
                .getVersionResults(detail.getId(),
                        detail.getVersionDetail().getVersionBackendId());
    }
}
