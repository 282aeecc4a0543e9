/*
 * Shows the finished-set screen, titled from an intent extra. A tap on the navigation layout
 * reaches the presenter, which resets stored progress and then calls back onGoButtonClicked to
 * open the home screen.
 */
package io.intrepid.sonde.screens.setcompleted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragmentWithHelper;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.TechnicianResultActivity;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class SetCompleteActivity extends BaseSondeFragmentWithHelper<SetCompletePresenter> implements SetCompleteView {
    /**
     * Key under which the title, an int handed to ActionBar.setTitle as a resource id, travels in
     * the intent extras.
     */
    public static String TITLE_KEY = "title";

    private static Intent createSetCompleteIntent(Context context, int title) {
        Intent intent = new Intent(context, SetCompleteActivity.class);
        intent.putExtra(TITLE_KEY, title);
        return intent;
    }

    /**
     * When fromTechnician is true the title is ignored and a plain intent to
     * TechnicianResultActivity is returned with no flags. Otherwise this screen's intent carries
     * the title and NEW_TASK plus CLEAR_TASK, so the activity starts in a fresh task with the
     * earlier activities removed from it.
     */
    public static Intent createIntent(Context context, int title, boolean fromTechnician){
        Intent intent;

        if (fromTechnician) {
            intent = new Intent(context, TechnicianResultActivity.class);
        } else {
            intent = createSetCompleteIntent(context, title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    @BindView
    SimpleNavigationLayout navigationLayout;
    @BindView
    TextView successDetailText;

    @Override
    public SetCompletePresenter createPresenter(PresenterDependencies dependencies) {
        return new SetCompletePresenterImpl(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Reads the title back under the same key that createSetCompleteIntent wrote it with.
        int title = getIntent().getExtras().getInt(TITLE_KEY);
        getSupportActionBar().setTitle(title);

        navigationLayout.setPrimaryText(R.string.repeat_exercises);
    }

    @Override
    public void onGoButtonClicked() {
        // Reached from the presenter once resetExercises has finished its store updates.
        startActivity(HomeActivity.newIntent(this, 1));
    }

    @OnClick
    public void onNextClicked() {
        presenter.resetExercises();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_completed;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.pale_sky_blue, R.color.cool_blue};
    }
}
