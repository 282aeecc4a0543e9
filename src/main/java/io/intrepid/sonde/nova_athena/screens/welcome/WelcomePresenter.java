/*
 * Actions the welcome screen forwards to its presenter: get started, saved token and deferred
 * link.
 */
package io.intrepid.sonde.nova_athena.screens.welcome;

import android.net.Uri;

import io.intrepid.sonde.base.Presenter;

public interface WelcomePresenter extends Presenter<WelcomeView> {

  void onGetStartedClicked();

  void continueWithSavedToken();

  void handleAppLink(Uri applinkData);

}
