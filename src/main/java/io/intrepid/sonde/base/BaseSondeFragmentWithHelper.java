/*
 * Combines BasePresenterActivity with an ExerciseFrame. super.onCreate2 creates and attaches the
 * presenter before the frame is built, and onDestroy runs the base teardown before clearing the
 * frame callback.
 */
package io.intrepid.sonde.base;

import android.os.Bundle;

public abstract class BaseSondeFragmentWithHelper<T extends Presenter> extends BasePresenterActivity<T> implements
    SondeFrame.FrameCallback {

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

  protected int[] getFrameIds() {
    return null;
  }

  @Override
  public void onFrameDetached() {

  }
}
