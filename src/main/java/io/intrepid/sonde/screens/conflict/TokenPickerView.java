package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;

/**
 * View for a token picker that shows the picked token name.
 */
public interface TokenPickerView extends MvpView{

  /**
   * Shows the selected token
   *
   * @param tokenName Selected token name
   */
  void showSelectedToken(String tokenName);

}
