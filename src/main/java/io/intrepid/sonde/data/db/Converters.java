/*
 * Turns token details, study versions, question-prompt lists and language arrays into JSON text
 * with Gson and back again. The patient DAO uses the language pair on every write and read of its
 * languages column. Each method builds its own Gson and keeps no state between calls.
 */
package io.intrepid.sonde.data.db;

import com.google.gson.Gson;

import io.intrepid.sonde.data.model.StudyVersion;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.TokenDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Converters {

    public static String fromTokenDetailsToString(final TokenDetails tokenDetails) {
        return new Gson().toJson(tokenDetails);
    }

    public static TokenDetails fromStringToTokenDetails(final String tokenDetails) {
        return new Gson().fromJson(tokenDetails, TokenDetails.class);
    }

    public static String fromVersionToString(final StudyVersion studyVersion) {
        return new Gson().toJson(studyVersion);
    }

    public static StudyVersion fromStringToVersion(final String version) {
        return new Gson().fromJson(version, StudyVersion.class);
    }

    public static String fromQuestionPromptsToString(final List<QuestionPrompt> questionPrompts) {
        return new Gson().toJson(questionPrompts);
    }

    /**
     * Gson writes a null array as the text null, and fromStringToLanguages reads that text, or a
     * null string, back as a null array.
     */
    public static String fromLanguagesArrayToString(final String[] languages) {
        return new Gson().toJson(languages);
    }

    public static String[] fromStringToLanguages(final String languages) {
        return new Gson().fromJson(languages, String[].class);
    }

    /**
     * Parses the text as an org.json array, then gives each element's JSON text to Gson, so "[]"
     * gives an empty list. Malformed text raises JSONException, which is printed and turned into a
     * null return, so callers must handle null.
     */
    public static List<QuestionPrompt> fromStringToQuestionPrompts(final String questionPrompts) {
        try {
            final List<QuestionPrompt> questionPromptList = new ArrayList<>();
            final JSONArray jsonArray = new JSONArray(questionPrompts);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new Gson is created for every element, as in the other converters.
                final Gson gson = new Gson();
                final QuestionPrompt questionPrompt = gson.fromJson(jsonArray.get(i).toString(), QuestionPrompt.class);
                questionPromptList.add(questionPrompt);
            }
            return questionPromptList;
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
