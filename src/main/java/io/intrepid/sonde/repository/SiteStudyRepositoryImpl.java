/*
 * Keeps the local site/study database in step with the backend for a technician and serves stored
 * study versions from it. A sync first stores the technician's sites and prunes stale ones, then
 * fetches each site's studies and merges them. For each study whose stored version id differs from
 * the backend one, it downloads the version through a chain of stage classes that fill one shared
 * StudyVersion, and StudyVersionUpdater writes the result. Questionnaire ids collected along the
 * way are then fetched and stored, and only then is the last sync time recorded. That timestamp
 * later decides whether getSitesAndStudies reads locally or calls the API.
 */
package io.intrepid.sonde.repository;

import f.b.d0.e_2;
import f.b.n;
import f.b.q;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.db.dao.SiteStudyDao;
import io.intrepid.sonde.data.db.entity.SiteEntity;
import io.intrepid.sonde.data.db.entity.StudyEntity;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.Content;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.QuestionnaireRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.models.AssociatePatientWithStudyResponse;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.HttpException;

/**
 * Implementation of {@link SiteStudyRepository} backed by the remote API and the local site/study database.
 */
public class SiteStudyRepositoryImpl implements SiteStudyRepository {

    /**
     * Holds the last sync time; zero is treated as never synced, and it is written only after a
     * complete sync in fetchStudiesForSites.
     */
    private final PreferenceStore lastSyncStore;
    /**
     * Package-visible so the chain stage classes, such as ConsentApplier, can issue their
     * follow-up requests.
     */
    final SondeApi api;
    /**
     * Package-visible so StudyVersionUpdater can write the finished version to the study row.
     */
    final SiteStudyDao siteStudyDao;
    private final SiteStudyDataMapper dataMapper;

    public SiteStudyRepositoryImpl(SondeApi api,
                                   SiteStudyDao siteStudyDao, SiteStudyDataMapper dataMapper) {
        this.api = api;
        this.siteStudyDao = siteStudyDao;

        this.dataMapper = dataMapper;
        // Taken from the application singleton rather than the constructor arguments, so the
        // application instance must exist before this repository is built.
        lastSyncStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        new QuestionnaireRepositoryImpl(SondeApplication.getInstance().getDatabase()
                .questionnaireDao(), new QuestionnaireMapper(), api);
    }

    @Override
    public n<AssociatePatientWithStudyResponse> associateSiteParticipantWithNewStudy(String siteParticipantHexId,
                                                                                     Integer newParticipantStudyGuardianNumber,
                                                                                     String studyAccessCode) {
        return api.associateSiteParticipantWithNewStudy(
                  siteParticipantHexId, newParticipantStudyGuardianNumber, studyAccessCode);
    }

    @Override
    public u<Boolean> deleteAllSiteStudy() {
        // True is reported only after all three delete calls have returned. The last sync time is
        // left as it is, so the next getSitesAndStudies finds no local sites and refetches them.
        return u.a(v -> {
            siteStudyDao.deleteAllSites();
            siteStudyDao.deleteAllStudies();
            siteStudyDao.deleteAllSiteStudyJoin();
            v.a(true);
        });
    }

    @Override
    public u<List<Boolean>> fetchAndStoreQuestionnaire(
            final Set<String> questionnaireIds) {
        // A new questionnaire repository is built on each call from the application database.
        final QuestionnaireRepository repository =
                new QuestionnaireRepositoryImpl(SondeApplication.getInstance().getDatabase()
                        .questionnaireDao(), new QuestionnaireMapper(), api);
        // Each id is fetched and its payload inserted; the insert results make up the
        // List<Boolean> returned to the caller.
        return n.a(questionnaireIds)
                .a(questionnaireId -> repository.fetchQuestionnaire((String) questionnaireId))
                .c(wrapper -> repository.insertQuestionnaire(wrapper.getPayload()))
                .g();
    }


