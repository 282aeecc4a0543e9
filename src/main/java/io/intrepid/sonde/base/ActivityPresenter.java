package io.intrepid.sonde.base;

/**
 * Base Presenter interface for all @{@link BaseActivity}s.
 */
public interface ActivityPresenter<T extends ActivityView>  extends Presenter<T> {
    /**
     * BaseRecordingActivity calls this on a nav layout tap, after disabling the layout.
     */
    void onNavigateNext();
    void onSkip();
}
