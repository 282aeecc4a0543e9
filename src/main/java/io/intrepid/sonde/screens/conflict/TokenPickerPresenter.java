/*
 * Presenter contract for a token picker that reports the name the user picked.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;

public interface TokenPickerPresenter extends Presenter<TokenPickerView> {
  void onTokenPicked(String tokenName);
}