    @Override
    public u<Map<Long, String>> getAllSites() {
        // Builds an id-to-name map. If two rows share a site id, the name seen last wins.
        return siteStudyDao.getAllSites().a(list -> {
            Map<Long, String> siteMap = new HashMap<>();
            for (SiteEntity site : list) {
                siteMap.put(site.getSiteId(), site.getSiteName());
            }
            return u.b(siteMap);
        });
    }

    @Override
    public u<Integer> getBackendStudyId(String studyId) {
        return siteStudyDao.getBackendStudyId(studyId);
    }

    @Override
    public n<Version> getLatestVersion(
            Long siteParticipantHexId,
            String sessionData,
            String encounterId) {
        // Maps the backend payload to a domain Version without storing it, unlike
        // getUserLatestVersion.
        return api.getLatestVersion(siteParticipantHexId, sessionData, encounterId)
                .a((e_2<PayloadResponseWrapper<StudyVersion>, q<? extends Version>>)
                        versionWrapper -> {
                    StudyVersion version = versionWrapper.getPayload();
                    return n.a(dataMapper.transform(version));
                });
    }

    @Override
    public u<ArrayList<SiteDetail>> getSitesAndStudies(final String technicianId, boolean forceSyncToBackend) {
        // With no completed sync, the API is used whatever the force flag or network state.
        if(lastSyncStore.getLastSyncTime() == 0L){
            return getSitesAndStudiesFromApi(technicianId);
        }else{
            // A forced sync needs network. Without it, the flag is ignored and local data is read.
            if(forceSyncToBackend && ApiHelper.isNetworkAvailable(SondeApplication.getInstance().getApplicationContext())){
                // The lambda ignores the synced list and reads sites back through
                // getLocalOrRemoteSites, which falls back to the API again only if the tables are
                // empty.
                return getSitesAndStudiesFromApi(technicianId).e(sites -> getLocalOrRemoteSites(technicianId));
            }else{
                return getLocalOrRemoteSites(technicianId);
            }
        }
    }

    @Override
    public u<ArrayList<SiteDetail>> getSitesAndStudiesFromApi(final String technicianId){
        return api.getTechnicianSites()
                .a(sitesAndStudiesWrapper -> {
                    final ArrayList<SiteDetail> sites =
                            sitesAndStudiesWrapper.getPayload();

                    // Sites are written and pruned synchronously before any study request is
                    // built, so the site tables already match this payload when study fetching
                    // starts.
                    storeSites(sites);
                    // The list finally returned is this same sites payload, handed back after all
                    // versions and questionnaires are stored.
                    return fetchStudiesForSites(technicianId, sites).b();
                });
    }

    /**
     * Inserts each site, its studies and their join rows, then passes every site id and study id
     * seen here to the DAO cleanup calls.
     */
    private void storeSites(ArrayList<SiteDetail> sites){
        ArrayList<Long> siteIds = new ArrayList<>();
        ArrayList studyIds = new ArrayList<>();

        for(SiteDetail site : sites){
            siteIds.add(site.getSiteId());
            siteStudyDao.insertSiteStudyJoin(dataMapper.transform(site));
            for(StudyId studyId : site.getStudyIds()){
                studyIds.add(studyId.getStudyId());
                siteStudyDao.insertStudy(dataMapper.transform(studyId));
                siteStudyDao.insertSiteStudyJoin(new SiteEntity.StudyJoin(site.getSiteId(), studyId.getStudyId()));
            }
        }

        int sitesDeleted = siteStudyDao.cleanUpSites(siteIds);
        // Study ids are de-duplicated because one study can be listed under several sites. For
        // example, study S under sites 1 and 2 gives [S, S] in studyIds but only [S] to
        // cleanUpStudies.
        int studiesDeleted = siteStudyDao.cleanUpStudies(new ArrayList<>(new HashSet<>(studyIds)));
        m.a.a.a("!! cleanUpSites " + sitesDeleted, new Object[0]);
        m.a.a.a("!! cleanUpStudies " + studiesDeleted, new Object[0]);
    }

