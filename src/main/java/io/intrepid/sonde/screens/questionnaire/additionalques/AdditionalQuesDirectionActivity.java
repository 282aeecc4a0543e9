/*
 * Shows a direction screen with a lightbulb icon and a fixed text. The questionnaire ids it was
 * started with are passed on to the sign-up questions screen when Continue is tapped. createIntent
 * is the only way the ids get in: they travel as a serializable extra and are read back only on
 * Continue.
 */
package io.intrepid.sonde.screens.questionnaire.additionalques;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import io.intrepid.sonde.base.BaseActivity2;
import io.intrepid.sonde.screens.questionnaire.SignUpQuestionsActivity;
import io.sonde.R;

/**
 * Tells the user that a few more questions follow, then opens them.
 */
public class AdditionalQuesDirectionActivity extends BaseActivity2 {

    /**
     * The key under which createIntent stores the ids and onContinueClicked reads them back. The
     * two must match.
     */
    private static final String EXTRA_QUESTIONNAIRE_IDS = "questionnaire_ids";

    /**
     * ArrayList is Serializable, so the list goes into the intent as a serializable extra.
     */
    public static Intent createIntent(Context context, ArrayList<String> questionnaireIds) {
        Intent intent = new Intent(context, AdditionalQuesDirectionActivity.class);
        intent.putExtra(EXTRA_QUESTIONNAIRE_IDS, questionnaireIds);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actvitiy_additional_ques_direction;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The shared direction layout's title is hidden on this screen.
        findViewById(R.id.title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.directions)).setText(R.string.additional_questions_directions);
        ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_icon_lightbulb);
        // Nothing is read from the intent until the user continues.
        findViewById(R.id.continue_button).setOnClickListener(v -> onContinueClicked());
    }

    @SuppressWarnings("unchecked")
    private void onContinueClicked() {
        // The cast only holds because createIntent stored an ArrayList of strings. If the activity
        // was started without the extra, null is passed on.
        ArrayList<String> questionnaireIds =
                (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_QUESTIONNAIRE_IDS);
        startActivity(SignUpQuestionsActivity.newIntent(this, questionnaireIds));
        // Finished so that back from the questions does not return to these directions.
        finish();
    }
}
