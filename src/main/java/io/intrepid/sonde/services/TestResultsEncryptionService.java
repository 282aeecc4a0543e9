/*
 * Turns a finished exercise into encrypted result files ready for upload. Each intent carries
 * results metadata, an optional raw recording path, the user mode and a technician flag. Unless
 * the metadata is for a check-in, the raw recording is encrypted first. The metadata is then
 * written as JSON under the same UUID and encrypted. Each encrypted file is recorded as a
 * ResultsFile row, owned by the participant or, for technicians, by the patient id looked up for
 * the site. Once both steps finish, SCORE mode starts the export service if a network is
 * available, and any other mode enqueues a background data sync.
 */
package io.intrepid.sonde.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import f.b.b0.a;
import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.e.StringCipher;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.exportdata.DataSyncScheduler;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.GeneralResultsMetadata;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.PhoneUtils;

import java.io.File;
import java.util.UUID;

public class TestResultsEncryptionService extends IntentService {
    private static final String EXTRA_EXERCISE_META = "metadata";
    private static final String ANSWERS_EXTENSION = "wav";
    private static final String EXTRA_RAW_FILE = "rawFilename";
    private static final String EXTRA_USER_MODE = "extraUserMode";
    private static final String EXTRA_IS_TECHNICIAN_LOGGED_IN = "extraIsTechnicianLoggedIn";

    /**
     * Holds the processing subscription started in onHandleIntent.
     */
    a disposables = new a();

    public TestResultsEncryptionService() {
        super(TestResultsEncryptionService.class.getSimpleName());
    }

    public static Intent createIntent(Context context, GeneralResultsMetadata resultsMetadata, String fileUri, String userMode, boolean isTechnicianLoggedIn) {
        Intent intent = new Intent(context, TestResultsEncryptionService.class);
        intent.putExtra(EXTRA_EXERCISE_META, resultsMetadata);
        intent.putExtra(EXTRA_USER_MODE, userMode);
        intent.putExtra(EXTRA_IS_TECHNICIAN_LOGGED_IN, isTechnicianLoggedIn);

        // Without a path, no raw-file extra is stored, and loadRawFile later returns null.
        if (fileUri != null) {
            intent.putExtra(EXTRA_RAW_FILE, fileUri);
        }
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeneralResultsMetadata metadata = intent.getParcelableExtra(EXTRA_EXERCISE_META);
        // This call also writes the raw record name into the metadata, so it must run before the
        // metadata is serialized to JSON.
        io.intrepid.sonde.models.ResultsFile wavFile = loadRawFile(intent, metadata);
        // For a technician session, StringCipher decrypts the year of birth and the domain before
        // the metadata is written. The decrypted year of birth goes into the date of birth field,
        // and the domain passes through PhoneUtils.normalizeOrNull.
        if(intent.getBooleanExtra(EXTRA_IS_TECHNICIAN_LOGGED_IN, false)) {
            metadata.setDateOfBirth(StringCipher.getInstance().decrypt(metadata.getYearOfBirth()));
            metadata.setDomain(PhoneUtils.normalizeOrNull(StringCipher.getInstance().decrypt(metadata.getDomain())));
        }
        // The raw file step runs before the metadata step, which receives the raw file's UUID so
        // that both files share it. With no raw file, null is passed and createMetadataFile
        // generates a random UUID.
        f.b.b0.b disposable = encryptRawFile(wavFile, metadata, ANSWERS_EXTENSION, intent.getStringExtra(EXTRA_USER_MODE))
                .a((e_2) ((e_2<Boolean, y>) data -> encryptMetadata(metadata, wavFile == null ? null : wavFile.getUuid(), intent.getStringExtra(EXTRA_USER_MODE))))
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(data -> {
                    // The user mode is compared with the SCORE name ignoring case. In SCORE mode
                    // the export service is started only when a network is available; otherwise no
                    // upload is started here.
                    if (intent.getStringExtra(EXTRA_USER_MODE).equalsIgnoreCase(UserMode.SCORE.toString())) {
                        if (ApiHelper.isNetworkAvailable(this)) {
                            startService(TestResultsExportService.createIntent(this));
                        }
                    } else {
                        // With KEEP, WorkManager leaves an already queued sync in place instead of
                        // replacing it.
                        DataSyncScheduler.enqueueSync(ExistingWorkPolicy.KEEP);
                    }
                }, (c_2<Throwable>) m.a.a::a);
        disposables.b(disposable);
    }

