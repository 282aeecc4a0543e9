/*
 * Holds whether an app update is required, whether the app is hosted on the store, and the update
 * URL.
 */
package io.intrepid.sonde.rest;

public class ForceUpdateRequired {
  /**
   * Starts as false, so an instance whose flag was never set means no update is required.
   */
  private boolean isUpdateRequired = false;
  private Boolean isHostedOnPlayStore;
  private String appUpdateUrl;

  public String getAppUpdateUrl() {
    return appUpdateUrl;
  }

  public boolean isHostedOnPlayStore() {
    return isHostedOnPlayStore;
  }

  public boolean isUpdateRequired() {
    return isUpdateRequired;
  }

  public void setAppUpdateUrl(String appUpdateUrl) {
    this.appUpdateUrl = appUpdateUrl;
  }

  public void setHostedOnPlayStore(boolean hostedOnPlayStore) {
    isHostedOnPlayStore = hostedOnPlayStore;
  }

  public void setUpdateRequired(boolean updateRequired) {
    isUpdateRequired = updateRequired;
  }
}
