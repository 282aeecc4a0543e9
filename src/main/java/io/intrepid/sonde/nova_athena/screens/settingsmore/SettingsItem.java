/*
 * One settings row: an icon drawable id and a title string id, the latter also used as the row's
 * click key.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

public class SettingsItem {
  private int iconRes;
  private int titleRes;

  public SettingsItem(int iconRes , int titleRes) {
    this.iconRes = iconRes;
    this.titleRes = titleRes;
  }

  public int getIcon() {
    return this.iconRes;
  }

  public int getTitle() {
    return this.titleRes;
  }
}
