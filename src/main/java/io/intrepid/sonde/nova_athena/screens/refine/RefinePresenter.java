/*
 * Presents the refine screen for one inference measure. It shows the measure, builds the slider's
 * labelled stops from the user's stored copy of that measure, and turns the chosen slider value
 * into a questionnaire request that is written out as a JSON file. loadMeasure must run before
 * onMeasureDisplayed, because it stores the measure that the latter matches against the user's
 * measures. submitRefinedScore fetches the user and builds the request with buildUploadRequest,
 * which calls fillStudyInfo. When the request has a study name, it also adds the patient session's
 * exercise id. It then writes the result with saveRequestToFile.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.UserResponse;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.QuestionnaireUploadRequest;
import io.intrepid.sonde.nova_athena.models.RefineParts;
import io.intrepid.sonde.nova_athena.models.Resource;
import io.intrepid.sonde.nova_athena.models.ResourceLink;
import io.intrepid.sonde.nova_athena.models.refine.QuestionnaireData;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RefinePresenter extends BasePresenter<MeasureDetailView> implements
    MeasureDetailPresenter {

  /**
   * Both repositories are built from the application singleton's API client and database when the
   * presenter is created, so the application instance must already exist by then.
   */
  private UserRepository userRepository =
      new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
          SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

  private final PatientSessionRepositoryImpl patientSessionRepository =
      new PatientSessionRepositoryImpl(
          SondeRetrofitClient.getApi(SondeApplication.getInstance()),
          SondeApplication.getInstance().getDatabase().patientExerciseDao(),
          new PatientSessionMapper());
  /**
   * Set by loadMeasure and read by onMeasureDisplayed; it is null until loadMeasure has run.
   */
  private InferenceMeasure measure;

  public RefinePresenter(MeasureDetailView view, PresenterDependencies dependencies) {
    super(view, dependencies);
  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();
  }

  @Override
  public void loadMeasure(InferenceMeasure measure) {
    // Stored before anything else so that onMeasureDisplayed can match it later; the start event
    // is then logged asynchronously by trackMeasureStart.
    this.measure = measure;
    view.showMeasure(measure);
    trackMeasureStart(measure.getLabel());
  }

  /**
   * Works from the measure argument rather than the stored field. The chain fetches the user and
   * builds the request. Only when the request carries a study name does it read the selected
   * version's patient session. The request that comes out is written to a file named after
   * measure.getId().
   */
  @Override
  public void submitRefinedScore(final InferenceMeasure measure, final int value) {
    f.b.b0.b disposable = userRepository.getUser()
        .a((e_2<SondeUser, y<QuestionnaireUploadRequest>>) sondeUser -> {
          QuestionnaireUploadRequest questionnaireUploadRequest = buildUploadRequest(measure,
              value, sondeUser);
          // fillStudyInfo leaves the study name unset when no scoring exercise matches the measure
          // or when it hits any exception, and such a request goes on unchanged with no session
          // lookup.
          if (questionnaireUploadRequest.getStudyName() == null) {
            return u.b(questionnaireUploadRequest);
          }

          // The selected version is read again here; its session id picks the patient session
          // whose exercise id is copied onto the request.
          Version version = userRepository.getSelectedStudyVersion();
          // Attach the session's exercise id; on failure upload the request without it
          return patientSessionRepository.getPatientSession(version.getSessionId())
              .d((e_2<PatientSession, QuestionnaireUploadRequest>) session -> {
                questionnaireUploadRequest.setExerciseId(session.getExerciseId());
                return questionnaireUploadRequest;
              })
              .f((e_2<Throwable, QuestionnaireUploadRequest>) throwable ->
                  questionnaireUploadRequest);
        })
        .a(applySchedulersObservable())
        .a((f.b.d0.c_2<QuestionnaireUploadRequest>) request -> {
          // The file is named by measure id and FileOutputStream truncates, so a later submission
          // for the same measure on the same screen replaces the earlier file.
          saveRequestToFile(request, measure.getId());
        }, (f.b.d0.c_2<Throwable>) m.a.a::a);
    // Kept in the presenter's disposables alongside its other subscriptions.
    disposables.b(disposable);
  }

  /**
   * Falls back to a new Measure when none of the user's measures shares the loaded measure's id,
   * so the bounds then come from that object's defaults. With lower bound L and links labelled A
   * (upper 40) and B (upper 100), the parts are (L,0), (A,40), (B,100); with no links they are
   * (L,0), (U,100), where U is the upper bound.
   */
  @Override
  public void onMeasureDisplayed() {
    Measure userMeasure = new Measure();
    Measure measures[] = dataStore.getUserMeasures();
    // Stops at the first user measure with an equal measure id.
    for (Measure mx : measures) {
      if (measure.getMeasureId().equals(mx.getMeasureId())) {
        userMeasure = mx;
        break;
      }
    }

    ArrayList<RefineParts> refineParts = new ArrayList<RefineParts>();
    Resource resource = userMeasure.getResource();
    List<ResourceLink> resourceLinks;
    // A missing resource is treated like one with no links.
    if (resource != null) {
      resourceLinks = resource.getResourceLinks();
    } else {
      resourceLinks = new ArrayList<ResourceLink>();
    }
    //Set the left most bound key
    RefineParts rp = new RefineParts();
    rp.setBoundKey(userMeasure.getLowerBound());
    rp.setBoundValue(0);
    refineParts.add(rp);

    // Without links the slider has just two stops, the measure's lower and upper bounds at 0 and
    // 100.
    if (resourceLinks.size() == 0) {
      rp = new RefineParts();
      rp.setBoundKey(userMeasure.getUpperBound());
      rp.setBoundValue(100);
      refineParts.add(rp);
    } else {
      // Each link adds a stop keyed by its label at its own upper bound, in the list's order.
      for (int i = 0; i < resourceLinks.size(); i++) {
        ResourceLink rl = resourceLinks.get(i);
        rp = new RefineParts();
        rp.setBoundKey(rl.getLabel());
        rp.setBoundValue(rl.getUpperBound());
        refineParts.add(rp);
      }
    }

    view.setRefineParts(refineParts);

  }

  /**
   * Assembles the request from device details, the user, the measure and the selected study
   * version. Every timestamp is a separate nowIsoUtc call made while building, so start and end
   * times all fall at build time and differ only by the time between calls.
   */
  private QuestionnaireUploadRequest buildUploadRequest(InferenceMeasure measure, int value,
      SondeUser sondeUser) {
    Version version = userRepository.getSelectedStudyVersion();
    QuestionnaireUploadRequest questionnaireUploadRequest = new QuestionnaireUploadRequest();

    questionnaireUploadRequest.setDeviceCurrentYear(DateTimeUtils.currentYear());
    questionnaireUploadRequest.setManufacturer(Build.MANUFACTURER);
    questionnaireUploadRequest.setDeviceCurrentDateTime(DateTimeUtils.nowIsoUtc());
    questionnaireUploadRequest.setStartTime(DateTimeUtils.nowIsoUtc());
    questionnaireUploadRequest.setEndTime(DateTimeUtils.nowIsoUtc());
    questionnaireUploadRequest.setActivityGroupStartTime(DateTimeUtils.nowIsoUtc());
    questionnaireUploadRequest.setActivityGroupEndTime(DateTimeUtils.nowIsoUtc());
    questionnaireUploadRequest.setPerformedActivityGroupId(version.getPerformedActivityGroupId());
    questionnaireUploadRequest.setDeviceModel(Build.MODEL);
    questionnaireUploadRequest.setSystemVersion(String.valueOf(Build.VERSION.RELEASE));
    questionnaireUploadRequest.setDeviceTimeZone(DateTimeUtils.getTimeZoneId());
    questionnaireUploadRequest
        .setDeviceNumberOfProcessors(String.valueOf(Runtime.getRuntime().availableProcessors()));
    questionnaireUploadRequest.setDeviceLanguage(Locale.getDefault().getDisplayLanguage());
    questionnaireUploadRequest.setDeviceLocalCountryCode(
        PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance().getApplicationContext()));
    questionnaireUploadRequest.setDateOfBirth(
        DateTimeUtils.normalizeDateString(sondeUser.getYearOfBirth()));
    questionnaireUploadRequest.setGender(sondeUser.getGender());
    questionnaireUploadRequest.setAppVersionId("Cronus_8.3.0");
    questionnaireUploadRequest.setUserId(measure.getUserId());
    questionnaireUploadRequest.setMeasureId(measure.getMeasureId());
    questionnaireUploadRequest.setToken(sondeUser.getToken().getTokenName());

    // Study name, study version and access code are filled here, with the study id used for both
    // the name and the access code.
    fillStudyInfo(questionnaireUploadRequest, measure.getMeasureId(), version);

    questionnaireUploadRequest.setMeasureVersionId(measure.getMeasureVersionId());
    questionnaireUploadRequest.setRefinementOfInferenceId(measure.getId());

    questionnaireUploadRequest.setTokenVersion(sondeUser.getTokenDetails().getTokenVersion());
    questionnaireUploadRequest.setSchemaVersion("v4");

    questionnaireUploadRequest.setDomain(PhoneUtils.normalizeOrNull(sondeUser.getUserIdentifier()));

    // The slider value becomes the only user response of a single slider question, which is
    // wrapped in a single questionnaire entry.
    List<UserResponse> userResponseList = new ArrayList<>();
    UserResponse userResponse = new UserResponse(null, value);
    userResponseList.add(userResponse);

    QuestionResponse questionResponse =
        new QuestionResponse(false, 1, DateTimeUtils.nowIsoUtc(),
            DateTimeUtils.nowIsoUtc(), "Choose your range", "slider", userResponseList);

    List<QuestionResponse> questionResponseList = new ArrayList<>();
    questionResponseList.add(questionResponse);

    QuestionnaireData questionnaireData = new QuestionnaireData();

    questionnaireData.setQuestionResponsesList(questionResponseList);
    questionnaireData.setQuestionnaireStartTime(DateTimeUtils.nowIsoUtc());
    questionnaireData.setQuestionnaireEndTime(DateTimeUtils.nowIsoUtc());
    questionnaireData.setQuestionnaireId(measure.getQuestionnaire().getQuestionnaireId());
    // A random UUID per call gives each submission its own response id, even for the same measure.
    questionnaireData.setQuestionnaireResponseId(UUID.randomUUID().toString());
    questionnaireData.setTestType(measure.getQuestionnaire().getTitle());

    ArrayList<QuestionnaireData> questionnaireDataList = new ArrayList<>();
    questionnaireDataList.add(questionnaireData);

    questionnaireUploadRequest.setQuestionnaire_data(questionnaireDataList);
    return questionnaireUploadRequest;
  }

  /**
   * Sets study fields only when a scoring exercise in the version's content has this measure id,
   * and the first match wins. Any exception inside is swallowed, such as null content or a version
   * index that Integer.parseInt rejects. Whatever was set before the exception stays: a version
   * index of "abc" leaves the study name set but no version id or access code.
   */
  private void fillStudyInfo(QuestionnaireUploadRequest questionnaireUploadRequest,
      Integer measureId, Version version) {
    try {
      List<ExerciseType<ScoringTestContent>> scoringExercise = version.getContent()
          .getScoringExercise();
      for (ExerciseType<ScoringTestContent> scoringTestContentExerciseType : scoringExercise) {
        if (scoringTestContentExerciseType.getTestContent().getMeasureId().equals(measureId)) {
          questionnaireUploadRequest.setStudyName(version.getStudyId());
          questionnaireUploadRequest.setStudyVersionId(Integer.parseInt(version.getVersionIndex()));
          questionnaireUploadRequest.setAccessCode(version.getStudyId());
          break;
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Serializes with Gson using lower-case-with-underscores naming, so a field deviceModel is
   * written as device_model, and encodes the JSON as UTF-8. Write errors are only printed, and the
   * File is returned whether or not the write succeeded.
   */
  private File saveRequestToFile(QuestionnaireUploadRequest request, String measureId) {
    String fileName = answersFilePath(measureId);
    Gson gson = new GsonBuilder().setFieldNamingPolicy(
        FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
    String json = gson.toJson(request);
    File newFile = new File(fileName);
    try (FileOutputStream fos = new FileOutputStream(newFile)) {
      fos.write(json.getBytes("UTF-8"));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return newFile;
  }

  /**
   * Builds screenName/name.answers: screen name S and id 42 give S/42.answers.
   */
  private String answersFilePath(String name) {
    return this.view.getScreenName() + "/" + name + ".answers";
  }

  /**
   * Fetches the user asynchronously and logs a refine_screen event with the user id, the measure
   * label and the performed activity group id. That id comes from the selected version as read
   * when the user arrives, not when tracking starts.
   */
  private void trackMeasureStart(final String measureName) {
    disposables.b(userRepository.getUser().a(applySchedulersObservable())
        .a((f.b.d0.c_2<SondeUser>) user -> {
          AnalyticsTracker.getInstance().logEvent("refine_screen",
              new EventParam("user_id", String.valueOf(user.getUserId())),
              new EventParam("measure_name", measureName),
              new EventParam("performed_activity_group_id",
                  userRepository.getSelectedStudyVersion().getPerformedActivityGroupId())
          );
        }, (f.b.d0.c_2<Throwable>) m.a.a::a));
  }
}
