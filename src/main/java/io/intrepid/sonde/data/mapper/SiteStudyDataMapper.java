/*
 * Converts site, study, consent and study-version data between database entities, data-layer
 * models and app-facing models, one direction per overload. Every single-object transform returns
 * null for null input, and each list transform maps element by element through those overloads.
 * The study-version path first rewrites activity titles and exercise names in place through
 * uniformActivityTitleAndSet and uniformActivityName. It then hands the content to
 * ContentDataMapper and copies the remaining fields onto a Version. The class has no fields, so
 * calls share no state.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.entity.SiteEntity;
import io.intrepid.sonde.data.db.entity.StudyEntity;
import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.Consent;
import io.intrepid.sonde.data.model.StudyVersion;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.Version;

import java.util.ArrayList;
import java.util.List;

public class SiteStudyDataMapper {

    /*
     *  Converts a Consent object into a ConsentSection for data mapping.
     */
    private ConsentSection transform(Consent consentObj) {
        // Null input gives null, so a consent list that holds null elements yields null entries
        // from transformToConsentSections. Otherwise order becomes sortId and title becomes
        // sectionTitle, while excerpt and expanded keep their names.
        ConsentSection consentObject = null;

        if (consentObj != null) {
            consentObject = new ConsentSection();
            consentObject.setSortId(consentObj.getOrder());
            consentObject.setExcerpt(consentObj.getExcerpt());
            consentObject.setExpanded(consentObj.getExpanded());
            consentObject.setSectionTitle(consentObj.getTitle());
        }

        return consentObject;
    }

    /**
     * Matching is case-insensitive because the name is lowercased first, so oldName must not be
     * null. For example "PassageReading" and "PASSAGEREADING" both give "Passage Reading", and
     * "scoring" gives "Scoring Activity". Any other value comes back unchanged with its original
     * casing. Each display name produced here maps to itself on a second pass: "Baseline" hits its
     * own case, and "Passage Reading" falls to default because of the space. So normalizing twice
     * changes nothing.
     */
    private String uniformActivityName(String oldName) {
        String newName;

        switch (oldName.toLowerCase()) {
            case "freespeech":
                newName = "Free Speech";
                break;
            case "baseline":
                newName = "Baseline";
                break;
            case "passagereading":
                newName = "Passage Reading";
                break;
            case "timedrecording":
                newName = "Timed Recording";
                break;
            case "sentencereading":
                newName = "Sentence Reading";
                break;
            case "checkinremote":
                newName = "Check In (Remote)";
                break;
            case "memory":
                newName = "Memory";
                break;
            case "focus":
                newName = "Focus";
                break;
            case "scoring":
                newName = "Scoring Activity";
                break;
            default:
                newName = oldName;
                break;
        }

        return newName;
    }

    /*
     *  Converts the titles of the activities and the exercise names to their uniform form. (See uniformActivityName for detail)
     */
    private void uniformActivityTitleAndSet(StudyVersion studyVersion) {
        // Mutates the passed StudyVersion and returns nothing. Nothing happens unless both the
        // content and its activity list exist. Each activity title is replaced with its uniform
        // form.
        if (studyVersion.getContent() != null && studyVersion.getContent().getActivities() != null) {
            List<Activity> activities = studyVersion.getContent().getActivities();
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).setTitle(uniformActivityName(activities.get(i).getTitle()));
            }

            // The exercise set is read without a null check once activities exist. Its list must
            // accept set(), since names are replaced index by index rather than by building a new
            // list.
            List<String> exerciseList = studyVersion.getExerciseSet().getExercises();
            for (int i = 0; i < exerciseList.size(); i++) {
                exerciseList.set(i, uniformActivityName(exerciseList.get(i)));
            }
        }
    }

    /**
     * Site and study conversions in both directions copy only the id and the name, and return null
     * for null input.
     */
    public SiteEntity transform(SiteDetail siteObj) {
        SiteEntity siteEntity = null;

        if (siteObj != null) {
            siteEntity = new SiteEntity();
            siteEntity.setSiteId(siteObj.getSiteId());
            siteEntity.setSiteName(siteObj.getSiteName());
        }
        return siteEntity;
    }

    public StudyEntity transform(StudyId studyIdObj) {
        StudyEntity studyEntity = null;
        if (studyIdObj != null) {
            studyEntity = new StudyEntity();
            studyEntity.setStudyId(studyIdObj.getStudyId());
            studyEntity.setStudyName(studyIdObj.getStudyName());
        }

        return studyEntity;
    }

    public SiteDetail transform(SiteEntity siteEntityObj) {
        SiteDetail siteDetail = null;

        if (siteEntityObj != null) {
            siteDetail = new SiteDetail();
            siteDetail.setSiteId(siteEntityObj.getSiteId());
            siteDetail.setSiteName(siteEntityObj.getSiteName());
        }
        return siteDetail;
    }

    public StudyId transform(StudyEntity studyEntityObj) {
        StudyId studyId = null;

        if (studyEntityObj != null) {
            studyId = new StudyId();
            studyId.setStudyId(studyEntityObj.getStudyId());
            studyId.setStudyName(studyEntityObj.getStudyName());
        }
        return studyId;
    }

    public Version transform(StudyVersion studyVersionObj) {
        Version versionObj = null;

        if (studyVersionObj != null) {
            versionObj = new Version();

            // Normalization has to run before the content is converted and before getExerciseSet
            // is read. That way ContentDataMapper sees the uniform activity titles and the Version
            // receives the already rewritten exercise names. The caller's StudyVersion is changed
            // as a side effect.
            uniformActivityTitleAndSet(studyVersionObj);
            versionObj.setContent(new ContentDataMapper().transform(studyVersionObj.getContent()));
            versionObj.setId(studyVersionObj.getId());
            versionObj.setVersionIndex(studyVersionObj.getVersionIndex());
            versionObj.setExerciseSet(studyVersionObj.getExerciseSet());
            versionObj.setConsentRequired(studyVersionObj.isConsentRequired());
            versionObj.setStudyParticipationId(studyVersionObj.getStudyParticipationId());
            versionObj.setConsentReceived(studyVersionObj.isConsentReceived());
            versionObj.setStudyId(studyVersionObj.getStudyId());
            versionObj.setParticipantGender(studyVersionObj.getParticipantGender());
            versionObj.setParticipantBirthYear(studyVersionObj.getParticipantBirthYear());
            versionObj.setVisitCount(studyVersionObj.getVisitCount());
        }
        return versionObj;
    }

    /**
     * A null list returns null and an empty list returns an empty ArrayList. Element order is
     * kept, and a null element becomes a null entry because transform(SiteEntity) returns null for
     * it.
     */
    public ArrayList<SiteDetail> transform(List<SiteEntity> siteEntities) {
        ArrayList<SiteDetail> siteDetails = null;

        if (siteEntities != null) {
            siteDetails = new ArrayList<SiteDetail>();

            for (SiteEntity siteEntity : siteEntities) {
                siteDetails.add(transform(siteEntity));
            }
        }
        return siteDetails;
    }

    public ArrayList<ConsentSection> transformToConsentSections(List<Consent> consents) {
        ArrayList<ConsentSection> sectionLists = null;

        if (consents != null) {
            // Same rules as the site list: order kept, null list gives null, null consent gives a
            // null section.
            sectionLists = new ArrayList<ConsentSection>();

            for (Consent consentObj : consents) {
                sectionLists.add(transform(consentObj));
            }
        }

        return sectionLists;
    }

    /**
     * The element type selects transform(StudyEntity) for each entry, giving one StudyId per
     * entity in the same order, with null for null entries.
     */
    public List<StudyId> transformToStudyId(List<StudyEntity> studyEntities) {
        ArrayList<StudyId> studyIds = null;

        if (studyEntities != null) {
            studyIds = new ArrayList<StudyId>();

            for (StudyEntity studyEntity : studyEntities) {
                studyIds.add(transform(studyEntity));
            }
        }

        return studyIds;
    }
}
