/*
 * Calls an activity presenter makes on its view: prompts, controls, finishing.
 */
package io.intrepid.sonde.base;

public interface ActivityView extends MvpView {
    void showPrompt(String prompt);

    void setControlsEnabled(boolean enabled, boolean obscure);

    void finishWithResult();
}
