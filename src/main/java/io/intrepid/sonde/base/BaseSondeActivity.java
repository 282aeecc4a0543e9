/*
 * Gives a plain activity an ExerciseFrame, created after the base onCreate2 with the frame ids
 * from getFrameIds and cleared in onDestroy. Subclasses override getFrameIds and onFrameDetached.
 */
package io.intrepid.sonde.base;

import android.os.Bundle;

public abstract class BaseSondeActivity extends BaseActivity2 implements SondeFrame.FrameCallback {
    protected ExerciseFrame lifecycleHelper;

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        this.lifecycleHelper = new ExerciseFrame(this, this, getFrameIds());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.clearCallback();
    }

    /**
     * Default returns null; subclasses override it to supply ids for the frame.
     */
    protected int[] getFrameIds() {
        return null;
    }

    @Override
    public void onFrameDetached() {

    }
}
