/*
 * Callbacks the consent photo presenter drives: photo paths, loading state, success and error
 * results.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface ConsentPhotoView extends MvpView, BooleanListener {

    void showConsentPhotoPath(String path);

    void hideLoading();

    void showError(int message);

    void onSaved();

    void showPhotoPath(String photoPath);

    void setLoading(boolean submitted);
}