    private n<ArrayList<SiteDetail>> fetchStudiesForSites(final String technicianId,
                                                          final ArrayList<SiteDetail> sites) {
        // One study request per site is built up front; the combining function below receives
        // their results as an Object array.
        List<n<ArrayList<StudyDetail>>> studyDetailsCallList = new ArrayList<>();
        // Shared accumulator. StudyVersionUpdater appends remote check-in questionnaire ids for
        // each newly downloaded version, while versions that are already stored add nothing.
        final ArrayList<String> questionnaireIds = new ArrayList<>();
        for (SiteDetail siteDetail : sites) {
            studyDetailsCallList.add(api.getTechnicianSiteStudies(technicianId, String.valueOf(siteDetail.getSiteId())));
        }

        // Merges the per-site study lists into one. The same study from two sites collapses to one
        // entry only if StudyDetail's equals and hashCode treat the two as equal, and the merged
        // order follows the HashSet, not the site order.
        return n.a(studyDetailsCallList, (e_2<Object[], ArrayList<StudyDetail>>) objects -> {
            Set<StudyDetail> studyDetails = new HashSet<>();
            ArrayList<StudyDetail> studyDetailArrayList = new ArrayList<>();
            for (Object object : Arrays.asList(objects)) {
                ArrayList<StudyDetail> studyDetail = (ArrayList<StudyDetail>) object;
                studyDetails.addAll(studyDetail);
            }

            studyDetailArrayList.addAll(studyDetails);
            return studyDetailArrayList;
        }).a(new e_2<ArrayList<StudyDetail>, q<StudyDetail>>() {
            @Override
            public q<StudyDetail> a(ArrayList<StudyDetail> studyDetailArrayList)
                    throws Exception {
                return n.a(studyDetailArrayList);
            }
        }).a(new e_2<StudyDetail, q<Boolean>>() {
            @Override
            public q<Boolean> a(final StudyDetail studyDetail)
                    throws Exception {
                // Each study goes through fetchAndStoreVersion, which skips the download when the
                // stored version id matches the backend one.
                return fetchAndStoreVersion(studyDetail, questionnaireIds);
            }
        }).g()
                .a(new e_2<List<Boolean>, y<ArrayList<SiteDetail>>>() {
                    @Override
                    public y<ArrayList<SiteDetail>> a(List<Boolean> bool) throws Exception {
                        // Ids gathered from several studies are de-duplicated, so each
                        // questionnaire is requested once per sync.
                        Set<String> questionnaireIdSet = new HashSet<>();
                        questionnaireIdSet.addAll(questionnaireIds);
                        return fetchAndStoreQuestionnaire(questionnaireIdSet)
                                .a(list -> {
                                    // The sync time is written only here, so a sync that fails
                                    // before this point leaves the previous value, or zero, in
                                    // place.
                                    lastSyncStore.setLastSyncTime(System.currentTimeMillis());
                                    return u.b(sites);
                                });
                    }
                })
                .e();
    }

    private n<Boolean> fetchAndStoreVersion(final StudyDetail studyDetail, final ArrayList<String> questionnaireIds){
        // The stored version check is a synchronous DAO read made when this method runs, before
        // any request is sent.
        return isVersionStored(studyDetail.getId(), studyDetail.getVersionDetail().getVersionBackendId())
                .c(isVersionStored -> {
                    if (isVersionStored) {
                        m.a.a.a("!! Version already exist " + studyDetail.getStudyId() + " : " + studyDetail.getVersionDetail().getVersionBackendId(), new Object[0]);
                        return n.a(true);
                    } else {
                        m.a.a.a("!! Version fetching for " + studyDetail.getStudyId() + " : " + studyDetail.getVersionDetail().getVersionBackendId(), new Object[0]);
                        // A fresh StudyVersion that the following stages fill in place. Only its
                        // id, index, consent flag and an empty Content are set here.
                        final StudyVersion studyVersion = new StudyVersion();
                        studyVersion.setId(studyDetail.getVersionDetail().getVersionBackendId());
                        studyVersion.setVersionIndex(studyDetail.getVersionDetail().getVersionIndex());
                        studyVersion.setConsentRequired(studyDetail.getVersionDetail().isConsentRequired());
                        studyVersion.setContent(new Content());

                        // The stages run in order. ConsentApplier stores consents and requests
                        // results, ResultsApplier stores results, and StudyVersionUpdater writes
                        // the finished version and collects questionnaire ids. Every stage shares
                        // the same studyVersion object.
                        return api.getVersionActivities(studyDetail.getId(), studyDetail.getVersionDetail().getVersionBackendId())
                                .a(new SaveActivitiesAndFetchResources(this, studyVersion, studyDetail))
                                .a(new SaveResourcesAndFetchConsents(this, studyVersion, studyDetail))
                                .a(new ConsentApplier(this, studyVersion, studyDetail))
                                .a(new ResultsApplier(this, studyVersion))
                                .c(new StudyVersionUpdater(this, studyVersion, studyDetail, questionnaireIds));
                    }
                });
    }

