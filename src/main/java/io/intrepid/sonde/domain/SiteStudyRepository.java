/*
 * Declares site and study lookups: participant-to-study association, site and study details, study
 * versions and names, and questionnaire fetching for measures. Both u and n results are used.
 */
package io.intrepid.sonde.domain;

import f.b.n;
import f.b.u;

import io.intrepid.sonde.models.AssociatePatientWithStudyResponse;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SiteStudyRepository {

    /**
     * Associates the participant with the given site and study
     *
     * @param participantID     the participant id
     * @param associateSiteId   the site id
     * @param participantStudy  the study
     * @return AssociatePatientWithStudyResponse
     */
    n<AssociatePatientWithStudyResponse> associateSiteParticipantWithNewStudy(String participantID, Integer associateSiteId,
                                                                              String participantStudy);

    /**
     * Maps a study id string to an Integer backend id.
     */
    u<Integer> getBackendStudyId(String studyId);

    /**
     * The isProductH flag selects between product variants. The FromApi variant below takes only a
     * site id.
     */
    u<ArrayList<SiteDetail>> getSitesAndStudies(String siteId, boolean isProductH);

    u<Map<Long, String>> getAllSites();

    u<ArrayList<SiteDetail>> getSitesAndStudiesFromApi(String siteId);

    u<Version> getStudyVersionById(String studyId, String[] measures);

    /**
     * Same parameters as getStudyVersionById. The name marks it as skipping that method's filter
     * on measures.
     */
    u<Version> getStudyVersionByIdWithoutFilter(String studyId, String[] measures);

    /**
     * Looks up the latest version by numeric study id, site id and platform string. The two
     * user-level variants below take no arguments.
     */
    n<Version> getLatestVersion(Long studyId, String siteId, String platform);

    n<Version> getUserLatestVersionWithoutQuestionnaire();

    n<Version> getUserLatestVersion();

    u<String> getStudyName(String studyId);

    u<Boolean> isStudyVersionAvailable(String contentVersion);

    u<Boolean> deleteAllSiteStudy();

    /**
     * The measure ids arrive as a Set, so duplicates are already removed. The result is a u of a
     * list of Booleans.
     */
    u<List<Boolean>> fetchAndStoreQuestionnaire(Set<String> measureIds);
}