    private io.intrepid.sonde.models.ResultsFile loadRawFile(Intent intent, GeneralResultsMetadata metadata) {
        io.intrepid.sonde.models.ResultsFile wavFile = null;
        // A raw file is used only when both the metadata and the path extra are present.
        if (metadata != null) {
            if (intent.hasExtra(EXTRA_RAW_FILE)) {
                wavFile = new io.intrepid.sonde.models.ResultsFile(new File(intent.getStringExtra(EXTRA_RAW_FILE)));
                // Copies the file ids from the metadata onto the file, then writes the file's
                // record name back into the metadata as its raw data name.
                wavFile.setFileIdData(metadata.getFileIds());
                metadata.setRawDataName(wavFile.getRecordName());
            }
        }
        return wavFile;
    }

    private u<Boolean> encryptRawFile(final io.intrepid.sonde.models.ResultsFile wavFile, final GeneralResultsMetadata metadata, final String extension, final String userMode) {
        // Check-in results have no recording, so this step completes with true and nothing is
        // encrypted or stored for a raw file.
        if (metadata != null && metadata instanceof CheckinResultsMetadata) {
            return u.b(true);
        }

        // Other metadata needs a raw file here. With wavFile null the call below throws, the catch
        // turns that into a failed result, and the metadata step is never reached.
        try {
            final File encryptedWav = encryptFile(wavFile, metadata, extension);
            return encryptWithUser(metadata, wavFile.getFileType(), encryptedWav);

        } catch (Exception e) {
            m.a.a.a(e, "Failure encrypting raw file");
            FirebaseCrashlytics.getInstance().recordException(e);
            return u.a(e);
        }
    }

    private u<Boolean> encryptMetadata(GeneralResultsMetadata metadata, String uuid, String userMode) {
        try {
            // The metadata is first written as plain JSON; encryptFile deletes that plain file
            // once the encrypted copy exists.
            final io.intrepid.sonde.models.ResultsFile meta = createMetadataFile(metadata, uuid, userMode);
            File file = encryptFile(meta, metadata, meta.getFileType().getExtension());
            return encryptWithUser(metadata, meta.getFileType(), file);
        } catch (Exception e) {
            m.a.a.a(e, "Failure encrypting metadata file");
            FirebaseCrashlytics.getInstance().recordException(e);
            return u.a(e);
        }
    }

    private u<Boolean> encryptWithUser(final GeneralResultsMetadata metadata, final ResultsFileType resultsFileType, final File encryptedFile) {
        UserRepository repository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());

