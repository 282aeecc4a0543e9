/*
 * Fragment whose only button starts an exercise session. The click goes to
 * BeginExercisePresenterImpl, which records the start and then asks this fragment to open
 * HomeActivity.
 */
package io.intrepid.sonde.screens.exercisebegin;

import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

public class BeginExerciseFragment extends BaseSondeFragment<BeginExercisePresenter> implements BeginExerciseView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_begin_exercise;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[] { R.color.nova_recording_background };
    }

    @Override
    public BeginExercisePresenter createPresenter(PresenterDependencies param) {
        return new BeginExercisePresenterImpl(this, param);
    }

    @OnClick
    public void onButtonClick() {
        presenter.startSession();
    }

    @Override
    public void navigateToHome() {
        // Builds the intent from the host activity; requireActivity throws IllegalStateException
        // when the fragment is detached.
        startActivity(HomeActivity.newIntent(requireActivity(), 1));
    }
}
