/*
 * Declares storage for sites and studies: inserting sites, studies and site-study joins, reading
 * studies for a site, updating a study from a StudyVersion, and reading study names and ids. It
 * also declares bulk deletes that return row counts, and clean-up calls that take lists of study
 * or site ids.
 */
package io.intrepid.sonde.data.db.dao;

import f.b.u;

import io.intrepid.sonde.data.db.entity.SiteEntity;
import io.intrepid.sonde.data.db.entity.StudyEntity;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.List;

public interface SiteStudyDao {
  void insertSiteStudyJoin(SiteEntity.StudyJoin studyJoin);

  void insertSiteStudyJoin(SiteEntity studyJoin);

  List<StudyEntity> getStudiesForSite(final long siteId);

  void insertStudy(StudyEntity studyEntity);

  u<List<SiteEntity>> getAllSites();

  u<String> getStudyName(String studyId);

  u<StudyEntity> getStudyVersion(String studyId);

  u<Integer> getBackendStudyId(String studyId);

  String getLocalStudyVersionByStudyBackId(String backendStudyId);

  void updateStudy(StudyVersion studyVersion, String studyId);

  void updateStudy(StudyVersion studyVersion, int studyBackendId, String studyId, String studyName);

  int deleteAllStudies();

  int deleteAllSites();

  int deleteAllSiteStudyJoin();

  int cleanUpStudies(List<String> validStudyIds);

  int cleanUpSites(List<Long> validSiteIds);
}