    /**
     * Inserts a new study row when none exists for the version's study id, and otherwise updates
     * the stored version. The throwable lambda yields an empty StudyEntity, whose null study id
     * sends a failed lookup to the insert branch.
     */
    private n<Version> saveStudyVersion(StudyVersion studyVersion){
        return siteStudyDao.getStudyVersion(studyVersion.getStudyId())
                .f(throwable -> new StudyEntity())
                .c(studyEntity -> {
                    if(studyEntity.getStudyId() == null){
                        StudyEntity entity = new StudyEntity();
                        entity.setStudyId(studyVersion.getStudyId());
                        entity.setStudyName(studyVersion.getStudyId());
                        entity.setVersion(studyVersion);
                        siteStudyDao.insertStudy(entity);
                    }else{
                        siteStudyDao.updateStudy(studyVersion, studyVersion.getStudyId());
                    }
                    return n.a(dataMapper.transform(studyVersion));
                });
    }

    private u<ArrayList<SiteDetail>> getLocalOrRemoteSites(final String technicianId){
        // Null or empty local data triggers a full API sync. For example, the first read after
        // deleteAllSiteStudy refetches from the backend.
        return getLocalSites().a(sites -> {
            if(sites == null || sites.isEmpty()){
                return getSitesAndStudiesFromApi(technicianId);
            }
            return u.b(sites);
        });
    }

    /**
     * Rebuilds each SiteDetail's study list with one getStudiesForSite query per site, so the cost
     * grows with the number of sites.
     */
    private u<ArrayList<SiteDetail>> getLocalSites(){
        return siteStudyDao.getAllSites().a(sites -> {
            final ArrayList<SiteDetail> sitesAndStudies =
                    dataMapper.transform(sites);
            for(SiteDetail site : sitesAndStudies){
                List<StudyEntity> studyEntities = siteStudyDao.getStudiesForSite(site.getSiteId());
                site.setStudyIds(dataMapper.transformToStudyId(studyEntities));
            }
            return u.b(sitesAndStudies);
        });
    }

    /**
     * Gathers ids from the single check-in exercise when it and its test content exist, and from
     * every remote check-in exercise. The remote list is iterated without a null check, so it must
     * be non-null.
     */
    private Set<String> collectQuestionnaireIds(Version version) {
        Set<String> ids = new HashSet<>();
        if ((version.getContent().getCheckInExercise() != null) && (version.getContent().getCheckInExercise().getTestContent() != null)) {
            ids.addAll(((CheckInTestContent) version.getContent().getCheckInExercise().getTestContent()).getQuestionnaireIds());
        }
        for(ExerciseType<CheckInTestContent> item : version.getContent().getCheckInRemoteExercise()){
            ids.addAll(item.getTestContent().getQuestionnaireIds());
        }
        return ids;
    }

    @Override
    public u<String> getStudyName(String studyId) {
        return siteStudyDao.getStudyName(studyId);
    }