        // siteId is null when the metadata has no site id; otherwise it is parsed into a Long for
        // the stored row.
        final Long siteId = metadata.getSiteId() == null ? null :
                Long.valueOf(metadata.getSiteId());
        return repository.getUser()
                .a((e_2) ((e_2<SondeUser, y>) user -> {
                    // Technician sessions record files under the patient id found for the
                    // site-specific id and site id. Participant sessions use the user's own id.
                    if (user.isTechnicianLoggedIn()) {
                        PatientRepositoryImpl patientRepository = new PatientRepositoryImpl(
                                SondeApplication.getInstance().getDatabase().patientDao()
                        );
                        return patientRepository.
                                getPid(metadata.getSiteSpecificId(), metadata.getSiteId())
                                .a((e_2) ((e_2<Long, y>) pid -> u.b(buildResultsFile(pid, metadata, resultsFileType, encryptedFile, siteId, user))));
                    } else {
                        return u.b(buildResultsFile(Long.valueOf(user.getUserId()), metadata, resultsFileType, encryptedFile, siteId, user));
                    }
                }))
                .a((e_2<ResultsFile, y<? extends Boolean>>) resultsFile -> new ResultsFileRepositoryImpl(
                        SondeApplication.getInstance().getDatabase().resultsFileDao())
                        .insertResultFile(resultsFile));
    }

    private ResultsFile buildResultsFile(Long id,
                                         GeneralResultsMetadata metadata,
                                         ResultsFileType fileType,
                                         File file,
                                         Long siteId,
                                         SondeUser user) {
        // The row is marked ENCRYPTED and tagged with the uploader role ("technician" or
        // "participant"), the user id and the ELCK result code.
        return new ResultsFile(
                id,
                file.getName(),
                file.getAbsolutePath(),
                fileType,
                ResultsFileState.ENCRYPTED,
                siteId,
                getStudyIdForResultsFile(user, metadata),
                metadata.getExerciseId(),
                String.valueOf(metadata.getActivityId()),
                String.valueOf(metadata.getTaskId()),
                user.isTechnicianLoggedIn() ? "technician" : "participant",
                user.getUserId(),
                computeElckResult(metadata));
    }


    /**
     * A participant's file loses its study id when the activity id appears among the user measures
     * kept in shared preferences. Technician files always keep the study id from the metadata.
     */
    private String getStudyIdForResultsFile(SondeUser user,
                                            GeneralResultsMetadata metadata) {
        String studyId = metadata.getStudyId();
        if (!user.isTechnicianLoggedIn() &&
                ExerciseHelper.containsActivityId(
                        SharedPreferenceStore.getInstance(SondeApplication.getInstance()).getUserMeasures(),
                        metadata.getActivityId())) {
            studyId = null;
        }
        return studyId;
    }

    /**
     * Result codes: 0 when the sample is not flagged bad (flag null or false), 2 when it is bad on
     * the last allowed attempt, and 1 when it is bad with attempts left. For example, with max
     * attempts 3, attempt 3 gives 2 and attempt 1 gives 1. The attempt counts are unboxed only on
     * the bad-sample path, so they must be non-null there.
     */
    private int computeElckResult(GeneralResultsMetadata resultsMetadata) {
        int elckResult = 0;
        if (resultsMetadata.getElckBadSample() != null && resultsMetadata.getElckBadSample()) {
            if (resultsMetadata.getElckMaxAttempts().intValue() == resultsMetadata.getElckAttempt().intValue()) {
                elckResult = 2;
            } else {
                elckResult = 1;
            }
        }
        return elckResult;
    }

    /**
     * The plain source file is deleted only after encryption returns. If encryption throws, the
     * delete is skipped and the plain file remains on disk.
     */
    private File encryptFile(io.intrepid.sonde.models.ResultsFile wavFile, GeneralResultsMetadata metadata, String extension) throws Exception {
        final File encryptedFile = FileEncryptor.encryptResultsFile(TestResultsEncryptionService.this, wavFile.getFile(), metadata, extension);
        wavFile.delete();
        return encryptedFile;
    }

    private io.intrepid.sonde.models.ResultsFile createMetadataFile(GeneralResultsMetadata metadata, String dataUuid, String userMode) throws Exception {
        // Check-in metadata is stored as an ANSWER file, and all other metadata as META.
        final ResultsFileType metadataType =
                metadata instanceof CheckinResultsMetadata ?
                        ResultsFileType.ANSWER : ResultsFileType.META;
        final String metaUri = io.intrepid.sonde.models.ResultsFile.getFilePath(
                userMode,
                this,
                dataUuid == null ? UUID.randomUUID().toString() : dataUuid,
                "",
                metadataType,
                ResultsFileState.UNENCRYPTED);

        FileUtils.saveMetadataAsJson(metadata, metaUri);
        return new io.intrepid.sonde.models.ResultsFile(new File(metaUri));
    }
}
