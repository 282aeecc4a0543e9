/*
 * Checks with a plain Gson instance that JSON keys reach the model getters. It covers the three
 * snake_case keys on BaselineTestContent and the isChanged/isValid keys on Token, where a key
 * missing from the JSON must leave its flag false. Each test parses one literal string and asserts
 * the getters, so the tests share nothing but the Gson field.
 */
package io.intrepid.sonde.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SondeApplication is not in the build yet
public class GsonModelsTest {

    /**
     * A default Gson with no naming policy set, so the tests exercise how the model classes
     * themselves map keys to fields.
     */
    private final Gson gson = new Gson();

    @Test
    public void contentFieldsBindToTheirSnakeCaseKeys() {
        BaselineTestContent content = gson.fromJson(
                "{\"ahhh_directions\":\"Say ahhh\",\"ahhh_prompt\":\"ahhh\",\"pa_ta_ka_directions\":\"Repeat\"}",
                BaselineTestContent.class);

        assertEquals("Say ahhh", content.getAhhhDirections());
        assertEquals("ahhh", content.getAhhPrompt());
        assertEquals("Repeat", content.getPaTaKaDirections());
    }

    @Test
    public void tokenFlagsReadTheServerNamesAndDefaultToFalse() {
        Token token = gson.fromJson("{\"isChanged\":true,\"isValid\":true}", Token.class);

        assertTrue(token.isTokenChanged());
        assertTrue(token.isTokenValid());
        // The JSON has no key for the deleted flag, so this passes only if an unset boolean stays
        // false.
        assertFalse(token.isTokenDeleted());
    }
}
