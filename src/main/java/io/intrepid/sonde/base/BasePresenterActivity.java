/*
 * Wires a Presenter to the activity lifecycle. The presenter is built in onCreate2 from the
 * component's dependencies and gets onViewAttached at once. attachView runs in onStart and again
 * after onActivityResult, and onViewDetached runs in onStop.
 */
package io.intrepid.sonde.base;

import android.content.Intent;
import android.os.Bundle;

public abstract class BasePresenterActivity<T extends Presenter> extends BaseActivity2
    implements MvpView {

  /**
   * Stays null until onCreate2 runs, so the lifecycle overrides below depend on onCreate2 having
   * run first.
   */
  protected T presenter;

  public abstract T createPresenter(PresenterDependencies presenterDependencies);

  @Override
  protected void onCreate2(Bundle savedInstanceState) {
    this.presenter = createPresenter(getComponent().getDependencies());
    this.presenter.onViewAttached();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    presenter.attachView(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.presenter.onSessionStart();
  }

  @Override
  public void onStart() {
    super.onStart();
    this.presenter.attachView(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    this.presenter.onViewDetached();
  }

}
