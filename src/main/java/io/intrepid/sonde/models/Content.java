/*
 * Collects the study content in one object: consent sections, one list of exercises per exercise
 * kind, a single check-in exercise, and lists of results and resources. Each exercise list starts
 * empty and grows through its set method, which appends one entry. The consent, result and
 * resource lists and the single check-in exercise are replaced whole by their setters. Getters
 * hand back the stored list itself, so changes a caller makes to it show up here.
 */
package io.intrepid.sonde.models;

import java.util.ArrayList;
import java.util.List;

public class Content {

  /**
   * Null until setConsentSections is called; unlike the exercise lists it is not created up front.
   */
  private ArrayList<ConsentSection> consentSections;

  /**
   * Created empty here and never replaced by any method in this class, so its getter returns a
   * non-null list even before any exercise is added.
   */
  private ArrayList<ExerciseType<BaselineTestContent>> baselineExercise = new ArrayList<>();

  private ArrayList<ExerciseType<PassageReadingTestContent>> passageReadingExercise = new ArrayList<>();

  private ArrayList<ExerciseType<CheckInTestContent>> checkInRemoteExercise = new ArrayList<>();

  private ArrayList<ExerciseType<FreeSpeechTestContent>> freeSpeechExercise = new ArrayList<>();

  private ArrayList<ExerciseType<FocusTestContent>> focusExercise = new ArrayList<>();

  private ArrayList<ExerciseType<MemoryTestContent>> memoryExercise = new ArrayList<>();

  private ArrayList<ExerciseType<TimedRecTestContent>> timedRecExercise = new ArrayList<>();

  private ArrayList<ExerciseType<SentenceReadingTestContent>> sentenceReadingExercise = new ArrayList<>();

  /**
   * Holds one check-in exercise, separate from the checkInRemoteExercise list; it is null until
   * its setter runs, and that setter overwrites rather than appends.
   */
  private ExerciseType<CheckInTestContent> checkInExercise;

  /**
   * Results and resources both start null and are swapped whole by their setters.
   */
  private List<Result> results;

  private List<Resources> resources;

  private ArrayList<ExerciseType<ScoringTestContent>> scoringExercise = new ArrayList<>();


  /**
   * Returns the live list, not a copy, so adding to it or clearing it changes this object.
   */
  public ArrayList<ExerciseType<BaselineTestContent>> getBaselineExercise() {
    return baselineExercise;
  }

  public ExerciseType<CheckInTestContent> getCheckInExercise() {
    return checkInExercise;
  }

  public ArrayList<ExerciseType<CheckInTestContent>> getCheckInRemoteExercise() {
    return checkInRemoteExercise;
  }

  public ArrayList<ConsentSection> getConsentSections() {
    return consentSections;
  }

  public ArrayList<ExerciseType<FocusTestContent>> getFocusExercise() {
    return focusExercise;
  }

  public ArrayList<ExerciseType<FreeSpeechTestContent>> getFreeSpeechExercise() {
    return freeSpeechExercise;
  }

  public ArrayList<ExerciseType<MemoryTestContent>> getMemoryExercise() {
    return memoryExercise;
  }

  public ArrayList<ExerciseType<PassageReadingTestContent>> getPassageReadingExercise() {
    return passageReadingExercise;
  }

  public List<Resources> getResources() {
    return resources;
  }

  public List<Result> getResults() {
    return results;
  }

  public ArrayList<ExerciseType<ScoringTestContent>> getScoringExercise() {
    return scoringExercise;
  }

  public ArrayList<ExerciseType<SentenceReadingTestContent>> getSentenceReadingExercise() {
    return sentenceReadingExercise;
  }

  public ArrayList<ExerciseType<TimedRecTestContent>> getTimedRecExercise() {
    return timedRecExercise;
  }

  /**
   * Appends rather than replaces: calling it twice with different exercises leaves a list of two,
   * and passing null adds a null entry.
   */
  public void setBaselineExercise(ExerciseType<BaselineTestContent> baselineExercise) {
    this.baselineExercise.add(baselineExercise);
  }

  public void setCheckInExercise(ExerciseType<CheckInTestContent> checkInExercise) {
    this.checkInExercise = checkInExercise;
  }

  public void setCheckInRemoteExercise(ExerciseType<CheckInTestContent> checkInRemoteExercise) {
    this.checkInRemoteExercise.add(checkInRemoteExercise);
  }

  public void setConsentSections(ArrayList<ConsentSection> consentSections) {
    this.consentSections = consentSections;
  }

  public void setFocusExercise(ExerciseType<FocusTestContent> focusExercise) {
    this.focusExercise.add(focusExercise);
  }

  public void setFreeSpeechExercise(ExerciseType<FreeSpeechTestContent> freeSpeechExercise) {
    this.freeSpeechExercise.add(freeSpeechExercise);
  }

  public void setMemoryExercise(ExerciseType<MemoryTestContent> memoryExercise) {
    this.memoryExercise.add(memoryExercise);
  }

  public void setPassageReadingExercise(ExerciseType<PassageReadingTestContent> passageReadingExercise) {
    this.passageReadingExercise.add(passageReadingExercise);
  }

  public void setResources(List<Resources> resources) {
    this.resources = resources;
  }

  public void setResults(List<Result> results) {
    this.results = results;
  }

  public void setScoringExercise(ExerciseType<ScoringTestContent> scoringExercise) {
    this.scoringExercise.add(scoringExercise);
  }

  public void setSentenceReadingExercise(ExerciseType<SentenceReadingTestContent> sentenceReadingExercise) {
    this.sentenceReadingExercise.add(sentenceReadingExercise);
  }

  public void setTimedRecExercise(ExerciseType<TimedRecTestContent> timedRecExercise) {
    this.timedRecExercise.add(timedRecExercise);
  }
}
