/*
 * isBadElckAllowed builds answer metadata for a user without a technician session and writes it to
 * a new file. onFileReady then clears the stored sign-up id, keeps the file as pendingFile and
 * starts the upload. The upload asks sondeApi for a URL, PUTs the file there with OkHttp and then
 * asks the view to move on. A failure is reported through showUploadError so the user can call
 * retryUpload, which resends pendingFile. onSessionStart deletes any pending file before the base
 * session logic runs.
 */
package io.intrepid.sonde.screens.questionnaire;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.UploadRequestBody;
import io.intrepid.sonde.models.UploadUrl;
import io.intrepid.sonde.screens.checkin.CheckinBasePresenter;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Saves the sign-up answers as a JSON metadata file. It then uploads that file to a URL the
 * sondeApi provides.
 */
public class SignUpQuestionsPresenterImpl extends CheckinBasePresenter<SignUpQuestionsView> implements SignUpQuestionsPresenter {

    /**
     * Used here only to clear the stored sign-up questionnaire id.
     */
    private PreferenceStore resultsStore;
    /**
     * The last answer file handed to onFileReady, kept so retryUpload can resend it. It is null
     * before the first file and after onSessionStart.
     */
    private File pendingFile;

    SignUpQuestionsPresenterImpl(SignUpQuestionsView view, PresenterDependencies presenterDependencies, CurrentExercise exercise, CheckinResultsMetadata metadata) {
        super(view, presenterDependencies, exercise, metadata);
        resultsStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }

    /**
     * Blocking PUT of the file. The local copy is deleted and the file returned only on a
     * successful HTTP status. It returns null otherwise, or if the call throws IOException.
     */
    private File uploadFile(File file, String url) {
        OkHttpClient client = new OkHttpClient();
        MediaType type = MediaType.parse("text");
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(type, file))
                .build();
        // try-with-resources closes the response on every path, including the early null return.
        try (Response resp = client.newCall(request).execute()) {
            if (resp.isSuccessful()) {
                // The local file is removed only once the server accepts it, so a failed attempt
                // keeps it on disk for retryUpload.
                FileUtils.deleteFileIfExists(file);
                m.a.a.a("Successfully uploaded file." + file.getName());
            } else {
                m.a.a.b("Failure transmitting file %s", file.getName());
                return null;
            }
            return file;
        } catch (IOException e) {
            m.a.a.a(e);
            return null;
        }
    }

    private void onFileReady(File file) {
        // The sign-up id is cleared before the upload result is known, so after a failed upload
        // the id is already gone while pendingFile still allows a retry.
        resultsStore.clearSignupQuestionnaireId();
        pendingFile = file;
        uploadAnswerFile(file);
    }

    private void uploadAnswerFile(File file) {
        UploadRequestBody uploadRequest = new UploadRequestBody();
        UploadRequestBody.UploadData uploadData = new UploadRequestBody.UploadData();
        uploadData.setType("QUESTIONNAIRE");
        String filePath = file.getName();
        // strip the ".un" suffix of unencrypted result files from the uploaded name
        int encryptedSuffixPosition = filePath.lastIndexOf(".un");
        // For example, "a1b2.un" gives "a1b2". A name with no ".un", or one that starts with it
        // (position 0), is sent unchanged. The match can fall anywhere in the name, not only at
        // its end.
        uploadData.setFileName(encryptedSuffixPosition > 0 ? filePath.substring(0, encryptedSuffixPosition) : filePath);
        uploadRequest.setUploadData(uploadData);
        disposables.b(
                sondeApi.requestUploadUrl(uploadRequest)
                        .d(resp -> { return ((UploadUrl) resp.getPayload()).getUrl(); })
                        .d((url) -> { return uploadFile(file, url); })
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingIndicatorObservable(view))
                        .a((c_2<File>) f -> m.a.a.a("!! uploaded answer file=%s ", f.getName()), (c_2<Throwable>) error -> {
                            m.a.a.a(error);
                            if (view != null) {
                                // An UnknownHostException maps to no_internet_error, and any other
                                // failure maps to error_uploading_questionnaire_data. The
                                // activity's dialog for this offers a retry.
                                view.showUploadError(error instanceof UnknownHostException ?
                                        R.string.no_internet_error : R.string.error_uploading_questionnaire_data);
                            }
                        }, () -> {
                            if (view != null) {
                                // The activity's setControlsEnabled ignores these flags and
                                // navigates home, so a completed upload ends the sign-up flow.
                                view.setControlsEnabled(false, false);
                            }
                        })
        );
    }

    @Override
    public void isBadElckAllowed() {
        disposables.b(userRepository.getUser()
                .a(applySchedulersObservable())
                .d(user -> {
                    // During a technician session no metadata is written. An empty-path File is
                    // passed on instead and still reaches onFileReady.
                    if (!user.isTechnicianLoggedIn()) {
                        populateMetadata(user, null);
                        // A random UUID gives each save its own file name, marked as an ANSWER
                        // file in the UNENCRYPTED state.
                        String answerFile = ResultsFile
                                .getFilePath(null, SondeApplication.getInstance(),
                                        UUID.randomUUID().toString(),
                                        "",
                                        ResultsFileType.ANSWER, ResultsFileState.UNENCRYPTED);
                        File file = FileUtils.saveMetadataAsJson(metadata, answerFile);
                        return file;

                    } else {
                        return new File("");
                    }
                })
                .a(file -> {
                    m.a.a.a("!! filePath ==" + file.toString());
                    onFileReady(file);
                }, (c_2<Throwable>) m.a.a::a));
    }


    @Override
    protected void populateMetadata(SondeUser user, Patient selectedPatient) {
        super.populateMetadata(user, selectedPatient);
        // The activity group start and end times are cleared after the base class fills in the
        // rest, so the saved metadata holds null for both.
        metadata.setActivityGroupStartTime(null);
        metadata.setActivityGroupEndTime(null);
    }

    @Override
    public void retryUpload() {
        // Does nothing until onFileReady has set a file.
        if (pendingFile != null) {
            uploadAnswerFile(pendingFile);
        }
    }

    @Override
    public void onSessionStart() {
        if (pendingFile != null) {
            // The file is deleted and forgotten before the base session starts, so a later retry
            // cannot resend answers from an earlier session.
            pendingFile.delete();
            pendingFile = null;
        }
        super.onSessionStart();
    }
}
