package io.intrepid.sonde.base;

/**
 * Base activity driven by an {@link ActivityPresenter}.
 */
public abstract class BaseActivity<T extends ActivityPresenter> extends BaseSondeFragmentWithHelper<T> implements ActivityView {

}
