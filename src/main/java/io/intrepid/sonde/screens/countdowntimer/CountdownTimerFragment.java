/*
 * Shows a countdown over the grape background layout, which slides down the screen, then launches
 * the exercise. On each onStart it collapses that layout, starts a 1.5 second animation that grows
 * its bottom edge to the display height, and asks the presenter to run the countdown. The numbers
 * and the go text come back through showCountdownNumber and showGoText. When the animation ends,
 * the presenter's startExercise gets the exercise from the fragment arguments and later calls
 * startExerciseActivity with the intent to open.
 */
package io.intrepid.sonde.screens.countdowntimer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

public class CountdownTimerFragment extends BaseFragment2<CountdownTimerPresenter> implements CountdownTimerView {

    /**
     * Display height in pixels, measured in onViewCreated. The slide animation scales it by the
     * interpolated time to place the layout's bottom edge.
     */
    private int screenHeight;
    /**
     * Read from the arguments, and stays null if the fragment was created without them. It is
     * passed as-is to presenter.startExercise.
     */
    private CurrentExercise mExercise;

    @BindView(R.id.grape_background_layout) FrameLayout grapeBackgroundLayout;
    @BindView(R.id.countdown_number_grape) TextView counterTextGrape;
    @BindView(R.id.countdown_number_white) TextView counterTextWhite;

    /**
     * Use this factory rather than the constructor. The exercise goes in the arguments bundle so
     * it is still there when the system recreates the fragment.
     */
    public static CountdownTimerFragment newInstance(CurrentExercise exercise) {
        CountdownTimerFragment fragment = new CountdownTimerFragment();
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutId() { return R.layout.fragment_countdown_timer; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();  if (args != null) mExercise = args.getParcelable("exercise");

        // Measured here because onStart, which runs after onViewCreated, starts the animation that
        // reads this height.
        screenHeight = measureScreenHeight();

        // Detaches itself after the first layout pass
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns the y of the default display's size, so the slide spans the display height rather
     * than this fragment's own view height.
     */
    private int measureScreenHeight() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    @Override
    public CountdownTimerPresenter createPresenter(PresenterDependencies dependencies) {
        return new CountdownTimerPresenterImpl(this, dependencies);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Collapses the layout to zero height first, so the slide starts from the top each time
        // the fragment starts again.
        grapeBackgroundLayout.setBottom(0);
        grapeBackgroundLayout.startAnimation(createSlideAnimation());
        // The countdown and the slide run side by side. The exercise is launched from the
        // animation's end, not from the countdown.
        this.presenter.runCountdown();
    }

    @Override
    public void startExerciseActivity(Intent i) {
        // Request code 1 is the one matched in onActivityResult below.
        startActivityForResult(i, 1);
        requireActivity().finish();
    }

    @Override
    public void showCountdownNumber(final String number) {
        // The grape and white labels are kept in step, so update both whenever either changes.
        this.counterTextGrape.setText(number);
        this.counterTextWhite.setText(number);
    }

    @Override
    public void showGoText() {
        // Both labels get the same 80sp size and the same text, so the two copies stay identical.
        this.counterTextGrape.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80f);
        this.counterTextWhite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80f);
        this.counterTextGrape.setText(R.string.go_text);
        this.counterTextWhite.setText(R.string.go_text);

    }

    private Animation createSlideAnimation() {
        Animation slideIn = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Worked example: on a 1920 px display, at interpolatedTime 0.5 the bottom edge is
                // set to 960, and at 1.0 it reaches 1920.
                final int top =(int) (screenHeight * interpolatedTime);
                grapeBackgroundLayout.setBottom(top);
            }
        };

        slideIn.setDuration(1500);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new animation is created on each onStart, so this hand-off to the presenter
                // happens once per start.
                presenter.startExercise(mExercise);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        return slideIn;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started in startExerciseActivity is handled. RESULT_OK finishes the
        // host activity, and other results leave it open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) requireActivity().finish();
        }
    }

}
