/*
 * Builds per-exercise test content objects (baseline, check-in, focus, free speech, memory,
 * passage reading, scoring, sentence reading, timed recording) from task data. Most exercises have
 * two entry points. One copies from a single TestSpecific and takes task ids from an IdMapping.
 * The other walks a list of ActivityTask and reads each task's own id and TestSpecific. In the
 * list form every task writes into one shared result, so the last task's values stand, except for
 * baseline, which routes tasks by title into three sub-tasks. Null input gives null, and the class
 * keeps no state.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.model.ActivityTask;
import io.intrepid.sonde.data.model.IdMapping;
import io.intrepid.sonde.data.model.TestSpecific;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.EnergyMeterConfig;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.TimedRecTestContent;

import java.util.List;

public class TestSpecificMapper {
    /**
     * Takes the three sub-task ids (Ahh, Pa-ta-ka, short reading) from the IdMapping rather than
     * from TestSpecific. The mapping is dereferenced only when specific is non-null, and must then
     * be non-null. No EnergyMeterConfig is set in this overload, unlike the list overload below.
     */
    public BaselineTestContent transformToBaselineTestContent(TestSpecific specific, IdMapping mapping) {
        BaselineTestContent baselineTestContent = null;
        if (specific != null) {
            baselineTestContent = new BaselineTestContent();
            // The prompts list becomes the short-reading prompts, while the Ahh and Pa-ta-ka
            // prompts come from their own single-value getters.
            baselineTestContent.setShortReadingPrompts(specific.getPromptsList());
            baselineTestContent.setAhhhDirections(specific.getAhhhDirections());
            baselineTestContent.setPaTaKaDirections(specific.getPaTaKaDirections());
            baselineTestContent.setShortReadingDirections(specific.getShortReadingDirections());
            baselineTestContent.setAhhPrompt(specific.getAhhPrompt());
            baselineTestContent.setPatakaPrompt(specific.getPatakaPrompt());
            baselineTestContent.setAhhTaskId(mapping.getAhhhTaskId());
            baselineTestContent.setPatakaTaskId(mapping.getPatakaTaskId());
            baselineTestContent.setShortReadingTaskId(mapping.getShortReadingTaskId());
        }
        return baselineTestContent;
    }

    /**
     * Assembles one BaselineTestContent from several sub-tasks by matching each title exactly and
     * case-sensitively. A null title makes the String switch throw NullPointerException, and
     * titles outside the three cases are skipped without error. An empty list gives an object with
     * nothing set. If two tasks share a title, the later one's values remain.
     */
    public BaselineTestContent transformToBaselineTestContent(List<ActivityTask> tests) {
        BaselineTestContent baselineTestContent = null;

        if (tests != null) {
            baselineTestContent = new BaselineTestContent();
            for (ActivityTask activity : tests) {
                switch (activity.getTitle()) {
                    case "Say Ahh":
                        baselineTestContent.setAhhTaskId(activity.getId());
                        baselineTestContent.setAhhhDirections(activity.getTestSpecific().getDirections());
                        baselineTestContent.setAhhPrompt(activity.getTestSpecific().getPrompt());
                        // Each sub-task gets its own EnergyMeterConfig, built from that task's
                        // start delay, pause duration and grace attempt, in that constructor
                        // order.
                        baselineTestContent.setAhhEnergyMeterConfig(new EnergyMeterConfig(activity.getStartDelay(),
                                activity.getPauseDuration(),
                                activity.getGraceAttempt()));
                        break;
                    case "Say Pa-ta-ka":
                        baselineTestContent.setPatakaTaskId(activity.getId());
                        baselineTestContent.setPaTaKaDirections(activity.getTestSpecific().getDirections());
                        baselineTestContent.setPatakaPrompt(activity.getTestSpecific().getPrompt());
                        baselineTestContent.setPatakaEnergyMeterConfig(new EnergyMeterConfig(activity.getStartDelay(),
                                activity.getPauseDuration(),
                                activity.getGraceAttempt()));
                        break;
                    case "Reading":
                        baselineTestContent.setShortReadingTaskId(activity.getId());
                        baselineTestContent.setShortReadingDirections(activity.getTestSpecific().getDirections());
                        // For reading, the whole prompts list is taken, whereas the Ahh and
                        // Pa-ta-ka cases take a single prompt.
                        baselineTestContent.setShortReadingPrompts(activity.getTestSpecific().getPromptsList());
                        baselineTestContent.setShorReadEnergyMeterConfig(new EnergyMeterConfig(activity.getStartDelay(),
                                activity.getPauseDuration(),
                                activity.getGraceAttempt()));
                        break;
                }
            }
        }
        return baselineTestContent;
    }

    /**
     * The check-in task id comes from the IdMapping's general task id. The mapping must be
     * non-null whenever specific is.
     */
    public CheckInTestContent transformToCheckInTestContent(TestSpecific specific, IdMapping mapping) {
        CheckInTestContent checkInTestContent = null;
        if (specific != null) {
            checkInTestContent = new CheckInTestContent();
            checkInTestContent.setDirections(specific.getDirections());
            checkInTestContent.setQuestionnaireIds(specific.getQuestionnaireIds());
            checkInTestContent.setTaskId(mapping.getTaskId());
        }
        return checkInTestContent;
    }

    /**
     * All tasks write into one CheckInTestContent, so with tasks A then B the result holds B's
     * questionnaire ids, directions and id. Every task must carry a non-null TestSpecific. An
     * empty list returns an object with nothing set.
     */
    public CheckInTestContent transformToCheckInTestContent(List<ActivityTask> tasks) {
        CheckInTestContent checkInTestContent = null;
        if (tasks != null) {
            checkInTestContent = new CheckInTestContent();
            for (ActivityTask task : tasks) {
                checkInTestContent.setQuestionnaireIds(task.getTestSpecific().getQuestionnaireIds());
                checkInTestContent.setDirections(task.getTestSpecific().getDirections());
                checkInTestContent.setTaskId(task.getId());
            }
        }
        return checkInTestContent;
    }

    /**
     * The low-load and high-load directions are kept as separate fields alongside timing, word
     * count, placement flag and required run count. Only the task id comes from the mapping.
     */
    public FocusTestContent transformToFocusTestContent(TestSpecific specific, IdMapping mapping) {
        FocusTestContent focusTestContent = null;
        if (specific != null) {
            focusTestContent = new FocusTestContent();
            focusTestContent.setTiming(specific.getTiming());
            focusTestContent.setWordCount(specific.getWordCount());
            focusTestContent.setDirectionsLowLoad(specific.getDirectionsLowLoad());
            focusTestContent.setDirectionsHighLoad(specific.getDirectionsHighLoad());
            focusTestContent.setRandomizedPlacement(specific.isRandomizedPlacement());
            focusTestContent.setRequiredRunCount(specific.getRequiredRunCount());
            focusTestContent.setTaskId(mapping.getTaskId());
        }
        return focusTestContent;
    }

    /**
     * Same overwrite rule as the check-in list form: each of the seven fields ends up with the
     * last task's value.
     */
    public FocusTestContent transformToFocusTestContent(List<ActivityTask> tasks) {
        FocusTestContent focusTestContent = null;
        if (tasks != null) {
            focusTestContent = new FocusTestContent();
            for (ActivityTask task : tasks) {
                focusTestContent.setTiming(task.getTestSpecific().getTiming());
                focusTestContent.setWordCount(task.getTestSpecific().getWordCount());
                focusTestContent.setDirectionsLowLoad(task.getTestSpecific().getDirectionsLowLoad());
                focusTestContent.setDirectionsHighLoad(task.getTestSpecific().getDirectionsHighLoad());
                focusTestContent.setRandomizedPlacement(task.getTestSpecific().isRandomizedPlacement());
                focusTestContent.setRequiredRunCount(task.getTestSpecific().getRequiredRunCount());
                focusTestContent.setTaskId(task.getId());
            }
        }
        return focusTestContent;
    }

    public FreeSpeechTestContent transformToFreeSpeechTestContent(TestSpecific specific, IdMapping mapping) {
        FreeSpeechTestContent freeSpeechTestContent = null;
        if (specific != null) {
            freeSpeechTestContent = new FreeSpeechTestContent();
            freeSpeechTestContent.setPrompts(specific.getPromptsList());
            freeSpeechTestContent.setDirections(specific.getDirections());
            freeSpeechTestContent.setTaskId(mapping.getTaskId());
            // The timer duration is narrowed with an (int) cast here.
            // transformToTimedRecTestContent passes the same getter's value to its setter without
            // a cast.
            freeSpeechTestContent.setTimerDuration((int) specific.getTimerDuration());
        }
        return freeSpeechTestContent;
    }

    /**
     * Copies prompts, directions and id for each task. No timer duration is set in this overload,
     * so the result keeps whatever a new FreeSpeechTestContent starts with.
     */
    public FreeSpeechTestContent transformToFreeSpeechTestContent(List<ActivityTask> tasks) {
        FreeSpeechTestContent freeSpeechTestContent = null;
        if (tasks != null) {
            freeSpeechTestContent = new FreeSpeechTestContent();
            for (ActivityTask task : tasks) {
                freeSpeechTestContent.setPrompts(task.getTestSpecific().getPromptsList());
                freeSpeechTestContent.setDirections(task.getTestSpecific().getDirections());
                freeSpeechTestContent.setTaskId(task.getId());
            }
        }
        return freeSpeechTestContent;
    }

    public MemoryTestContent transformToMemoryTestContent(TestSpecific specific, IdMapping mapping) {
        MemoryTestContent memoryTestContent = null;
        if (specific != null) {
            memoryTestContent = new MemoryTestContent();
            // Directions, the visual-cue and one-digit-at-a-time flags, the inter-digit delay and
            // the two sentence pauses come from TestSpecific. The mapping supplies only the task
            // id.
            memoryTestContent.setDirections(specific.getDirections());
            memoryTestContent.setVisualCues(specific.isVisualCues());
            memoryTestContent.setInterDigitDelay(specific.getInterDigitDelay());
            memoryTestContent.setOneDigitAtATime(specific.isOneDigitAtATime());
            memoryTestContent.setPauseBeforeSentences(specific.getPauseBeforeSentences());
            memoryTestContent.setPauseAfterSentences(specific.getPauseAfterSentences());
            memoryTestContent.setLowLoadDigitsCount(specific.getLowLoadDigitsCount());
            memoryTestContent.setHighLoadDigitsCount(specific.getHighLoadDigitsCount());
            memoryTestContent.setRequiredRunCount(specific.getRequiredRunCount());
            memoryTestContent.setTaskId(mapping.getTaskId());
        }
        return memoryTestContent;
    }

    /**
     * Per task, all nine TestSpecific fields plus the id are overwritten, so only the last task's
     * memory settings survive. Every task must carry a non-null TestSpecific.
     */
    public MemoryTestContent transformToMemoryTestContent(List<ActivityTask> tasks) {
        MemoryTestContent memoryTestContent = null;
        if (tasks != null) {
            memoryTestContent = new MemoryTestContent();
            for (ActivityTask task : tasks) {
                memoryTestContent.setDirections(task.getTestSpecific().getDirections());
                memoryTestContent.setVisualCues(task.getTestSpecific().isVisualCues());
                memoryTestContent.setInterDigitDelay(task.getTestSpecific().getInterDigitDelay());
                memoryTestContent.setOneDigitAtATime(task.getTestSpecific().isOneDigitAtATime());
                memoryTestContent.setPauseBeforeSentences(task.getTestSpecific().getPauseBeforeSentences());
                memoryTestContent.setPauseAfterSentences(task.getTestSpecific().getPauseAfterSentences());
                memoryTestContent.setLowLoadDigitsCount(task.getTestSpecific().getLowLoadDigitsCount());
                memoryTestContent.setHighLoadDigitsCount(task.getTestSpecific().getHighLoadDigitsCount());
                memoryTestContent.setRequiredRunCount(task.getTestSpecific().getRequiredRunCount());
                memoryTestContent.setTaskId(task.getId());
            }
        }
        return memoryTestContent;
    }

    public PassageReadingTestContent transformToPassageReadingTestContent(TestSpecific specific, IdMapping mapping) {
        PassageReadingTestContent passageReadingTestContent = null;
        if (specific != null) {
            passageReadingTestContent = new PassageReadingTestContent();
            passageReadingTestContent.setPrompts(specific.getPromptsList());
            passageReadingTestContent.setDirections(specific.getDirections());
            passageReadingTestContent.setTaskId(mapping.getTaskId());
            // Audio is copied only when present, so a null audio leaves the field as the new
            // object set it instead of passing null to setAudio.
            if (specific.getAudio() != null) {
                passageReadingTestContent.setAudio(specific.getAudio());
            }
        }
        return passageReadingTestContent;
    }

    public PassageReadingTestContent transformToPassageReadingTestContent(List<ActivityTask> tasks) {
        PassageReadingTestContent passageReadingTestContent = null;
        if (tasks != null) {
            passageReadingTestContent = new PassageReadingTestContent();
            for (ActivityTask task : tasks) {
                passageReadingTestContent.setPrompts(task.getTestSpecific().getPromptsList());
                passageReadingTestContent.setDirections(task.getTestSpecific().getDirections());
                passageReadingTestContent.setTaskId(task.getId());
                // Here the guard applies per task. For tasks A with audio X then B without audio,
                // the prompts, directions and id come from B, while the audio stays X from A.
                if (task.getTestSpecific().getAudio() != null) {
                    passageReadingTestContent.setAudio(task.getTestSpecific().getAudio());
                }
            }
        }
        return passageReadingTestContent;
    }

    /**
     * Package-private and takes no IdMapping. The measure id, measure version id and directions go
     * straight into the ScoringTestContent constructor in that order, and null input gives null.
     */
    ScoringTestContent transformToScoringTestContent(TestSpecific specific) {
        return null != specific
                ? new ScoringTestContent(specific.getMeasureId(), specific.getMeasureVersionId(), specific.getDirections())
                : null;
    }

    /**
     * The sentence text comes from getSentenceCopy. The task id comes from the mapping, which must
     * be non-null when specific is.
     */
    public SentenceReadingTestContent transformToSentenceReadingTestContent(TestSpecific specific, IdMapping mapping) {
        SentenceReadingTestContent sentenceReadingTestContent = null;
        if (specific != null) {
            sentenceReadingTestContent = new SentenceReadingTestContent();
            sentenceReadingTestContent.setDirections(specific.getDirections());
            sentenceReadingTestContent.setSentence(specific.getSentenceCopy());
            sentenceReadingTestContent.setTaskId(mapping.getTaskId());
        }
        return sentenceReadingTestContent;
    }

    /**
     * The last task's directions, sentence and id remain when several tasks are given. An empty
     * list yields an object with nothing set.
     */
    public SentenceReadingTestContent transformToSentenceReadingTestContent(List<ActivityTask> tasks) {
        SentenceReadingTestContent sentenceReadingTestContent = null;
        if (tasks != null) {
            sentenceReadingTestContent = new SentenceReadingTestContent();
            for (ActivityTask task : tasks) {
                sentenceReadingTestContent.setDirections(task.getTestSpecific().getDirections());
                sentenceReadingTestContent.setSentence(task.getTestSpecific().getSentenceCopy());
                sentenceReadingTestContent.setTaskId(task.getId());
            }
        }
        return sentenceReadingTestContent;
    }

    /**
     * Copies the single prompt, directions and timer duration, passing the duration uncast, unlike
     * the free-speech mapping.
     */
    public TimedRecTestContent transformToTimedRecTestContent(TestSpecific specific, IdMapping mapping) {
        TimedRecTestContent timedRecTestContent = null;
        if (specific != null) {
            timedRecTestContent = new TimedRecTestContent();
            timedRecTestContent.setPrompt(specific.getPrompt());
            timedRecTestContent.setDirections(specific.getDirections());
            timedRecTestContent.setTimerDuration(specific.getTimerDuration());
            timedRecTestContent.setTaskId(mapping.getTaskId());
        }
        return timedRecTestContent;
    }

    /**
     * Overwrites prompt, directions, timer duration and id for each task, so the last task decides
     * all four. Every task must carry a non-null TestSpecific.
     */
    public TimedRecTestContent transformToTimedRecTestContent(List<ActivityTask> tasks) {
        TimedRecTestContent timedRecTestContent = null;
        if (tasks != null) {
            timedRecTestContent = new TimedRecTestContent();
            for (ActivityTask task : tasks) {
                timedRecTestContent.setPrompt(task.getTestSpecific().getPrompt());
                timedRecTestContent.setDirections(task.getTestSpecific().getDirections());
                timedRecTestContent.setTimerDuration(task.getTestSpecific().getTimerDuration());
                timedRecTestContent.setTaskId(task.getId());
            }
        }
        return timedRecTestContent;
    }
}
