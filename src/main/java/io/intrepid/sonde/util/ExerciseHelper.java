/*
 * Static helpers that read and update the exercise state of a study Version. Its Content holds
 * per-type lists of ExerciseType items plus one on-site check-in, and its ExerciseSet holds the
 * exercise names. getExerciseTypeNames first prunes every list with rule expressions checked by
 * RulesEvaluator, then returns display names sorted by each item's order value. getCurrentExercise
 * uses countExercises and countPendingExercises to pick a name from the set and returns the first
 * incomplete item of that type as a CurrentExercise; getDirections2, getPromptsFor and
 * isCurrentExerciseComplete later find that item again by task id or activity id.
 * setExerciseCompletion and completeAllExercises change completion flags in place on the shared
 * Content, then pass the version to UserRepository.setSelectedStudyVersion, while the
 * exerciseSetCompletedAt time in PreferenceStore decides when a set becomes available again.
 */
package io.intrepid.sonde.util;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.EnergyMeterConfig;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.ExerciseSet;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.intrepid.sonde.models.Expression;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.QuestionAnswerType;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.QuestionnaireResponses;
import io.intrepid.sonde.models.Result;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.TimedRecTestContent;
import io.intrepid.sonde.models.UserResponse;
import io.intrepid.sonde.models.Value;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.rest.RulesEvaluator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Holds no fields; every method is static and works on the objects passed in, so changes made by
 * the pruning, completion and merge methods show up in those same objects for every other holder
 * of them.
 */
public class ExerciseHelper
{
    /**
     * Filter BaselineTestContent.
     */
    private static void filterBaselineByExpressions(ArrayList<ExerciseType<BaselineTestContent>> list)
    {
        // Collects the rejected items first and removes them after the loop, because removing by
        // index while looping forward would shift later items down and skip the one right after
        // each removal.
        ArrayList<ExerciseType<BaselineTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<BaselineTestContent> baselineExercise = list.get(i);

            // anyValueMatches returns true for an item with no expression or no values, so only
            // items with values that all evaluate false are marked for removal.
            if (!anyValueMatches(baselineExercise.getExpressions()))
            {
                filteredList.add(baselineExercise);
            }
        }