    @Override
    public u<Version> getStudyVersionById(String versionId, String[] languages) {
        // Filters activities by language before mapping, then replaces the exercise set's list
        // with names that ExerciseHelper derives from the mapped version. A null or empty
        // languages array skips the filter.
        return siteStudyDao.getStudyVersion(versionId).a(
                entity -> {
                    StudyVersion studyVersion = entity.getVersion();
                    if(languages != null && languages.length > 0)
                        filterActivitiesByLanguage(studyVersion, languages);
                    Version version = dataMapper.transform(studyVersion);
                    if(version.getExerciseSet() != null)
                        version.getExerciseSet().setExercises(ExerciseHelper.getExerciseTypeNames(version));
                    return u.b(version);
                });
    }

    @Override
    public u<Version> getStudyVersionByIdWithoutFilter(String versionId, String[] languages) {
        // Same lookup and language filter as getStudyVersionById, but the exercise set is left as
        // the mapper produced it.
        return siteStudyDao.getStudyVersion(versionId).a(
                entity -> {
                    StudyVersion studyVersion = entity.getVersion();
                    if(languages != null && languages.length > 0)
                        filterActivitiesByLanguage(studyVersion, languages);
                    return u.b(dataMapper.transform(studyVersion));
                });
    }


    @Override
    public n<Version> getUserLatestVersion() {
        // The version is stored locally first; the Version is passed on only after its
        // questionnaires have been fetched and stored.
        return api.getLatestVersion(null, null, null)
                .a((e_2<PayloadResponseWrapper<StudyVersion>, q<? extends Version>>) versionWrapper -> {
                    StudyVersion studyVersion = versionWrapper.getPayload();

                    return saveStudyVersion(studyVersion);

                })
                .a(version -> fetchAndStoreQuestionnaire(collectQuestionnaireIds(version)).c(list -> n.a(version)));
    }

    @Override
    public n<Version> getUserLatestVersionWithoutQuestionnaire() {
        return api.getLatestVersion(null, null, null)
                .a(versionWrapper -> {
                    StudyVersion studyVersion = versionWrapper.getPayload();
                    Version version = dataMapper.transform(studyVersion);
                    if(version.getExerciseSet() != null)
                        version.getExerciseSet().setExercises(ExerciseHelper.getExerciseTypeNames(version));
                    return n.a(version);
                })
                .f(throwable -> {
                    // Only an HTTP 404 becomes an empty Version. Other HTTP codes and all other
                    // errors are rethrown wrapped in a new Exception.
                    if(throwable instanceof HttpException){
                        HttpException exception  = (HttpException)throwable;
                        // 404: the user has no study version yet
                        if(exception.code() == 404){
                            return new Version();
                        }
                    }
                    throw new Exception(throwable);
                });
    }

    @Override
    public u<Boolean> isStudyVersionAvailable(String versionId) {
        // A row with a null version gives false, and so does any lookup error, through the
        // throwable lambda.
        return siteStudyDao.getStudyVersion(versionId).a(studyEntity ->
                u.b(studyEntity.getVersion() != null)).f(throwable -> false);
    }

    /**
     * True only when the stored version id equals the backend one. For example, local "v3" against
     * backend "v4" gives false, which triggers a fresh download; a null local value also gives
     * false.
     */
    private u<Boolean> isVersionStored(String studyIdFromBackend, String versionFromBackend) {
        String localStudyVersion = siteStudyDao.getLocalStudyVersionByStudyBackId(studyIdFromBackend);
        return u.b(localStudyVersion != null && localStudyVersion.equals(versionFromBackend));
    }

    /**
     * Keeps activities whose language is null or appears in the list, and mutates the given
     * StudyVersion's content in place. For example, languages ["en"] keeps "en" and untagged
     * activities but drops "fr".
     */
    private void filterActivitiesByLanguage(StudyVersion studyVersion, String[] languages){

        List<String> allowedLangList = Arrays.asList(languages);
        if(studyVersion != null && studyVersion.getContent() != null){
            List<Activity> activities = new ArrayList<>();
            for(Activity activity : studyVersion.getContent().getActivities()){
                if(activity.getLanguage() == null ||
                        allowedLangList.contains(activity.getLanguage()))
                    activities.add(activity);
            }
            studyVersion.getContent().setActivities(activities);
        }
    }
}
