/*
 * Presenter for the focus directions step. Before handing the exercise on, pushExercise finds the
 * stored focus exercise whose activity id matches and resets its saved progress to zero. The
 * exercise presenter reads that progress as its current run, so the reset makes it start again
 * from the first run. The two getters swap in a hard-coded directions text or color word for each
 * listed language and otherwise return the caller's value, which is how the default text passes
 * through for English or any other language.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.ArrayList;

class FocusDirectionsPresenter extends ExercisePresenter<FocusLowLoadView>
        implements FocusLowLoadPresenter {

    /**
     * Built from the application's API client, user DAO and a new mapper. Here it is only used to
     * read and write the selected study version.
     */
    private final UserRepositoryImpl studyRepository;

    FocusDirectionsPresenter(FocusLowLoadView view, PresenterDependencies presenterDependencies, CurrentExercise exercise) {
        super(view, presenterDependencies, exercise);
        studyRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
    }

    @Override
    protected void pushExercise(CurrentExercise currentExercise) {
        // The version is edited in place and then written back through setSelectedStudyVersion, so
        // the reset persists.
        Version studyVersion = studyRepository.getSelectedStudyVersion();
        ArrayList<ExerciseType<FocusTestContent>> focusExercise = studyVersion.getContent().getFocusExercise();

        // Reset the progress of the matching focus exercise
        for (int i = 0; i < focusExercise.size(); i ++) {
            // The stored entry's id is the receiver of equals, so a null id on the current
            // exercise simply never matches.
            if (focusExercise.get(i).getActivityId().equals(currentExercise.getActivityId())) {
                focusExercise.get(i).getTestContent().setFocusExerciseProgress(0);
                studyRepository.setSelectedStudyVersion(studyVersion);
                break;
            }
        }

        // Delegation to the base class happens after the reset, whether or not a match was found.
        super.pushExercise(currentExercise);
    }

    @Override
    public String getDirectionsText(String directionsText) {
        // The language comes from the current exercise, not from the argument, and a null language
        // would throw NullPointerException in the string switch.
        switch (getCurrentExercise().getLanguage()) {
            case "HINDI":
                // Each case returns a fixed string held as Unicode escapes, so directions for
                // these languages do not come from resources and must be edited here.
                directionsText = "\u0928\u093f\u092e\u094d\u0928\u0932\u093f\u0916\u093f\u0924 \u092a\u093e\u0920 \u0915\u093e \u0930\u0902\u0917 \u091c\u093c\u094b\u0930 \u0938\u0947 \u092c\u094b\u0932\u0947\u0902\u0964 \u0909\u0926\u093e\u0939\u0930\u0923 \u0915\u0947 \u0932\u093f\u090f, \u091c\u092c \u0906\u092a\u0915\u094b \u0928\u0940\u0932\u093e \u0926\u093f\u0916\u093e\u0908 \u0926\u0947, \u0924\u094b '\u0928\u0940\u0932\u093e' \u092c\u094b\u0932\u0947\u0902\u0964";
                break;
            case "MARATHI":
                directionsText = "\u0916\u093e\u0932\u0940\u0932 \u092e\u091c\u0915\u0941\u0930\u093e\u091a\u093e \u0930\u0902\u0917 \u092e\u094b\u0920\u094d\u092f\u093e\u0928\u0947 \u092e\u094d\u0939\u0923\u093e. \u0909\u0926\u093e\u0939\u0930\u0923\u093e\u0930\u094d\u0925, \u091c\u0947\u0935\u094d\u0939\u093e \u0924\u0941\u092e\u094d\u0939\u093e\u0932\u093e \u0928\u093f\u0933\u093e \u0926\u093f\u0938\u0947\u0932 \u0924\u0947\u0935\u094d\u0939\u093e '\u0928\u093f\u0933\u093e' \u092e\u094d\u0939\u0923\u093e.";
                break;
            case "KANNADA":
                directionsText = "\u0c95\u0cc6\u0cb3\u0c97\u0cbf\u0ca8 \u0caa\u0ca0\u0ccd\u0caf\u0ca6 \u0cac\u0ca3\u0ccd\u0ca3\u0cb5\u0ca8\u0ccd\u0ca8\u0cc1 \u0c9c\u0ccb\u0cb0\u0cbe\u0c97\u0cbf \u0cb9\u0cc7\u0cb3\u0cbf. \u0c89\u0ca6\u0cbe\u0cb9\u0cb0\u0ca3\u0cc6\u0c97\u0cc6, \u0ca8\u0cc0\u0cb5\u0cc1 \u0ca8\u0cc0\u0cb2\u0cbf \u0cac\u0ca3\u0ccd\u0ca3\u0cb5\u0ca8\u0ccd\u0ca8\u0cc1 \u0ca8\u0ccb\u0ca1\u0cbf\u0ca6\u0cbe\u0c97, '\u0ca8\u0cc0\u0cb2\u0cbf' \u0c8e\u0c82\u0ca6\u0cc1 \u0cb9\u0cc7\u0cb3\u0cbf.";
                break;
            case "MALAYALAM":
                directionsText = "\u0d07\u0d28\u0d3f\u0d2a\u0d4d\u0d2a\u0d31\u0d2f\u0d41\u0d28\u0d4d\u0d28 \u0d35\u0d3e\u0d1a\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d28\u0d3f\u0d31\u0d02 \u0d09\u0d1a\u0d4d\u0d1a\u0d24\u0d4d\u0d24\u0d3f\u0d7d \u0d2a\u0d31\u0d2f\u0d41\u0d15. \u0d09\u0d26\u0d3e\u0d39\u0d30\u0d23\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d, \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d7e \u0d28\u0d40\u0d32 \u0d15\u0d3e\u0d23\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d7e, '\u0d28\u0d40\u0d32' \u0d0e\u0d28\u0d4d\u0d28\u0d4d \u0d2a\u0d31\u0d2f\u0d41\u0d15.";
                break;
            case "BENGALI":
                directionsText = "\u09a8\u09bf\u099a\u09c7\u09b0 \u09b2\u09c7\u0996\u09be\u09b0 \u09b0\u0982 \u099c\u09cb\u09b0\u09c7 \u09ac\u09b2\u09c1\u09a8\u0964 \u0989\u09a6\u09be\u09b9\u09b0\u09a3\u09b8\u09cd\u09ac\u09b0\u09c2\u09aa, \u0986\u09aa\u09a8\u09bf \u09af\u0996\u09a8 \u09a8\u09c0\u09b2 \u09a6\u09c7\u0996\u09a4\u09c7 \u09aa\u09be\u09a8, \u09a4\u0996\u09a8 \u09ac\u09b2\u09c1\u09a8 '\u09a8\u09c0\u09b2\u0964'";
                break;
            case "TAMIL":
                directionsText = "\u0baa\u0bbf\u0ba9\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0b89\u0bb0\u0bc8\u0baf\u0bbf\u0ba9\u0bcd \u0ba8\u0bbf\u0bb1\u0ba4\u0bcd\u0ba4\u0bc8 \u0b89\u0bb0\u0b95\u0bcd\u0b95\u0b9a\u0bcd \u0b9a\u0bca\u0bb2\u0bcd\u0bb2\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd. \u0b89\u0ba4\u0bbe\u0bb0\u0ba3\u0bae\u0bbe\u0b95, \u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0ba8\u0bc0\u0bb2\u0ba4\u0bcd\u0ba4\u0bc8\u0baa\u0bcd \u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd\u0baa\u0bcb\u0ba4\u0bc1, '\u0ba8\u0bc0\u0bb2\u0bae\u0bcd' \u0b8e\u0ba9\u0bcd\u0bb1\u0bc1 \u0b9a\u0bca\u0bb2\u0bcd\u0bb2\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd.";
                break;
            case "TELUGU":
                directionsText = "\u0c15\u0c3f\u0c02\u0c26\u0c3f \u0c35\u0c1a\u0c28\u0c02 \u0c2f\u0c4a\u0c15\u0c4d\u0c15 \u0c30\u0c02\u0c17\u0c41\u0c28\u0c41 \u0c2c\u0c3f\u0c17\u0c4d\u0c17\u0c30\u0c17\u0c3e \u0c1a\u0c46\u0c2a\u0c4d\u0c2a\u0c02\u0c21\u0c3f. \u0c09\u0c26\u0c3e\u0c39\u0c30\u0c23\u0c15\u0c41, \u0c2e\u0c40\u0c30\u0c41 \u0c28\u0c40\u0c32\u0c02 \u0c30\u0c02\u0c17\u0c41\u0c28\u0c41 \u0c1a\u0c42\u0c38\u0c3f\u0c28\u0c2a\u0c4d\u0c2a\u0c41\u0c21\u0c41, '\u0c28\u0c40\u0c32\u0c02' \u0c05\u0c28\u0c3f \u0c1a\u0c46\u0c2a\u0c4d\u0c2a\u0c02\u0c21\u0c3f.";
                break;
            case "GUJARATI":
                directionsText = "\u0aa8\u0ac0\u0a9a\u0ac7\u0aa8\u0abe \u0ab2\u0a96\u0abe\u0aa3\u0aa8\u0acb \u0ab0\u0a82\u0a97 \u0aae\u0acb\u0a9f\u0ac7\u0aa5\u0ac0 \u0a95\u0ab9\u0acb. \u0a89\u0aa6\u0abe\u0ab9\u0ab0\u0aa3 \u0aa4\u0ab0\u0ac0\u0a95\u0ac7, \u0a9c\u0acd\u0aaf\u0abe\u0ab0\u0ac7 \u0aa4\u0aae\u0ac7 \u0ab5\u0abe\u0aa6\u0ab3\u0ac0 \u0a9c\u0ac1\u0a93 \u0a9b\u0acb, \u0aa4\u0acd\u0aaf\u0abe\u0ab0\u0ac7 '\u0ab5\u0abe\u0aa6\u0ab3\u0ac0' \u0a95\u0ab9\u0acb.";
                break;
        }
        return directionsText;
    }

    @Override
    public int getSavedPosition() {
        // Always returns the resource id R.string.directions, whatever the exercise or state.
        return R.string.directions;
    }

    @Override
    public String getColorWord(String colorWord) {
        switch (getCurrentExercise().getLanguage()) {
            case "HINDI":
                // Like the directions, these words are literals in code rather than resources.
                colorWord = "\u0928\u0940\u0932\u093e";
                break;
            case "MARATHI":
                colorWord = "\u0928\u093f\u0933\u093e";
                break;
            case "KANNADA":
                colorWord = "\u0ca8\u0cc0\u0cb2\u0cbf";
                break;
            case "MALAYALAM":
                colorWord = "\u0d28\u0d40\u0d32";
                break;
            case "BENGALI":
                colorWord = "\u09a8\u09c0\u09b2";
                break;
            case "TAMIL":
                colorWord = "\u0ba8\u0bc0\u0bb2\u0ba4\u0bcd\u0ba4\u0bc8\u0baa\u0bcd";
                break;
            case "TELUGU":
                colorWord = "\u0c28\u0c40\u0c32\u0c02";
                break;
            case "GUJARATI":
                colorWord = "\u0ab5\u0abe\u0aa6\u0ab3\u0ac0";
                break;
        }
        return colorWord;
    }

}
