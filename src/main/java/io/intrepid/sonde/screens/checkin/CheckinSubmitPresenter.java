/*
 * Saves check-in answers as encrypted result files when the hook isBadElckAllowed runs. For a
 * non-technician user, it fills the metadata and then processes each of the user's measures. For
 * each measure it collects the questionnaire responses whose IDs the token config lists under that
 * measure, merges repeated questions, and writes one JSON metadata file. That file is encrypted,
 * its plain copy deleted, and a record stored in the results file database. The per-measure saves
 * are combined, and on success the view shows the save as complete and the check-in is marked
 * completed. A technician saves nothing but still reaches the completion step, because an empty
 * list yields true at once.
 */
package io.intrepid.sonde.screens.checkin;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import f.b.d0.c_2;
import f.b.d0.e_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.GeneralResultsMetadata;
import io.intrepid.sonde.models.QuestionAnswerType;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.QuestionnaireResponses;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.UserResponse;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.token.Config;
import io.intrepid.sonde.nova_athena.models.token.TokenConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import m.a.a;

public class CheckinSubmitPresenter extends CheckinBasePresenter<CheckinSubmitView>
        implements CheckinSubmitContract {

    /**
     * Stored when the user loads, so the completion callback can pass it to setControlsEnabled.
     */
    private boolean technician = false;

    CheckinSubmitPresenter(CheckinSubmitView view, PresenterDependencies presenterDependencies,
                           CurrentExercise currentExercise, CheckinResultsMetadata metadata) {
        super(view, presenterDependencies, currentExercise, metadata);

    }

    /**
     * Writes, encrypts and records one metadata file. Any exception on the way is logged, reported
     * to Crashlytics and turned into the returned value instead of being thrown, so a failure for
     * one measure becomes a failure of the combined save.
     */
    private f.b.u<Boolean> encryptMetadata(final GeneralResultsMetadata metadata, final String activityId, final String exerciseId, final SondeUser user) {
        try {
            ResultsFile resultsFile = createMetadataFile(metadata);
            final File encodedFile = encryptFile(resultsFile, resultsFile.getFileType().getExtension());
            return insertResultFile2(resultsFile.getFileType(), encodedFile, exerciseId, activityId, user);
        } catch (Exception e) {
            a.a(e, "Failure encrypting metadata file");
            FirebaseCrashlytics.getInstance().recordException(e);
            return f.b.u.a(e);
        }
    }

    /**
     * A new results-file repository is built on the DAO for each call. The user ID string goes
     * through Long.valueOf, which throws NumberFormatException for a non-numeric ID;
     * encryptMetadata catches that.
     */
    private f.b.u<Boolean> insertResultFile2(ResultsFileType type, File file,
                                              String activityId, String exerciseId, SondeUser user) {

        io.intrepid.sonde.domain.model.ResultsFile resultsFile = buildResultsFile(Long.valueOf(user.getUserId()), type, file, activityId, exerciseId, user);
        ResultsFileRepositoryImpl resultsFileRepository = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao());
        return resultsFileRepository.insertResultFile(resultsFile);
    }

    /**
     * Records the file as ENCRYPTED under its name and absolute path, with the role "technician"
     * or "participant" taken from the user's login state.
     */
    private io.intrepid.sonde.domain.model.ResultsFile buildResultsFile(Long userId, ResultsFileType type, File file, String activityId, String exerciseId, SondeUser user) {
        return new io.intrepid.sonde.domain.model.ResultsFile(
                userId,
                file.getName(),
                file.getAbsolutePath(),
                type,
                ResultsFileState.ENCRYPTED,
                null,null,
                activityId, "", exerciseId,
                user.isTechnicianLoggedIn() ? "technician" : "participant", user.getUserId(), 0);
    }

    /**
     * The JSON goes to an unencrypted ANSWER path named by a random UUID, so each measure gets its
     * own file.
     */
    private ResultsFile createMetadataFile(GeneralResultsMetadata metadata) throws Exception {
        String fileToSave = ResultsFile.getFilePath(null, io.intrepid.sonde.SondeApplication.getInstance(),
                UUID.randomUUID().toString(),
                "", ResultsFileType.ANSWER, ResultsFileState.UNENCRYPTED);
        File metadataFile = FileUtils.saveMetadataAsJson(metadata, fileToSave);
        return new ResultsFile(metadataFile);
    }

    /**
     * Encryption runs before the delete, so if encryption throws, the plain file is left in place
     * and the exception reaches encryptMetadata.
     */
    private File encryptFile(ResultsFile resultsFile, String fileName) throws Exception {
        File encryptedFile = FileEncryptor.encryptFile(io.intrepid.sonde.SondeApplication.getInstance(), resultsFile.getFile(), fileName);
        resultsFile.delete();
        return encryptedFile;
    }

    @Override
    public void isBadElckAllowed() {

        disposables.b(userRepository.getUser().d(user-> {

            // Stored here because the completion callback runs in a later stage and needs the
            // user's role.
            technician =user.isTechnicianLoggedIn();

            Version version = userRepository.getSelectedStudyVersion();
            List<f.b.u<Boolean>> singles = new ArrayList<>();

                // A technician skips all saving, so the list stays empty and completion follows
                // straight away.
                if (!user.isTechnicianLoggedIn()) {
                    populateMetadata(user,null);

                    // The exercise ID is kept before it is cleared because every file record still
                    // receives it. The other session fields are cleared so each measure's JSON
                    // holds only what is set below.
                    String exerciseId = metadata.getExerciseId();
                    metadata.setExerciseId(null);
                    metadata.setActivity(null);
                    metadata.setActivityDuration(null);
                    metadata.setFileIds(null);
                    metadata.setDirections(null);
                    metadata.setAccessCode(null);

                    // When there is no token config, no measure collects responses, so no files
                    // are written.
                    TokenConfig tokenConfig = sessionStore.getTokenConfig();
                    // One metadata object is reused for every measure. This works because
                    // encryptMetadata writes the JSON during this iteration, before the next
                    // measure overwrites the fields.
                    for (Measure userMeasure : sessionStore.getUserMeasures()) {
                        metadata.setQuestionnaireData(null);
                        List<QuestionnaireResponses> responses = new ArrayList<>();
                        //filter answers by userMeasure
                        if (tokenConfig != null) {
                            for (Config config : tokenConfig.getConfig()) {
                                List<io.intrepid.sonde.nova_athena.models.token.Measure> measures = config.getMeasures();
                                if (measures != null) {
                                    for (io.intrepid.sonde.nova_athena.models.token.Measure measure : measures) {
                                        // A response is collected when its questionnaire ID is
                                        // listed by a token measure with the same ID as the user's
                                        // measure. For example, if measure M lists Q1 and Q2, the
                                        // responses for Q1 and Q2 are collected.
                                        if (userMeasure.getMeasureId().equals(measure.getMeasureId())) {
                                            if (measure.getQuestionnaireIds() != null) {
                                                for (String id : measure.getQuestionnaireIds()) {
                                                    if (BaseCheckInQuestionnaireActivity.responses != null) {
                                                        for (QuestionnaireResponses response : BaseCheckInQuestionnaireActivity.responses) {
                                                            if (id.equals(response.getQuestionnaireId())) {
                                                                // The merge changes the response object in place, so
                                                                // it also shows through
                                                                // BaseCheckInQuestionnaireActivity.responses.
                                                                mergeDuplicateQuestions(response);
                                                                responses.add(response);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The access code and exercise ID come from the study version only when
                        // one of its scoring exercises has this measure version; otherwise both
                        // are null in this measure's file.
                        if (hasMeasureVersion(version, userMeasure.getMeasureVersionId())) {
                            metadata.setAccessCode(version.getStudyId());
                            metadata.setExerciseId(version.getSessionId());
                        } else {
                            metadata.setAccessCode(null);
                            metadata.setExerciseId(null);
                        }

                        // A measure with no matching responses produces no file.
                        if (!responses.isEmpty()) {
                            metadata.setMeasureVersionId(userMeasure.getMeasureVersionId());
                            metadata.setMeasureId(userMeasure.getMeasureId());
                            metadata.setQuestionnaireData(responses);
                            // The measure version ID is passed as the activity ID of the file
                            // record.
                            f.b.u<Boolean> booleanSingle = encryptMetadata(metadata, String.valueOf(userMeasure.getMeasureVersionId()), exerciseId, user);
                            singles.add(booleanSingle);
                        }
                    }

                }
            return singles;

        }).a((e_2) ((e_2<List, f.b.y>) list-> {
            // Stores the number of queued files as the retry count: for example, 2 when two
            // measures have answers, and 0 for a technician.
            sessionStore.setRetryCount(list.size());
            // The combiner ignores the individual values and yields true. With no files there is
            // nothing to zip, which would be an error, so true follows at once.
            return list.isEmpty() ? f.b.u.b(true) : f.b.u.a(list,objects -> true);
        })) .a(applySchedulersObservable()) .a(RxLoadingUtils.loadingIndicatorSingle(view)) .a(result->{
            // Runs after all queued files are recorded, or at once when there are none.
            view.showSaveComplete();
            markCheckInCompleted();
            view.setControlsEnabled(technician, false);
        }, (c_2<Throwable>) a::a));
    }

    /**
     * Groups a questionnaire's responses by question text, ignoring case. For each group of two or
     * more, the first entry keeps its position, becomes MULTI_SELECTION and receives every
     * non-empty user response list of the group in order, and the other entries are removed. For
     * example, "Mood" at 0 with answer A and "mood" at 3 with answer B become one "Mood" entry at
     * 0 with answers A and B.
     */
    private void mergeDuplicateQuestions(QuestionnaireResponses response) {
        if (response != null) {
            Map<String, List<QuestionResponse>> questionsMap = new HashMap<>();
            for (QuestionResponse questionResponse : response.getQuestionResponses()) {
                    // Every response needs a non-null question, because the question is lowercased
                    // to form the group key.
                    String question = questionResponse.getQuestion().toLowerCase();
                    List<QuestionResponse> questionResponseList = questionsMap.get(question);
                    if (questionResponseList == null) {
                        questionResponseList = new ArrayList<>();
                    }
                    questionResponseList.add(questionResponse);
                    questionsMap.put(question, questionResponseList);
            }
            for (String key : questionsMap.keySet()) {
                List<QuestionResponse> questionResponseList = questionsMap.get(key);
                if (questionResponseList != null) {
                    if (questionResponseList.size() > 1) {
                        List<UserResponse> userResponseList = new ArrayList<>();
                        for(QuestionResponse questionResponse: questionResponseList) {
                            if (questionResponse.getUserResponses() != null && !questionResponse.getUserResponses().isEmpty()) {
                                userResponseList.addAll(questionResponse.getUserResponses());
                            }
                        }
                        // The first entry of a group is always the earliest in the list, so
                        // removing the whole group and inserting this entry at its old index keeps
                        // it in place.
                        QuestionResponse questionResponse = questionResponseList.get(0);
                        int index = response.getQuestionResponses().indexOf(questionResponse);
                        questionResponse.setAnswerType(QuestionAnswerType.MULTI_SELECTION.answerType);
                        questionResponse.setUserResponses(userResponseList);
                        response.getQuestionResponses().removeAll(questionResponseList);
                        response.getQuestionResponses().add(index, questionResponse);
                    }
                }
            }
        }
    }

    /**
     * Returns true when any scoring exercise in the version's content has the given measure
     * version ID; a null scoring list gives false.
     */
    private boolean hasMeasureVersion(Version version, int measureVersionId) {
        ArrayList<ExerciseType<ScoringTestContent>> scoringExercise = version.getContent().getScoringExercise();
        if (scoringExercise != null) {
            for (ExerciseType<ScoringTestContent> scoringTestContentExerciseType : scoringExercise) {
                if (scoringTestContentExerciseType.getTestContent().getMeasureVersionId() == measureVersionId) {
                    return true;
                }
            }
        }
        return false;
    }
}
