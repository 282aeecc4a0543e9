/*
 * Converts the data-layer content bundle into the app's Content model. Consent entries, results
 * and resources become lists of view models. Each activity becomes a typed ExerciseType stored in
 * the Content slot chosen by the activity's title. transform is the only public entry: it fills
 * the lists first, then hands the same Content object to bindContentExercisesByActivities, which
 * fills it in and returns it. Every exercise gets the same generic fields and optional expression.
 * Its test-specific content is built by a new TestSpecificMapper from either the activity's task
 * list or its test-specific block plus id mapping.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.Consent;
import io.intrepid.sonde.data.model.Resource;
import io.intrepid.sonde.data.model.Result;
import io.intrepid.sonde.data.model.TaskMapping;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.EnergyMeterConfig;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.intrepid.sonde.models.Expression;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.Resources;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.TimedRecTestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields, so calls share no state between them; the only object filled in across helpers
 * is the Content created in transform.
 */
public class ContentDataMapper {

    /**
     * Walks the activities in list order and picks a case by the exact title string. Matching is
     * case-sensitive, and titles that match no case are skipped without error. Each case fills one
     * Content slot, so if two activities share a title the later one in the list replaces the
     * earlier exercise. Each case builds the exercise shell first (generic fields, expressions,
     * enum value) and then the test content.
     */
    private Content bindContentExercisesByActivities(Content content, List<Activity> activities) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            TestSpecificMapper mapper;
            String title = activity.getTitle();
            switch (title) {
                // Every case below follows this pattern; only the test content type, the
                // ExerciseTypeEnum value and the Content setter differ.
                case "Passage Reading": {
                    ExerciseType exerciseType = new ExerciseType<PassageReadingTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.PASSAGE_READING);
                    PassageReadingTestContent testContent;
                    // A non-null task list wins even when test-specific data is also present, and
                    // an empty but non-null list still takes this branch; otherwise the
                    // test-specific block is read together with the id mapping.
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        testContent = mapper.transformToPassageReadingTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        testContent = mapper.transformToPassageReadingTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(testContent);
                    content.setPassageReadingExercise(exerciseType);
                    break;
                }
                case "Free Speech": {
                    ExerciseType exerciseType = new ExerciseType<FreeSpeechTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.FREE_SPEECH);
                    FreeSpeechTestContent testContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        testContent = mapper.transformToFreeSpeechTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        testContent = mapper.transformToFreeSpeechTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(testContent);
                    content.setFreeSpeechExercise(exerciseType);
                    break;
                }
                case "Focus": {
                    ExerciseType exerciseType = new ExerciseType<FocusTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.FOCUS);
                    FocusTestContent focusTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        focusTestContent = mapper.transformToFocusTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        focusTestContent = mapper.transformToFocusTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(focusTestContent);
                    content.setFocusExercise(exerciseType);
                    break;
                }
                case "Memory": {
                    ExerciseType exerciseType = new ExerciseType<MemoryTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.MEMORY);
                    MemoryTestContent memoryTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        memoryTestContent = mapper.transformToMemoryTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        memoryTestContent = mapper.transformToMemoryTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(memoryTestContent);
                    content.setMemoryExercise(exerciseType);
                    break;
                }
                case "Timed Recording": {
                    ExerciseType exerciseType = new ExerciseType<TimedRecTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.TIMED_RECORDING);
                    TimedRecTestContent timedRecTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        timedRecTestContent = mapper.transformToTimedRecTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        timedRecTestContent = mapper.transformToTimedRecTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(timedRecTestContent);
                    content.setTimedRecExercise(exerciseType);
                    break;
                }
                case "Sentence Reading": {
                    ExerciseType exerciseType = new ExerciseType<SentenceReadingTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.SENTENCE_READING);
                    SentenceReadingTestContent sentenceReadingTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        sentenceReadingTestContent = mapper.transformToSentenceReadingTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        sentenceReadingTestContent = mapper.transformToSentenceReadingTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(sentenceReadingTestContent);
                    content.setSentenceReadingExercise(exerciseType);
                    break;
                }
                // This title and "checkin" build CheckInTestContent through the same transform
                // calls, but they get different enum values (CHECK_IN_REMOTE vs CHECK_IN) and are
                // stored in separate Content slots.
                case "Check In (Remote)": {
                    ExerciseType exerciseType = new ExerciseType<CheckInTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.CHECK_IN_REMOTE);
                    CheckInTestContent checkInTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        checkInTestContent = mapper.transformToCheckInTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        checkInTestContent = mapper.transformToCheckInTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(checkInTestContent);
                    content.setCheckInRemoteExercise(exerciseType);
                    break;
                }
                // Exact lower-case title with no space; a title such as "Check In" would match no
                // case and be skipped.
                case "checkin": {
                    ExerciseType exerciseType = new ExerciseType<CheckInTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.CHECK_IN);
                    CheckInTestContent checkInTestContent;
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        checkInTestContent = mapper.transformToCheckInTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        checkInTestContent = mapper.transformToCheckInTestContent(activity.getTestSpecific(), activity.getIdMapping());
                    }
                    exerciseType.setTestContent(checkInTestContent);
                    content.setCheckInExercise(exerciseType);
                    break;
                }
                case "Baseline": {
                    ExerciseType exerciseType = new ExerciseType<BaselineTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.BASELINE);
                    BaselineTestContent baselineTestContent;
                    // Baseline is the only case with an extra step: when built from test-specific
                    // data it also receives per-task energy meter configs.
                    if (activity.getActivityTasks()!=null) {
                        mapper = new TestSpecificMapper();
                        baselineTestContent = mapper.transformToBaselineTestContent(activity.getActivityTasks());
                    } else {
                        mapper = new TestSpecificMapper();
                        baselineTestContent = mapper.transformToBaselineTestContent(activity.getTestSpecific(), activity.getIdMapping());
                        // The three configs come from the activity's task mapping for the ahh,
                        // pataka and short-reading tasks; the task-list branch above does not set
                        // them here.
                        baselineTestContent.setAhhEnergyMeterConfig(getEnergyMeterMapping(activity.getTaskMapping().getAhhConfig()));
                        baselineTestContent.setPatakaEnergyMeterConfig(getEnergyMeterMapping(activity.getTaskMapping().getPatakaConfig()));
                        baselineTestContent.setShorReadEnergyMeterConfig(getEnergyMeterMapping(activity.getTaskMapping().getShortReadingConfig()));
                    }
                    exerciseType.setTestContent(baselineTestContent);
                    content.setBaselineExercise(exerciseType);
                    break;
                }
                // Scoring ignores getActivityTasks and always maps from getTestSpecific alone,
                // without the id mapping the other cases pass.
                case "Scoring Activity": {
                    ExerciseType exerciseType = new ExerciseType<ScoringTestContent>();
                    bindGenericExerciseFields(exerciseType, activity);
                    bindExpressions(exerciseType, activity.getExpression());
                    exerciseType.setExerciseType(ExerciseTypeEnum.SCORING_ACTIVITY);
                    ScoringTestContent scoringTestContent;
                    mapper = new TestSpecificMapper();
                    scoringTestContent = mapper.transformToScoringTestContent(activity.getTestSpecific());
                    exerciseType.setTestContent(scoringTestContent);
                    content.setScoringExercise(exerciseType);
                    break;
                }
            }
        }
        // Returns the same Content instance that was passed in, with each recognised exercise slot
        // filled; an empty activity list returns it unchanged.
        return content;
    }

    /**
     * When the activity has no expression, any expressions already on the exercise are left as
     * they are rather than set to null.
     */
    private void bindExpressions(ExerciseType ExerciseType, Expression expression) {
        if (expression!=null) {
            ExerciseType.setExpressions(expression);
        }
    }

    /**
     * Copies the fields common to every exercise. The EnergyMeterConfig built here is the
     * activity-level one; its constructor takes start delay, pause duration and grace attempt in
     * that order, the same order getEnergyMeterMapping uses. A null activity leaves the exercise
     * without these fields.
     */
    private void bindGenericExerciseFields(ExerciseType ExerciseType, Activity activity) {
        if (activity!=null) {
            ExerciseType.setAboutText(activity.getAbout());
            ExerciseType.setActivityId(activity.getId());
            ExerciseType.setClosedLoop(activity.getClosedLoop());
            ExerciseType.setOrder(activity.getOrder());
            ExerciseType.setEnergyMeterConfig(new EnergyMeterConfig(activity.getStartDelay(), activity.getPauseDuration(), activity.getGraceAttempt()));
            ExerciseType.setLanguage(activity.getLanguage());
        }
    }

    /**
     * Builds a per-task EnergyMeterConfig with the same argument order as the activity-level one;
     * the task config passed in must be non-null.
     */
    private EnergyMeterConfig getEnergyMeterMapping(TaskMapping.TaskConfig taskConfig) {
        return new EnergyMeterConfig(taskConfig.getStartDelay(), taskConfig.getPauseDuration(), taskConfig.getGraceAttempt());
    }

    /**
     * Returns null for null input. Consent, results and resources are mapped before the
     * activities, so bindContentExercisesByActivities receives a Content that already holds them.
     * Each list mapper returns null for a null source list, so the matching Content field is then
     * null rather than empty.
     */
    public Content transform(io.intrepid.sonde.data.model.Content totalContent) {
        Content content;
        if (totalContent != null) {
            content = new Content();
            // The cast holds because transformConsent creates an ArrayList, and a null result
            // casts without error.
            content.setConsentSections((ArrayList<ConsentSection>) transformConsent(totalContent.getConsent()));
            content.setResults(transformResult(totalContent.getResults()));
            content.setResources(transformResources(totalContent.getResources()));
            content = bindContentExercisesByActivities(content, totalContent.getActivities());
        } else {
            content = null;
        }
        return content;
    }

    /**
     * Maps each consent entry to a ConsentSection in list order. sortId takes the entry's order
     * value and sectionTitle its title, so sorting by sortId follows getOrder rather than list
     * position. Returns null, not an empty list, for null input.
     */
    private List<ConsentSection> transformConsent(List<Consent> consents) {
        List<ConsentSection> sections;
        if (consents != null) {
            sections = new ArrayList<>();
            for (int i = 0; i < consents.size(); i++) {
                ConsentSection section = new ConsentSection();
                section.setSortId(consents.get(i).getOrder());
                section.setExcerpt(consents.get(i).getExcerpt());
                section.setExpanded(consents.get(i).getExpanded());
                section.setSectionTitle(consents.get(i).getTitle());
                sections.add(section);
            }
        } else {
            sections = null;
        }
        return sections;
    }

    /**
     * Maps each resource in list order, turning the resource excerpt into the body. sortId comes
     * from the resource's id, not from an order field: two resources with ids 7 and 3 give sortIds
     * 7 and 3, in that list order. Returns null for null input.
     */
    private List<Resources> transformResources(List<Resource> resources) {
        List<Resources> myResources;
        if (resources != null) {
            myResources = new ArrayList<>();
            for (int i=0;i<resources.size();i++) {
                Resources resource = new Resources();
                resource.setUrl(resources.get(i).getUrl());
                resource.setSortId(resources.get(i).getId());
                resource.setTitle(resources.get(i).getTitle());
                resource.setBody(resources.get(i).getExcerpt());
                resource.setHeadline(resources.get(i).getHeadline());
                myResources.add(resource);
            }
        } else {
            myResources = null;
        }
        return myResources;
    }

    /**
     * Maps each result in list order; the source action becomes takeAction, and null input returns
     * null.
     */
    private List<io.intrepid.sonde.models.Result> transformResult(List<Result> results) {
        List<io.intrepid.sonde.models.Result> resultList;
        if (results != null) {
            resultList = new ArrayList<>();
            for (int i=0;i<results.size();i++) {
                io.intrepid.sonde.models.Result result = new io.intrepid.sonde.models.Result();
                result.setTitle(results.get(i).getTitle());
                result.setExcerpt(results.get(i).getExcerpt());
                result.setTakeAction(results.get(i).getAction());
                result.setAboutYourScore(results.get(i).getAboutYourScore());
                resultList.add(result);
            }
        } else {
            resultList = null;
        }
        return resultList;
    }
}