        // ArrayList.removeAll deletes every element that equals a collected one and never reorders
        // the rest; a list whose items all fail becomes empty but stays non-null.
        list.removeAll(filteredList);
    }

    /**
     * Filter CheckInRemote.
     */
    private static void filterCheckInRemoteByExpressions(ArrayList<ExerciseType<CheckInTestContent>> list)
    {
        // Same collect-then-remove filter as the baseline one, here over the remote check-in list;
        // the single on-site check-in is handled separately in pruneExercises.
        ArrayList<ExerciseType<CheckInTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<CheckInTestContent> checkInRemoteExercise = list.get(i);

            if (!anyValueMatches(checkInRemoteExercise.getExpressions()))
            {
                filteredList.add(checkInRemoteExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter FocusTestContent.
     */
    private static void filterFocusByExpressions(ArrayList<ExerciseType<FocusTestContent>> list)
    {
        // Focus items go through the same two-pass filter; the list passed in is the one held by
        // Content, so the removal is seen by every later reader of that Content.
        ArrayList<ExerciseType<FocusTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<FocusTestContent> focusExercise = list.get(i);

            if (!anyValueMatches(focusExercise.getExpressions()))
            {
                filteredList.add(focusExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter FreeSpeechTestContent.
     */
    private static void filterFreeSpeechByExpressions(ArrayList<ExerciseType<FreeSpeechTestContent>> list)
    {
        // Free speech items are kept when their expression is absent, has no values, or has at
        // least one value that evaluates true.
        ArrayList<ExerciseType<FreeSpeechTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<FreeSpeechTestContent> freeSpeechExercise = list.get(i);

            if (!anyValueMatches(freeSpeechExercise.getExpressions()))
            {
                filteredList.add(freeSpeechExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter MemoryTestContent.
     */
    private static void filterMemoryByExpressions(ArrayList<ExerciseType<MemoryTestContent>> list)
    {
        // Memory items use the same filter; with an empty input list the loop never runs and
        // removeAll gets an empty list, leaving the list unchanged.
        ArrayList<ExerciseType<MemoryTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<MemoryTestContent> memoryExercise = list.get(i);

            if (!anyValueMatches(memoryExercise.getExpressions()))
            {
                filteredList.add(memoryExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter PassageReadingTestContent.
     */
    private static void filterPassageByExpressions(ArrayList<ExerciseType<PassageReadingTestContent>> list)
    {
        // Passage reading items use the same filter, and the kept items stay in their original
        // relative order.
        ArrayList<ExerciseType<PassageReadingTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<PassageReadingTestContent> readingExercise = list.get(i);

            if (!anyValueMatches(readingExercise.getExpressions()))
            {
                filteredList.add(readingExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter ScoringTestContent.
     */
    private static void filterScoringByExpressions(ArrayList<ExerciseType<ScoringTestContent>> list)
    {
        // Scoring items are pruned as well, even though getExerciseTypeNames does not collect them
        // into its name list.
        ArrayList<ExerciseType<ScoringTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<ScoringTestContent> scoringExercise = list.get(i);

            if (!anyValueMatches(scoringExercise.getExpressions()))
            {
                filteredList.add(scoringExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter SentenceReadingTestContent.
     */
    private static void filterSentenceByExpressions(ArrayList<ExerciseType<SentenceReadingTestContent>> list)
    {
        // Sentence reading items use the same filter, applied to the list held by Content rather
        // than to a copy.
        ArrayList<ExerciseType<SentenceReadingTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<SentenceReadingTestContent> sentenceReadingExercise = list.get(i);

            if (!anyValueMatches(sentenceReadingExercise.getExpressions()))
            {
                filteredList.add(sentenceReadingExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Filter TimedRecTestContent.
     */
    private static void filterTimedRecByExpressions(ArrayList<ExerciseType<TimedRecTestContent>> list)
    {
        // Timed recording items use the same filter; RulesEvaluator.evaluate runs once per value
        // until one returns true, so later values of a matching expression are not evaluated.
        ArrayList<ExerciseType<TimedRecTestContent>> filteredList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            ExerciseType<TimedRecTestContent> timedRecExercise = list.get(i);

            if (!anyValueMatches(timedRecExercise.getExpressions()))
            {
                filteredList.add(timedRecExercise);
            }
        }

        list.removeAll(filteredList);
    }

    /**
     * Remove the exercises whose expressions don't match from every list of the content.
     */
    private static Content pruneExercises(Content content)
    {
        // Each list is filtered only when present, so a null list stays null. The nine list
        // filters touch separate lists, so their order does not change the outcome.
        if (content.getBaselineExercise() != null)
        {
            filterBaselineByExpressions(content.getBaselineExercise());
        }
        if (content.getFreeSpeechExercise() != null)
        {
            filterFreeSpeechByExpressions(content.getFreeSpeechExercise());
        }
        if (content.getPassageReadingExercise() != null)
        {
            filterPassageByExpressions(content.getPassageReadingExercise());
        }
        if (content.getTimedRecExercise() != null)
        {
            filterTimedRecByExpressions(content.getTimedRecExercise());
        }
        if (content.getSentenceReadingExercise() != null)
        {
            filterSentenceByExpressions(content.getSentenceReadingExercise());
        }
        if (content.getMemoryExercise() != null)
        {
            filterMemoryByExpressions(content.getMemoryExercise());
        }
        if (content.getFocusExercise() != null)
        {
            filterFocusByExpressions(content.getFocusExercise());
        }
        if (content.getScoringExercise() != null)
        {
            filterScoringByExpressions(content.getScoringExercise());
        }
        if (content.getCheckInRemoteExercise() != null)
        {
            filterCheckInRemoteByExpressions(content.getCheckInRemoteExercise());
        }
        // The on-site check-in is a single item rather than a list, so failing its expression
        // removes it by setting the field to null; later readers of getCheckInExercise then
        // receive null.
        if (content.getCheckInExercise() != null && !anyValueMatches(content.getCheckInExercise().getExpressions()))
        {
            content.setCheckInExercise(null);
        }
        // Returns the same Content it received, already changed in place; getExerciseTypeNames
        // ignores the return value and reads the lists from the Content directly.
        return content;
    }

    /**
     * Whether any of the measures lists the given activity id.
     */
    public static boolean containsActivityId(Measure[] mMeasureList, Integer activityId)
    {
        // Scans every measure's activity ids and returns true at the first id equal to activityId;
        // an empty measure array, or measures with no ids, give false.
        for (Measure measure : mMeasureList)
        {
            for (Integer id : measure.getActivityId())
            {
                // Integer.equals compares values, so two separately boxed ids with the same number
                // match, which == on boxed integers would not guarantee; a null activityId never
                // matches.
                if (id.equals(activityId))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Count the exercises of the version's exercise set.
     * @param version
     * @return
     */
    public static int countExercises(Version version)
    {
        // Counts names in the exercise set with duplicates included, so a set listing Baseline,
        // Memory and Memory gives 3; a null version or a version without an exercise set gives 0.
        if(version != null && version.getExerciseSet() != null)
        {
            return version.getExerciseSet().getExercises().size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Drop the remote check in entry from the version's exercise set and return the remaining count.
     * @param version
     * @return
     */
    public static int countExercisesWithoutRemoteCheckIns(Version version)
    {
        if(version != null && version.getExerciseSet() != null)
        {
            // List.remove(Object) deletes only the first entry equal to this name, so a set
            // listing the remote check-in twice keeps one. The removal changes the version's own
            // list, so a later countExercises on the same version also returns the smaller number.
            version.getExerciseSet().getExercises().remove("Check In (Remote)");
            return version.getExerciseSet().getExercises().size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Count the pending check ins defined for the version.
     * @param version
     * @return
     */
    public static int countPendingCheckIns(Version version)
    {
        // Unlike the other counters this does not check version or its content for null, so both
        // must be present.
        int count = 0;

        // count the onsite check in
        ExerciseType<CheckInTestContent> onsiteCheckIn = version.getContent().getCheckInExercise();
        // The on-site check-in adds at most 1, and only when it exists and is not yet complete.
        if(onsiteCheckIn != null && !onsiteCheckIn.isExerciseComplete())     { count++ ; }

        // include all remote check ins
        ArrayList<ExerciseType<CheckInTestContent>> remoteCheckIns = version.getContent().getCheckInRemoteExercise();
        // Each incomplete remote check-in adds 1; for example an incomplete on-site check-in plus
        // remote check-ins in states done, pending, pending gives 3.
        if(remoteCheckIns != null)
        {
            for( ExerciseType<CheckInTestContent> checkIn : remoteCheckIns)
            {
                if(!checkIn.isExerciseComplete())     { count++ ; }
            }
        }
        return count;
    }

    /**
     * Count the incomplete exercises.
     *
     * @param version       the version containing exercises
     * @param includeCheckIn true if the count is intended to reflect remaining check-in exercises
     * @return the count of incomplete exercises
     */
    public static int countIncompleteExercises(Version version, boolean includeCheckIn)
    {
        int incomplete = 0;
        // A null version or a version without an exercise set gives 0, so getCurrentExercise
        // treats both as having nothing pending and returns null.
        if(version != null && version.getExerciseSet() != null)
        {
            List<String> exercises = version.getExerciseSet().getExercises();

            // Building a HashSet of the names drops duplicates, so each exercise type is counted
            // once however often its name appears; names Memory, Memory, Focus visit the memory
            // list once and the focus list once. The set loses the list order, which does not
            // matter for a sum.
            Set<String> setList = new HashSet<>(exercises);
            List<String> exList = new ArrayList<>(setList);

            if(exList != null && exList.size() > 0)
            {
                for(int i = 0; i < exList.size(); i++)
                {
                    String exercise = exList.get(i);
                    // The name is mapped to its coarse type, and the switch adds one for every
                    // incomplete item in that type's list, so the total counts items, not names.
                    ExerciseTypeEnum type = ExerciseTypeEnum.getExerciseType(exercise);

                    switch(type)
                    {
                        case BASELINE:
                            for(int j = 0; j < version.getContent().getBaselineExercise().size(); j++)
                            {
                                if(!version.getContent().getBaselineExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;

                        case PASSAGE_READING:
                            for (int j = 0; j < version.getContent().getPassageReadingExercise().size(); j++)
                            {
                                if (!version.getContent().getPassageReadingExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;

                        case CHECK_IN:
                            // The on-site check-in counts only when includeCheckIn is true, and it
                            // is read without a null check, so a listed check-in name needs a
                            // present on-site check-in.
                            if(includeCheckIn && !version.getContent().getCheckInExercise().isExerciseComplete())
                            {
                                incomplete++;
                            }
                            break;

                        case CHECK_IN_REMOTE:
                            // Remote check-ins are skipped when includeCheckIn is false as well;
                            // countPendingExercises passes true, so it counts both kinds of
                            // check-in.
                            if(includeCheckIn)
                            {
                                for(ExerciseType<CheckInTestContent> checkInExercise : version.getContent().getCheckInRemoteExercise())
                                {
                                    if(!checkInExercise.isExerciseComplete())
                                    {
                                        incomplete++;
                                    }
                                }
                            }
                            break;

                        case FREE_SPEECH:
                            for (int j = 0; j < version.getContent().getFreeSpeechExercise().size(); j++)
                            {
                                if (!version.getContent().getFreeSpeechExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;
                        case FOCUS:
                            for (int j = 0; j < version.getContent().getFocusExercise().size(); j++)
                            {
                                if (!version.getContent().getFocusExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;
                        case MEMORY:
                            for (int j = 0; j < version.getContent().getMemoryExercise().size(); j++)
                            {
                                if (!version.getContent().getMemoryExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;
                        case SENTENCE_READING:
                            for (int j = 0; j < version.getContent().getSentenceReadingExercise().size(); j++)
                            {
                                if (!version.getContent().getSentenceReadingExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                            break;
                        // Last case, so it needs no break; any type without a case here adds
                        // nothing to the count.
                        case TIMED_RECORDING:
                            for (int j = 0; j < version.getContent().getTimedRecExercise().size(); j++)
                            {
                                if (!version.getContent().getTimedRecExercise().get(j).isExerciseComplete())
                                {
                                    incomplete++;
                                }
                            }
                    }
                }
            }
        }
        return incomplete;
    }

    /**
     * Returns display names for every item left after rule pruning, sorted by each item's order
     * value; a null version gives an empty list. The pruning call changes the version's Content in
     * place, so items removed here are also gone for every later method that reads the same
     * Content.
     */
    public static List<String> getExerciseTypeNames(Version version) {
        List<String> exerciseNames = new ArrayList<>();

        if (version != null) {
            Content content = version.getContent();

            // first, prune expressions so lists don't contain exercises that shouldn't run
            pruneExercises(content);

            // collect all exercises
            ArrayList<ExerciseType> exercises = new ArrayList<>();

            // Each list is appended only when present, and the on-site check-in is added as one
            // item; scoring items are not collected, so they never yield a name.
            if (content.getBaselineExercise() != null) {
                exercises.addAll(content.getBaselineExercise());
            }
            if (content.getPassageReadingExercise() != null) {
                exercises.addAll(content.getPassageReadingExercise());
            }
            if (content.getCheckInExercise() != null) {
                exercises.add(content.getCheckInExercise());
            }
            if (content.getCheckInRemoteExercise() != null) {
                exercises.addAll(content.getCheckInRemoteExercise());
            }
            if (content.getFreeSpeechExercise() != null) {
                exercises.addAll(content.getFreeSpeechExercise());
            }
            if (content.getFocusExercise() != null) {
                exercises.addAll(content.getFocusExercise());
            }
            if (content.getMemoryExercise() != null) {
                exercises.addAll(content.getMemoryExercise());
            }
            if (content.getTimedRecExercise() != null) {
                exercises.addAll(content.getTimedRecExercise());
            }
            if (content.getSentenceReadingExercise() != null) {
                exercises.addAll(content.getSentenceReadingExercise());
            }

            // sort them by their order value
            Collections.sort(exercises, (left, right) -> (left.getOrder() - right.getOrder()));

            // Collections.sort is stable, so items with equal order values keep the append order
            // above: baseline, passage, on-site check-in, remote, free speech, focus, memory,
            // timed, sentence. For example a memory item and a focus item both with order 2 come
            // out focus first, then memory.
            for (ExerciseType exercise : exercises) {
                switch (exercise.getExerciseType()) {
                    case BASELINE:
                        exerciseNames.add("Baseline");
                        break;
                    case PASSAGE_READING:
                        exerciseNames.add("Passage Reading");
                        break;
                    case CHECK_IN:
                        // The on-site check-in yields the lower-case name checkin, unlike the
                        // capitalised, spaced names of the other types, so any code comparing
                        // against these names has to use this exact spelling.
                        exerciseNames.add("checkin");
                        break;
                    case FREE_SPEECH:
                        exerciseNames.add("Free Speech");
                        break;
                    case FOCUS:
                        exerciseNames.add("Focus");
                        break;
                    case MEMORY:
                        exerciseNames.add("Memory");
                        break;
                    case TIMED_RECORDING:
                        exerciseNames.add("Timed Recording");
                        break;
                    case SENTENCE_READING:
                        exerciseNames.add("Sentence Reading");
                        break;
                    case CHECK_IN_REMOTE:
                        exerciseNames.add("Check In (Remote)");
                        break;
                }
            }
        }

        return exerciseNames;
    }

    /**
     * Picks the exercise to run next. Returns null when countPendingExercises reports nothing
     * pending or when the chosen type has no qualifying incomplete item; otherwise a
     * CurrentExercise with the exercise value, activity id, task id, energy meter config and
     * language.
     */
    public static CurrentExercise getCurrentExercise(Version version) {
        CurrentExercise ex = null;
        // totalExercises counts names with duplicates, while pendingExercises counts incomplete
        // items across each distinct type, check-ins included; the index below is their
        // difference.
        int totalExercises = countExercises(version);
        int pendingExercises = countPendingExercises(version);

        // no incomplete exercises
        if (pendingExercises == 0) {
            // ex is still null here, so returning it means there is no current exercise.
            return ex;
        }

        if (version != null) {
            // Index of the first name in the set that is not yet done. For example, 5 names with 2
            // pending reads index 3. When pending exceeds the name count, the first name is used.
            int currentEx = Math.max(0, totalExercises - pendingExercises);

            // A null exercise set makes pendingExercises 0 and returns above, so the set is
            // present here; since pending is at least 1, the index is at most total minus 1 and
            // stays inside the list.
            ExerciseTypeEnum currentExerciseType = ExerciseTypeEnum.getExerciseType(version.getExerciseSet().getExercises().get(currentEx));
            switch (currentExerciseType) {
                case BASELINE:
                    for (int i = 0; i < version.getContent().getBaselineExercise().size(); i++) {
                        ExerciseType<BaselineTestContent> baselineExercise = version.getContent().getBaselineExercise().get(i);

                        if (!baselineExercise.isExerciseComplete()) {
                            // Baseline tasks are tried in fixed order, AHHH, then PA_TA_KA, then
                            // SHORT_READING, and a task is chosen only when its id is set and its
                            // flag is not done. For example with AHHH done and PA_TA_KA pending,
                            // the PA_TA_KA task is returned with its own energy meter config.
                            if (baselineExercise.getTestContent().getAhhTaskId() != null && !baselineExercise.getTestContent().getAhhTaskComplete()) {
                                return new CurrentExercise(Exercise.AHHH,
                                        baselineExercise.getActivityId(),
                                        baselineExercise.getTestContent().getAhhTaskId(),
                                        baselineExercise.getTestContent().getAhhEnergyMeterConfig(),
                                        baselineExercise.getLanguage());
                            }
                            else if (baselineExercise.getTestContent().getPatakaTaskId() != null && !baselineExercise.getTestContent().getPatakaTaskComplete())
                            {
                                return new CurrentExercise(Exercise.PA_TA_KA,
                                        baselineExercise.getActivityId(),
                                        baselineExercise.getTestContent().getPatakaTaskId(),
                                        baselineExercise.getTestContent().getPatakaEnergyMeterConfig(),
                                        baselineExercise.getLanguage());
                            }
                            else if (baselineExercise.getTestContent().getShortReadingTaskId() != null && !baselineExercise.getTestContent().getShortReadingTaskComplete())
                            {
                                return new CurrentExercise(Exercise.SHORT_READING,
                                        baselineExercise.getActivityId(),
                                        baselineExercise.getTestContent().getShortReadingTaskId(),
                                        baselineExercise.getTestContent().getShorReadEnergyMeterConfig(),
                                        baselineExercise.getLanguage());
                            }
                        }
                    }
                    // Reached when no incomplete baseline item has a pending task with a set id;
                    // the switch exits and the method returns null.
                    break;
                case PASSAGE_READING:
                    for (int i = 0; i < version.getContent().getPassageReadingExercise().size(); i++) {
                        if (!version.getContent().getPassageReadingExercise().get(i).isExerciseComplete()) {
                            String activityId = version.getContent().getPassageReadingExercise().get(i).getActivityId();
                            // The test content is cast to the list's content type to read its task
                            // id, while the energy meter config and language come from the list
                            // item itself.
                            String taskId = ((PassageReadingTestContent) version.getContent().getPassageReadingExercise().get(i).getTestContent()).getTaskId();
                            EnergyMeterConfig energyMeterConfig = version.getContent().getPassageReadingExercise().get(i).getEnergyMeterConfig();
                            String language = version.getContent().getPassageReadingExercise().get(i).getLanguage();

                            return new CurrentExercise(Exercise.PASSAGE_READING, activityId, taskId, energyMeterConfig, language);
                        }
                    }
                    break;
                case FREE_SPEECH:
                    for (int j = 0; j < version.getContent().getFreeSpeechExercise().size(); j++) {
                        if (!version.getContent().getFreeSpeechExercise().get(j).isExerciseComplete()) {
                            String activityId = version.getContent().getFreeSpeechExercise().get(j).getActivityId();
                            String taskId = ((FreeSpeechTestContent) version.getContent().getFreeSpeechExercise().get(j).getTestContent()).getTaskId();
                            String language = version.getContent().getFreeSpeechExercise().get(j).getLanguage();

                            return new CurrentExercise(Exercise.FREE_SPEECH, activityId, taskId, version.getContent().getFreeSpeechExercise().get(j).getEnergyMeterConfig(), language);
                        }
                    }
                    break;
                case FOCUS:
                    for (int j = 0; j < version.getContent().getFocusExercise().size(); j++) {
                        if (!version.getContent().getFocusExercise().get(j).isExerciseComplete()) {
                            String activityId = version.getContent().getFocusExercise().get(j).getActivityId();
                            String taskId = ((FocusTestContent) version.getContent().getFocusExercise().get(j).getTestContent()).getTaskId();
                            String language = version.getContent().getFocusExercise().get(j).getLanguage();

                            // A focus item is always returned as FOCUS_LOW_LOAD; this method never
                            // produces FOCUS_HIGH_LOAD, though getDirections2 and
                            // setExerciseCompletion accept it.
                            return new CurrentExercise(Exercise.FOCUS_LOW_LOAD, activityId, taskId, version.getContent().getFocusExercise().get(j).getEnergyMeterConfig(), language);
                        }
                    }
                    break;
                case MEMORY:
                    for (int j = 0; j < version.getContent().getMemoryExercise().size(); j++) {
                        if (!version.getContent().getMemoryExercise().get(j).isExerciseComplete()) {
                            String activityId = version.getContent().getMemoryExercise().get(j).getActivityId();
                            String taskId = ((MemoryTestContent) version.getContent().getMemoryExercise().get(j).getTestContent()).getTaskId();
                            String language = version.getContent().getMemoryExercise().get(j).getLanguage();

                            return new CurrentExercise(Exercise.MEMORY, activityId, taskId, version.getContent().getMemoryExercise().get(j).getEnergyMeterConfig(), language);
                        }
                    }
                    break;
                case TIMED_RECORDING:
                    for (int j = 0; j < version.getContent().getTimedRecExercise().size(); j++) {
                        if (!version.getContent().getTimedRecExercise().get(j).isExerciseComplete()) {
                            String activityId = version.getContent().getTimedRecExercise().get(j).getActivityId();
                            String taskId = ((TimedRecTestContent) version.getContent().getTimedRecExercise().get(j).getTestContent()).getTaskId();
                            String language = version.getContent().getTimedRecExercise().get(j).getLanguage();

                            return new CurrentExercise(Exercise.TIMED_RECORDING, activityId, taskId, version.getContent().getTimedRecExercise().get(j).getEnergyMeterConfig(), language);
                        }
                    }
                    break;
                case SENTENCE_READING:
                    for (int j = 0; j < version.getContent().getSentenceReadingExercise().size(); j++) {
                        if (!version.getContent().getSentenceReadingExercise().get(j).isExerciseComplete()) {
                            String activityId = version.getContent().getSentenceReadingExercise().get(j).getActivityId();
                            String taskId = ((SentenceReadingTestContent) version.getContent().getSentenceReadingExercise().get(j).getTestContent()).getTaskId();
                            String language = version.getContent().getSentenceReadingExercise().get(j).getLanguage();

                            return new CurrentExercise(Exercise.SENTENCE_READING, activityId, taskId, version.getContent().getSentenceReadingExercise().get(j).getEnergyMeterConfig(), language);
                        }
                    }
                    break;
                case CHECK_IN:
                    if (!version.getContent().getCheckInExercise().isExerciseComplete()) {
                        String activityId = version.getContent().getCheckInExercise().getActivityId();
                        String taskId = ((CheckInTestContent) version.getContent().getCheckInExercise().getTestContent()).getTaskId();
                        String language = version.getContent().getCheckInExercise().getLanguage();

                        // Check-in exercises carry no energy meter config, so null is passed for
                        // it, here and for remote check-ins below.
                        return new CurrentExercise(Exercise.CHECK_IN, activityId, taskId, null, language);
                    }
                    break;
                case CHECK_IN_REMOTE:
                    for(ExerciseType<CheckInTestContent> checkIn : version.getContent().getCheckInRemoteExercise())
                    {
                        if(!checkIn.isExerciseComplete())
                        {
                            String activityId = checkIn.getActivityId();
                            String taskId = checkIn.getTestContent().getTaskId();
                            String language = checkIn.getLanguage();

                            return new CurrentExercise(Exercise.CHECK_IN_REMOTE, activityId, taskId, null, language);
                        }
                    }
            }
        }

        // Reached when the chosen type has no incomplete item, or when the name maps to a type
        // with no case in the switch.
        return ex;
    }

    /**
     * True when no completion time is stored or the stored time is more than ten minutes old; the
     * value is compared with System.currentTimeMillis, so it is read as epoch milliseconds.
     */
    public static boolean isCompletionStale(PreferenceStore prefs) {
        // -1 is the default for a missing value, so any negative value counts as never completed.
        long exerciseSetCompletedAt = prefs.getLongForIndex("exerciseSetCompletedAt", -1);
        if (exerciseSetCompletedAt < 0) {
            return true;
        }
        // TimeUnit.MINUTES.toMillis(10) is 600000; a completion 9 minutes ago gives 540000, not
        // greater, so not stale, and 11 minutes ago gives 660000, so stale. Exactly ten minutes is
        // still not stale.
        if (System.currentTimeMillis() - exerciseSetCompletedAt > TimeUnit.MINUTES.toMillis(10)) {
            return true;
        }
        return false;
    }

    /**
     * Pending count with check-ins included; getCurrentExercise relies on it both for the early
     * null return and for the index into the exercise set.
     */
    public static int countPendingExercises(Version version) {
        return countIncompleteExercises(version, true);
    }

    /**
     * Returns the directions text of the item behind currentExercise. Baseline tasks are matched
     * by task id and the other list types by activity id, each requiring the task or item to be
     * incomplete. Null content gives null; the baseline and remote check-in cases give an empty
     * string when nothing matches, while the other list cases break out and give null.
     */
    public static String getDirections2(Content content, CurrentExercise currentExercise) {
        if (content == null) {
            return null;
        }
        // Only content is null-checked, so currentExercise must be non-null.
        switch(currentExercise.getExerciseType()) {
            case AHHH:
                for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                    if (content.getBaselineExercise().get(j) != null) {
                        BaselineTestContent baselineContent = content.getBaselineExercise().get(j).getTestContent();
                        // equals is called on the current task id, so a baseline item whose AHHH
                        // id is null is simply skipped, and a completed AHHH task is passed over
                        // so a later item with the same id can still match.
                        if (currentExercise.getTaskId().equals(baselineContent.getAhhTaskId()) && !baselineContent.getAhhTaskComplete()) {
                            return baselineContent.getAhhhDirections();
                        }
                    }
                }
                return "";
            case PA_TA_KA:
                for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                    if (content.getBaselineExercise().get(j) != null) {
                        BaselineTestContent baselineContent = content.getBaselineExercise().get(j).getTestContent();
                        if (currentExercise.getTaskId().equals(baselineContent.getPatakaTaskId()) && !baselineContent.getPatakaTaskComplete()) {
                            return baselineContent.getPaTaKaDirections();
                        }
                    }
                }
                return "";
            case SHORT_READING:
                for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                    if (content.getBaselineExercise().get(j) != null) {
                        BaselineTestContent baselineContent = content.getBaselineExercise().get(j).getTestContent();
                        if (currentExercise.getTaskId().equals(baselineContent.getShortReadingTaskId()) && !baselineContent.getShortReadingTaskComplete()) {
                            return baselineContent.getShortReadingDirections();
                        }
                    }
                }
                return "";
            case PASSAGE_READING:
                for (int j = 0; j < content.getPassageReadingExercise().size(); j++) {
                    String activityId = content.getPassageReadingExercise().get(j).getActivityId();

                    // Passage items are matched by activity id and must still be incomplete; a
                    // completed item with that id is skipped.
                    if (currentExercise.getActivityId().equals(activityId) && !content.getPassageReadingExercise().get(j).isExerciseComplete()) {
                        PassageReadingTestContent passageReadingTestContent = content.getPassageReadingExercise().get(j).getTestContent();

                        return passageReadingTestContent.getDirections();
                    }
                }
                break;
            case FREE_SPEECH:
                for (int j = 0; j < content.getFreeSpeechExercise().size(); j++) {
                    String activityId = content.getFreeSpeechExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getFreeSpeechExercise().get(j).isExerciseComplete()) {
                        FreeSpeechTestContent freeSpeechTestContent = content.getFreeSpeechExercise().get(j).getTestContent();

                        return freeSpeechTestContent.getDirections();
                    }
                }
                break;
            case FOCUS_LOW_LOAD:
                for (int j = 0; j < content.getFocusExercise().size(); j++) {
                    String activityId = content.getFocusExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getFocusExercise().get(j).isExerciseComplete()) {
                        FocusTestContent focusTestContent = content.getFocusExercise().get(j).getTestContent();

                        // Low and high load read the same focus item and differ only in which
                        // directions text they return.
                        return focusTestContent.getDirectionsLowLoad();
                    }
                }
                break;
            case FOCUS_HIGH_LOAD:
                for (int j = 0; j < content.getFocusExercise().size(); j++) {
                    String activityId = content.getFocusExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getFocusExercise().get(j).isExerciseComplete()) {
                        FocusTestContent focusTestContent = content.getFocusExercise().get(j).getTestContent();

                        return focusTestContent.getDirectionsHighLoad();
                    }
                }
                break;
            case MEMORY:
                for (int j = 0; j < content.getMemoryExercise().size(); j++) {
                    String activityId = content.getMemoryExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getMemoryExercise().get(j).isExerciseComplete()) {
                        MemoryTestContent memoryTestContent = content.getMemoryExercise().get(j).getTestContent();

                        return memoryTestContent.getDirections();
                    }
                }
                break;
            case TIMED_RECORDING:
                for (int j = 0; j < content.getTimedRecExercise().size(); j++) {
                    String activityId = content.getTimedRecExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getTimedRecExercise().get(j).isExerciseComplete()) {
                        TimedRecTestContent timedRecTestContent = content.getTimedRecExercise().get(j).getTestContent();

                        return timedRecTestContent.getDirections();
                    }
                }
                break;
            case SENTENCE_READING:
                for (int j = 0; j < content.getSentenceReadingExercise().size(); j++) {
                    String activityId = content.getSentenceReadingExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getSentenceReadingExercise().get(j).isExerciseComplete()) {
                        SentenceReadingTestContent sentenceReadingTestContent = content.getSentenceReadingExercise().get(j).getTestContent();

                        return sentenceReadingTestContent.getDirections();
                    }
                }
                break;
            case CHECK_IN:
                ExerciseType<CheckInTestContent> checkInExercise = content.getCheckInExercise();
                // The on-site check-in returns its directions with no id, completion or null check
                // on the check-in itself.
                return checkInExercise.getTestContent().getDirections();
            case CHECK_IN_REMOTE:
                for(ExerciseType<CheckInTestContent> checkIn : content.getCheckInRemoteExercise())
                {
                    if(currentExercise.getActivityId().equals(checkIn.getActivityId()) && !checkIn.isExerciseComplete())
                    {
                        return checkIn.getTestContent().getDirections();
                    }
                }
                return "";
        }
        // Reached after a list case breaks with no match, or for an exercise value without a case.
        return null;
    }

    /**
     * Reads the result at questionIndex from the results list; null content gives null, and an
     * index outside the list throws IndexOutOfBoundsException from List.get.
     */
    public static Result getResult(Content content, int questionIndex) {
        if (content == null) {
            return null;
        }
        return content.getResults().get(questionIndex);
    }

    /**
     * Returns the prompt list of the incomplete item whose activity id matches currentExercise.
     * Only baseline, passage reading and free speech have cases; every other type, and a search
     * that finds nothing, ends in null.
     */
    public static List<String> getPromptsFor(Content content, CurrentExercise currentExercise) {
        if (content == null) {
            return null;
        }
        // This switch uses the coarse type obtained from the exercise value, unlike
        // getDirections2, which switches on the exercise value itself.
        switch (currentExercise.getExerciseType().getExerciseType()) {
            case BASELINE:
                for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                    String activityId = content.getBaselineExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getBaselineExercise().get(j).isExerciseComplete()) {
                        BaselineTestContent testContent = content.getBaselineExercise().get(j).getTestContent();

                        // A baseline match returns its short-reading prompts, whichever baseline
                        // task is current.
                        return testContent.getShortReadingPrompts();
                    }
                }
            // The cases have no break, so an unmatched baseline search continues into the passage
            // list and then the free speech list, each still matched by the same activity id.
            case PASSAGE_READING:
                for (int j = 0; j < content.getPassageReadingExercise().size(); j++) {
                    String activityId = content.getPassageReadingExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getPassageReadingExercise().get(j).isExerciseComplete()) {
                        PassageReadingTestContent passageReadingTestContent = content.getPassageReadingExercise().get(j).getTestContent();

                        return passageReadingTestContent.getPrompts();
                    }
                }
            case FREE_SPEECH:
                for (int j = 0; j < content.getFreeSpeechExercise().size(); j++) {
                    String activityId = content.getFreeSpeechExercise().get(j).getActivityId();

                    if (currentExercise.getActivityId().equals(activityId) && !content.getFreeSpeechExercise().get(j).isExerciseComplete()) {
                        FreeSpeechTestContent freeSpeechTestContent = content.getFreeSpeechExercise().get(j).getTestContent();

                        return freeSpeechTestContent.getPrompts();
                    }
                }
        }
        return null;
    }

    /**
     * Only content is null-checked, so the on-site check-in must be present, including after
     * pruning.
     */
    public static List<String> getCheckInQuestionnaireIds(Content content) {
        if (content == null) {
            return null;
        }
        return content.getCheckInExercise().getTestContent().getQuestionnaireIds();
    }

    /**
     * Returns the questionnaire ids of the first remote check-in whose activity id equals
     * activityId; equals is called on activityId, so it must be non-null.
     */
    public static List<String> getRemoteQuestionnaireIds(Content content, String activityId) {
        if (content == null) return null;

        for(ExerciseType<CheckInTestContent> et : content.getCheckInRemoteExercise())
        {
            if(activityId.equals(et.getActivityId()))
            {
                return et.getTestContent().getQuestionnaireIds();
            }
        }
        // No match gives a new empty list while null content gives null, so callers have to handle
        // both.
        return new ArrayList<String>();
    }

    /**
     * Index of the first incomplete baseline item. Returns 0 both when item 0 is the first
     * incomplete one and when every item is complete or the list is empty; states done, done give
     * 0, just as pending, done do.
     */
    public static int firstIncompleteBaselineIndex(Content content) {
        for(int j = 0; j < content.getBaselineExercise().size(); j++)
        {
            if(!content.getBaselineExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Same search over the passage list with the same 0 fallback; the list must be non-null.
     */
    public static int firstIncompletePassageIndex(Content content) {
        for(int j = 0; j < content.getPassageReadingExercise().size(); j++)
        {
            if(!content.getPassageReadingExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Free speech variant; states done, pending, pending give 1.
     */
    public static int firstIncompleteFreeSpeechIndex(Content content) {
        for(int j = 0; j < content.getFreeSpeechExercise().size(); j++)
        {
            if(!content.getFreeSpeechExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Focus variant; completion here uses only the exercise flag, not focus progress.
     */
    public static int firstIncompleteFocusIndex(Content content) {
        for(int j = 0; j < content.getFocusExercise().size(); j++)
        {
            if(!content.getFocusExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Memory variant, with the same 0 result for an all-complete or empty list.
     */
    public static int firstIncompleteMemoryIndex(Content content) {
        for(int j = 0; j < content.getMemoryExercise().size(); j++)
        {
            if(!content.getMemoryExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Timed recording variant; the index refers to the live list, so pruning that list earlier
     * shifts the positions.
     */
    public static int firstIncompleteTimedRecIndex(Content content) {
        for(int j = 0; j < content.getTimedRecExercise().size(); j++)
        {
            if(!content.getTimedRecExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Sentence reading variant, same rules as the others.
     */
    public static int firstIncompleteSentenceIndex(Content content) {
        for(int j = 0; j < content.getSentenceReadingExercise().size(); j++)
        {
            if(!content.getSentenceReadingExercise().get(j).isExerciseComplete()) return j;
        }
        return 0;
    }

    /**
     * Sets the completion flag of the item behind currentExercise to complete, then saves the
     * whole version with userRepository.setSelectedStudyVersion. Baseline tasks are matched by
     * task id and mark the whole item only after its last defined task; other types are matched by
     * activity id. A null version changes and saves nothing.
     */
    public static void setExerciseCompletion(UserRepository userRepository, Version version, CurrentExercise currentExercise, boolean complete) {
        // Runs before the null check, so the application token is set to the task id even when
        // version is null; currentExercise must be non-null.
        SondeApplication.getInstance().setToken(currentExercise.getTaskId());

        if(version != null) {
            Content content = version.getContent();

            switch(currentExercise.getExerciseType()) {
                case AHHH:
                    for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                        // Only the first baseline item with a matching AHHH id is changed, since
                        // the break at the end of the match stops the search.
                        if(currentExercise.getTaskId().equals(content.getBaselineExercise().get(j).getTestContent().getAhhTaskId())) {
                            content.getBaselineExercise().get(j).getTestContent().setAhhTaskComplete(complete);
                            // mark the exercise complete once its last defined task is done
                            if (hasPendingBaselineTask(content.getBaselineExercise().get(j)))
                            {
                                content.getBaselineExercise().get(j).setExerciseComplete(complete);
                            }
                            break;
                        }
                    }
                    break;
                case PA_TA_KA:
                    for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                        if(currentExercise.getTaskId().equals(content.getBaselineExercise().get(j).getTestContent().getPatakaTaskId())) {
                            content.getBaselineExercise().get(j).getTestContent().setPatakaTaskComplete(complete);
                            // The task flag is set before hasPendingBaselineTask runs, so the
                            // check already sees this task as done; when PA_TA_KA is the last
                            // defined task, setting it complete makes the check true and the whole
                            // item is marked complete too.
                            if (hasPendingBaselineTask(content.getBaselineExercise().get(j)))
                            {
                                content.getBaselineExercise().get(j).setExerciseComplete(complete);
                            }
                            break;
                        }
                    }
                    break;
                case SHORT_READING:
                    for (int j = 0; j < content.getBaselineExercise().size(); j++) {
                        if(currentExercise.getTaskId().equals(content.getBaselineExercise().get(j).getTestContent().getShortReadingTaskId())) {
                            content.getBaselineExercise().get(j).getTestContent().setShortReadingTaskComplete(complete);
                            if (hasPendingBaselineTask(content.getBaselineExercise().get(j)))
                            {
                                content.getBaselineExercise().get(j).setExerciseComplete(complete);
                            }
                            break;
                        }
                    }
                    break;
                case PASSAGE_READING:
                    for (int j = 0; j < content.getPassageReadingExercise().size(); j++) {
                        // Passage, free speech, focus, timed and sentence items stop at the first
                        // matching activity id.
                        if(currentExercise.getActivityId().equals(content.getPassageReadingExercise().get(j).getActivityId())) {
                            content.getPassageReadingExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
                case CHECK_IN:
                    // The on-site check-in must be present; its flag is set without any id check.
                    content.getCheckInExercise().setExerciseComplete(complete);
                    break;
                case CHECK_IN_REMOTE:
                    // This loop has no break, so every remote check-in with the matching activity
                    // id gets the flag.
                    for(ExerciseType<CheckInTestContent> checkInExercise : version.getContent().getCheckInRemoteExercise())
                    {
                        if(currentExercise.getActivityId().equals(checkInExercise.getActivityId()))
                        {
                            checkInExercise.setExerciseComplete(complete);
                        }
                    }
                    break;
                case FREE_SPEECH:
                    for (int j = 0; j < content.getFreeSpeechExercise().size(); j++) {
                        if(currentExercise.getActivityId().equals(content.getFreeSpeechExercise().get(j).getActivityId())) {
                            content.getFreeSpeechExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
                case FOCUS_LOW_LOAD:
                    for (int j = 0; j < content.getFocusExercise().size(); j++) {
                        if(currentExercise.getActivityId().equals(content.getFocusExercise().get(j).getActivityId())) {
                            content.getFocusExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
                case FOCUS_HIGH_LOAD:
                    for (int j = 0; j < content.getFocusExercise().size(); j++) {
                        if(currentExercise.getActivityId().equals(content.getFocusExercise().get(j).getActivityId())) {
                            // Low and high load set the flag on the same focus item, so finishing
                            // either marks that item complete.
                            content.getFocusExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
                case MEMORY:
                    for (int j = 0; j < content.getMemoryExercise().size(); j++) {
                        // This loop has no break either, so every memory item sharing the activity
                        // id gets the flag.
                        if(currentExercise.getActivityId().equals(content.getMemoryExercise().get(j).getActivityId())) {
                            content.getMemoryExercise().get(j).setExerciseComplete(complete);
                        }
                    }
                    break;
                case TIMED_RECORDING:
                    for (int j = 0; j < content.getTimedRecExercise().size(); j++) {
                        if(currentExercise.getActivityId().equals(content.getTimedRecExercise().get(j).getActivityId())) {
                            content.getTimedRecExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
                case SENTENCE_READING:
                    for (int j = 0; j < content.getSentenceReadingExercise().size(); j++) {
                        if(currentExercise.getActivityId().equals(content.getSentenceReadingExercise().get(j).getActivityId())) {
                            content.getSentenceReadingExercise().get(j).setExerciseComplete(complete);
                            break;
                        }
                    }
                    break;
            }
            // Saving happens for every exercise value, including one with no case above, in which
            // case the version is saved unchanged.
            userRepository.setSelectedStudyVersion(version);
        }
    }

    /**
     * Returns true when the incomplete baseline exercise has finished its last defined task.
     */
    public static boolean hasPendingBaselineTask(ExerciseType<BaselineTestContent> baseline) {
        // An item already flagged complete gives false, so setExerciseCompletion does not set its
        // flag again from this check.
        if (baseline.isExerciseComplete())
        {
            return false;
        }
        else
        {
            // True cases, checked left to right: no AHHH task; AHHH done and no PA_TA_KA; PA_TA_KA
            // done and no SHORT_READING; SHORT_READING done. With AHHH and PA_TA_KA defined and no
            // SHORT_READING, AHHH alone gives false and PA_TA_KA done gives true. Each clause
            // reads only its own flags, so with no AHHH id the result is true whatever the other
            // tasks' state.
            BaselineTestContent content = baseline.getTestContent();
            // no ahh task defined
            return (
                    content.getAhhTaskId() == null ||
                            // ahh task done and no pataka task defined
                            (content.getAhhTaskComplete() && content.getPatakaTaskId() == null) ||
                            // pataka task done and no short reading task defined
                            (content.getPatakaTaskComplete() && content.getShortReadingTaskId() == null) ||
                            // short reading task done
                            content.getShortReadingTaskComplete()
            );
        }
    }

    /**
     * Clears completion for every item of the type named by exercise, a name in the same form as
     * the exercise set entries.
     */
    public static void resetExerciseCompletion(PreferenceStore prefs, Content content, String exercise) {
        switch (ExerciseTypeEnum.getExerciseType(exercise)) {
            case BASELINE:
                for (int i = 0; i < content.getBaselineExercise().size(); i++) {
                    content.getBaselineExercise().get(i).setExerciseComplete(false);
                    // Baseline items also clear all three task flags, so getCurrentExercise starts
                    // again from the AHHH task.
                    content.getBaselineExercise().get(i).getTestContent().setAhhTaskComplete(false);
                    content.getBaselineExercise().get(i).getTestContent().setPatakaTaskComplete(false);
                    content.getBaselineExercise().get(i).getTestContent().setShortReadingTaskComplete(false);
                }
                break;
            case PASSAGE_READING:
                for (int i = 0; i < content.getPassageReadingExercise().size(); i++) {
                    content.getPassageReadingExercise().get(i).setExerciseComplete(false);
                }
                break;
            case CHECK_IN:
                // The on-site check-in must be present here.
                content.getCheckInExercise().setExerciseComplete(false);
                break;
            case  CHECK_IN_REMOTE:
                for (ExerciseType<CheckInTestContent> checkIn : content.getCheckInRemoteExercise())
                {
                    checkIn.setExerciseComplete(false);
                }
                break;
            case FREE_SPEECH:
                for (int i = 0; i < content.getFreeSpeechExercise().size(); i++) {
                    content.getFreeSpeechExercise().get(i).setExerciseComplete(false);
                }
                break;
            case FOCUS:
                for (int i = 0; i < content.getFocusExercise().size(); i++) {
                    content.getFocusExercise().get(i).setExerciseComplete(false);
                    // Focus progress is reset to 0 too, because isFirstExerciseComplete treats
                    // progress above 0 as a started first exercise.
                    content.getFocusExercise().get(i).getTestContent().setFocusExerciseProgress(0);
                }
                break;
            case MEMORY:
                for (int i = 0; i < content.getMemoryExercise().size(); i++) {
                    content.getMemoryExercise().get(i).setExerciseComplete(false);
                }
                break;
            case TIMED_RECORDING:
                for (int i = 0; i < content.getTimedRecExercise().size(); i++) {
                    content.getTimedRecExercise().get(i).setExerciseComplete(false);
                }
                break;
            case SENTENCE_READING:
                for (int i = 0; i < content.getSentenceReadingExercise().size(); i++) {
                    content.getSentenceReadingExercise().get(i).setExerciseComplete(false);
                }
                break;
        }
    }

    /**
     * Stores the started flag; only a start also moves the page index back to 0, while stopping
     * leaves the index as it was.
     */
    public static void setExerciseSetStarted(PreferenceStore prefs, boolean started) {
        prefs.putBoolean("exerciseSetStarted", started);
        if(started) {
            prefs.setPageIndex(0);
        }
    }

    /**
     * Available only when the set is non-null, active, has at least one name, and
     * isCompletionStale holds; the && short-circuits, so the stored completion time is read only
     * for a set that passes the first checks.
     */
    public static boolean isExerciseSetAvailable(ExerciseSet exerciseSet, PreferenceStore prefs) {
        // ensure the set exists, is active and has exercises
        boolean available = exerciseSet != null && exerciseSet.isActive() && !exerciseSet.getExercises().isEmpty();

        // the last completion must be older than ten minutes
        available = available && isCompletionStale(prefs);

        return available;
    }

    /**
     * Combines responses to the same question text, compared case-insensitively, into one
     * multi-selection response at the position of the first of them, changing the list in place.
     * For example entries Mood, Sleep, mood with answers a, b, c become Mood with a and c, then
     * Sleep with b. A null argument does nothing.
     */
    public static void mergeDuplicateQuestions(QuestionnaireResponses questionnaireResponses) {
        if (questionnaireResponses == null) {
            return;
        }

        Map<String, List<QuestionResponse>> map = new HashMap<>();
        List<QuestionResponse> responses = questionnaireResponses.getQuestionResponses();
        QuestionResponse response;

        // create a map of questions by key
        for (int i = 0; i < responses.size(); i++)
        {
            response = responses.get(i);

            String key = response.getQuestion();
            // Grouping by the lower-cased text is what makes Mood and mood one question;
            // toLowerCase uses the default locale, and the question text must be non-null.
            key = key.toLowerCase();

            // see if we have a list in the map already - add a list if not
            List<QuestionResponse> qrs = map.get(key);
            if (qrs == null) {
                qrs = new ArrayList<>();
            }
            // add the response to our list
            qrs.add(response);

            // put the map entry back into the map
            map.put (key, qrs);
        }

        // now iterate over the map to combine any duplicate questions
        Set<String> keys = map.keySet();
        // HashMap key order is arbitrary, but each group is merged on its own and its position is
        // found afresh with indexOf, so the result follows the order of first occurrences in the
        // original list.
        for(String key : keys)
        {
            List<QuestionResponse> qrs = map.get(key);

            if(qrs != null) {
                // only care if there's duplicates
                if (qrs.size() > 1) {
                    // User responses are concatenated in list order; responses with a null or
                    // empty answer list add nothing.
                    List<UserResponse> urs = new ArrayList<>();

                    // build a new list of responses
                    for (QuestionResponse qr : qrs) {
                        if (qr.getUserResponses() != null && !qr.getUserResponses().isEmpty()) {
                            urs.addAll(qr.getUserResponses());
                        }
                    }
                    // remove duplicate
                    QuestionResponse qr = qrs.get(0);
                    QuestionAnswerType answerType = QuestionAnswerType.MULTI_SELECTION;
                    // pos is taken before removal; qr is the group's earliest entry, so removing
                    // the group's later entries does not shift it, and reinserting at pos puts the
                    // merged response where the first one stood.
                    int pos = responses.indexOf(qr);
                    // The kept response is the group's first object, changed in place to the
                    // multi-selection answer type and given the combined answers.
                    qr.setAnswerType(answerType.answerType);
                    qr.setUserResponses(urs);

                    // removeAll works by equals, so it removes every entry equal to any group
                    // member, including the kept one before it is added back.
                    responses.removeAll(qrs);
                    // now add the new combined list
                    responses.add(pos, qr);
                }
            }
        }
    }

    /**
     * Marks every item of every list complete, scoring included, plus the on-site check-in when
     * present, then saves the version; baseline task flags are left as they are. A null version
     * skips both marking and saving.
     */
    public static void completeAllExercises(Version version, UserRepository userRepository) {
        if (version != null) {
            Content content = version.getContent();

            markListComplete(content.getBaselineExercise());
            markListComplete(content.getPassageReadingExercise());
            if (content.getCheckInExercise() != null) {
                content.getCheckInExercise().setExerciseComplete(true);
            }
            markListComplete(content.getCheckInRemoteExercise());
            markListComplete(content.getFreeSpeechExercise());
            markListComplete(content.getFocusExercise());
            markListComplete(content.getMemoryExercise());
            markListComplete(content.getTimedRecExercise());
            markListComplete(content.getSentenceReadingExercise());
            markListComplete(content.getScoringExercise());

            userRepository.setSelectedStudyVersion(version);
        }
    }

    /**
     * True only for status values 1 and 2; any other number, including 0 and negatives, gives
     * false.
     */
    public static boolean isCompleted(int completedStatus) {
        return 1 == completedStatus || 2 == completedStatus;
    }

    /**
     * Returns the about text of the first incomplete item, starting at the list for the type of
     * exercise and moving on to later lists by fall-through. Null content gives null, as do
     * TIMED_RECORDING and any type without a case.
     */
    public static String getAboutTextOfNextExercise(Content content, Exercise exercise) {
        if (content == null) {
            return null;
        }
        // The switch uses the coarse type of the exercise; BASELINE falls to PASSAGE_READING and
        // then CHECK_IN, while FREE_SPEECH falls to FOCUS and then MEMORY.
        switch(exercise.getExerciseType()) {
            case BASELINE:
                for (int i = 0; i < content.getBaselineExercise().size(); i++) {
                    if (!content.getBaselineExercise().get(i).isExerciseComplete()) {
                        return content.getBaselineExercise().get(i).getAboutText();
                    }
                }
                // falls through to the next exercise type
            case PASSAGE_READING:
                for (int i = 0; i < content.getPassageReadingExercise().size(); i++) {
                    if (!content.getPassageReadingExercise().get(i).isExerciseComplete()) {
                        return content.getPassageReadingExercise().get(i).getAboutText();
                    }
                }
                // falls through to the next exercise type
            case CHECK_IN:
                // The on-site check-in returns its about text with no completion check, so a
                // search starting at BASELINE or PASSAGE_READING never goes on to free speech; the
                // check-in must be present here.
                ExerciseType<CheckInTestContent> exerciseType = content.getCheckInExercise();
                return exerciseType.getAboutText();
            case FREE_SPEECH:
                for (int i = 0; i < content.getFreeSpeechExercise().size(); i++) {
                    if (!content.getFreeSpeechExercise().get(i).isExerciseComplete()) {
                        return content.getFreeSpeechExercise().get(i).getAboutText();
                    }
                }
                // falls through to the next exercise type
            case FOCUS:
                for (int i = 0; i < content.getFocusExercise().size(); i++) {
                    if (!content.getFocusExercise().get(i).isExerciseComplete()) {
                        return content.getFocusExercise().get(i).getAboutText();
                    }
                }
                // falls through to the next exercise type
            case MEMORY:
                for (int i = 0; i < content.getMemoryExercise().size(); i++) {
                    if (!content.getMemoryExercise().get(i).isExerciseComplete()) {
                        return content.getMemoryExercise().get(i).getAboutText();
                    }
                }
                // The FREE_SPEECH, FOCUS and MEMORY chain ends here with null once all three lists
                // are complete.
                return null;
            case TIMED_RECORDING:
                return null;
            default:
                return null;
        }
    }

    /**
     * Builds one MeasureList per scoring item from its measure id and measure version id, each
     * marked selected and kept in input order; a null input gives an empty list.
     */
    public static ArrayList<MeasureList> buildMeasureLists(ArrayList<ExerciseType<ScoringTestContent>> scoringExercises) {
        ArrayList<MeasureList> measureLists = new ArrayList<>();

        if (scoringExercises != null) {
            for (int i = 0; i < scoringExercises.size(); i++) {
                MeasureList list = new MeasureList(scoringExercises.get(i).getTestContent().getMeasureId(), scoringExercises.get(i).getTestContent().getMeasureVersionId());
                list.setSelected(true);
                measureLists.add(list);
            }
        }

        return measureLists;
    }

    /**
     * Decides whether an item survives the pruning filters: true for a null expression or null
     * values, otherwise true at the first value RulesEvaluator.evaluate accepts. An empty values
     * array runs the loop zero times and gives false, so such an item is pruned.
     */
    private static boolean anyValueMatches(Expression expression)
    {
        if (expression == null) {
            // no expression: keep the exercise
            return true;
        }
        else {
            Value[] values = expression.getValue();

            if(values == null)
            {
                // no values: keep the exercise
                return true;
            }

            for (Value value : values) {
                if (RulesEvaluator.evaluate(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the item behind currentExercise and returns its exercise flag. Baseline tasks are
     * found by task id and return the whole item's flag, not the task's own flag; list types
     * return false when no activity id matches.
     */
    public static boolean isCurrentExerciseComplete(Version version, CurrentExercise currentExercise) {
        switch (currentExercise.getExerciseType()) {
            case AHHH:
                for (int j = 0; j < version.getContent().getBaselineExercise().size(); j++) {
                    // equals is called on each item's stored AHHH id, so every baseline item
                    // scanned must have one; the PA_TA_KA and SHORT_READING cases below follow the
                    // same rule with their own ids.
                    if (version.getContent().getBaselineExercise().get(j).getTestContent().getAhhTaskId().equals(currentExercise.getTaskId())) {
                        return version.getContent().getBaselineExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case PA_TA_KA:
                for (int j = 0; j < version.getContent().getBaselineExercise().size(); j++) {
                    if (version.getContent().getBaselineExercise().get(j).getTestContent().getPatakaTaskId().equals(currentExercise.getTaskId())) {
                        return version.getContent().getBaselineExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case SHORT_READING:
                for (int j = 0; j < version.getContent().getBaselineExercise().size(); j++) {
                    if (version.getContent().getBaselineExercise().get(j).getTestContent().getShortReadingTaskId().equals(currentExercise.getTaskId())) {
                        return version.getContent().getBaselineExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case PASSAGE_READING:
                for (int j = 0; j < version.getContent().getPassageReadingExercise().size(); j++) {
                    if (version.getContent().getPassageReadingExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getPassageReadingExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case CHECK_IN:
                // The on-site check-in must be present; its flag is returned directly.
                return version.getContent().getCheckInExercise().isExerciseComplete();
            case CHECK_IN_REMOTE:
                for (ExerciseType<CheckInTestContent> checkIn : version.getContent().getCheckInRemoteExercise()) {
                    if (checkIn.getActivityId().equals(currentExercise.getActivityId())) {
                        return checkIn.isExerciseComplete();
                    }
                }
                // no matching remote check in: falls through to the free speech lookup
            case FREE_SPEECH:
                for (int j = 0; j < version.getContent().getFreeSpeechExercise().size(); j++) {
                    if (version.getContent().getFreeSpeechExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getFreeSpeechExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case FOCUS_LOW_LOAD:
                for (int j = 0; j < version.getContent().getFocusExercise().size(); j++) {
                    if (version.getContent().getFocusExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getFocusExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case FOCUS_HIGH_LOAD:
                for (int j = 0; j < version.getContent().getFocusExercise().size(); j++) {
                    if (version.getContent().getFocusExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getFocusExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case MEMORY:
                for (int j = 0; j < version.getContent().getMemoryExercise().size(); j++) {
                    if (version.getContent().getMemoryExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getMemoryExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case TIMED_RECORDING:
                for (int j = 0; j < version.getContent().getTimedRecExercise().size(); j++) {
                    if (version.getContent().getTimedRecExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getTimedRecExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            case SENTENCE_READING:
                for (int j = 0; j < version.getContent().getSentenceReadingExercise().size(); j++) {
                    if (version.getContent().getSentenceReadingExercise().get(j).getActivityId().equals(currentExercise.getActivityId())) {
                        return version.getContent().getSentenceReadingExercise().get(j).isExerciseComplete();
                    }
                }
                return false;
            // Any exercise value without a case counts as not complete.
            default:
                return false;
        }
    }

    /**
     * Tells whether the first exercise named in the set has been finished or, for some types,
     * started; a null version or an empty set gives false.
     */
    public static boolean isFirstExerciseComplete(Version version) {
        if (version != null && countExercises(version) == 0) {
            return false;
        }

        if (version != null) {
            // Only the name at index 0 matters, and only the first item of that type's list is
            // checked.
            ExerciseTypeEnum currentExerciseType = ExerciseTypeEnum.getExerciseType(version.getExerciseSet().getExercises().get(0));

            switch (currentExerciseType) {
                case BASELINE:
                    if (version.getContent().getBaselineExercise().size() > 0) {
                        ExerciseType<BaselineTestContent> baselineExercise = version.getContent().getBaselineExercise().get(0);

                        if (baselineExercise.isExerciseComplete()) {
                            return true;
                        }
                        else {
                            // For baseline any one task with an id and a done flag is enough, so
                            // finishing AHHH alone returns true while the item's own flag is still
                            // false.
                            if ((baselineExercise.getTestContent().getAhhTaskId() != null && baselineExercise.getTestContent().getAhhTaskComplete()) ||
                                    (baselineExercise.getTestContent().getPatakaTaskId() != null && baselineExercise.getTestContent().getPatakaTaskComplete()) ||
                                    (baselineExercise.getTestContent().getShortReadingTaskId() != null && baselineExercise.getTestContent().getShortReadingTaskComplete()))
                            {
                                return true;
                            }
                        }
                    }
                    return false;
                case PASSAGE_READING:
                    if (version.getContent().getPassageReadingExercise().size() > 0 && version.getContent().getPassageReadingExercise().get(0).isExerciseComplete()) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case CHECK_IN:
                    if (version.getContent().getCheckInExercise().isExerciseComplete()) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case CHECK_IN_REMOTE:
                    // An empty remote list gives false without reading index 0.
                    return !version.getContent().getCheckInRemoteExercise().isEmpty()
                            && version.getContent().getCheckInRemoteExercise().get(0).isExerciseComplete();
                case FREE_SPEECH:
                    if (version.getContent().getFreeSpeechExercise().size() > 0 && version.getContent().getFreeSpeechExercise().get(0).isExerciseComplete()) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case FOCUS:
                    // Focus and memory also count once their progress value is above 0, so a
                    // partly run first item returns true.
                    if (version.getContent().getFocusExercise().size() > 0 && (version.getContent().getFocusExercise().get(0).isExerciseComplete() ||
                            version.getContent().getFocusExercise().get(0).getTestContent().getFocusExerciseProgress() > 0)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case MEMORY:
                    if (version.getContent().getMemoryExercise().size() > 0 && (version.getContent().getMemoryExercise().get(0).isExerciseComplete() ||
                            version.getContent().getMemoryExercise().get(0).getTestContent().getMemoryExerciseProgress() > 0)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case TIMED_RECORDING:
                    if (version.getContent().getTimedRecExercise().size() > 0 && version.getContent().getTimedRecExercise().get(0).isExerciseComplete()) {
                        return true;
                    }
                    else {
                        return false;
                    }
                case SENTENCE_READING:
                    if (version.getContent().getSentenceReadingExercise().size() > 0 && version.getContent().getSentenceReadingExercise().get(0).isExerciseComplete()) {
                        return true;
                    }
                    else {
                        return false;
                    }
            }
        }
        // Reached for a null version or a first name whose type has no case.
        return false;
    }

    /**
     * True for FOCUS_LOW_LOAD, FOCUS_HIGH_LOAD and MEMORY; null gives false.
     */
    public static boolean isFocusOrMemory(CurrentExercise currentExercise) {
        if (currentExercise == null) return false;

        if (Exercise.FOCUS_LOW_LOAD == currentExercise.getExerciseType() || Exercise.FOCUS_HIGH_LOAD == currentExercise.getExerciseType()
                ||Exercise.MEMORY == currentExercise.getExerciseType()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Places each activity at the index given by its order value, so orders act as positions and
     * must lie between 0 and size minus 1, else set throws IndexOutOfBoundsException. Orders 2, 0,
     * 1 for A, B, C give B, C, A. Null gives null, and a list of 0 or 1 items is returned as the
     * same object, not a copy.
     */
    public static ArrayList<Activity> sortActivitiesByOrder(ArrayList<Activity> activities) {
        if (activities == null) return null;
        if (activities.isEmpty() || activities.size() == 1) return activities;

        // The copy starts as the input, so a slot that no order points to keeps the activity
        // already there; with duplicate orders the later activity wins the slot.
        ArrayList<Activity> sortedActivities = new ArrayList<>(activities);
        for (int i=0 ; i<activities.size(); i++) {
            sortedActivities.set(activities.get(i).getOrder(), activities.get(i));
        }

        return sortedActivities;
    }

    /**
     * Create an ExerciseSet object from a list of Activity objects.
     */
    public static ExerciseSet buildExerciseSet(ArrayList<Activity> activities) {
        // One slot per activity, filled at the index given by its order; an order outside 0 to
        // size minus 1 throws ArrayIndexOutOfBoundsException, and a slot no order names stays null
        // in the list. Orders 1, 0 with titles Memory, Focus give Focus, Memory.
        String[] titles = new String[activities.size()];
        for (Activity activity : activities) {
            titles[activity.getOrder()] = activity.getTitle();
        }
        ExerciseSet exerciseSet = new ExerciseSet();
        // Wrapping Arrays.asList in a new ArrayList gives a resizable list; the fixed-size view
        // alone throws UnsupportedOperationException on remove.
        ArrayList<String> titleList = new ArrayList<String>(Arrays.asList(titles));
        exerciseSet.setExercises(titleList);
        return exerciseSet;
    }

    /**
     * Null-check the given list and defensively iterate over it to mark all its items as
     * completed.
     *
     * @param exerciseTypes ArrayList<ExerciseType>
     */
    private static void markListComplete(ArrayList exerciseTypes) {
        // Any exception while marking is caught and not rethrown, so completeAllExercises goes on
        // to the next list; items before the failing one keep the flag already set.
        try {
            if (exerciseTypes != null && !exerciseTypes.isEmpty()) {
                // The list is raw, so each element is cast to ExerciseType as it is read; a
                // non-ExerciseType element throws ClassCastException and a null element a
                // NullPointerException, both ending the loop through the catch below.
                Iterator<ExerciseType> baseline = exerciseTypes.iterator();
                while(baseline.hasNext()) {
                    ExerciseType type = baseline.next();
                    type.setExerciseComplete(true);
                }
            }
        }
        catch (Exception e) {
            m.a.a.a(e);
        }
    }
}
