/*
 * Stage after ConsentApplier: it writes the fetched results onto the shared StudyVersion content
 * and returns true wrapped for the chain, the Boolean that StudyVersionUpdater takes as input.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.n;
import f.b.q;

import io.intrepid.sonde.data.model.Result;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.ArrayList;

class ResultsApplier implements e_2<ArrayList<Result>, q<Boolean>> {
    final StudyVersion version;

    ResultsApplier(SiteStudyRepositoryImpl repository, StudyVersion version) {
        this.version = version;
    }

    @Override
    public q<Boolean> a(ArrayList<Result> results)
            throws Exception {
        version.getContent().setResults(results);
        return n.a(true);
    }
}
