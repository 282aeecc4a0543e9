/*
 * Holds one provider row's display name, count text, drawable resource id and the URL opened on
 * tap; there are no setters, so the values are fixed at construction and the count stays a String
 * to be shown as text.
 */
package io.intrepid.sonde.nova_athena.screens.result;

public class ProviderItem {
  private String name;
  private String count;
  private int imageId;
  private String url;

  public ProviderItem(String name, String count, int imageId, String url) {
    this.name = name;
    this.count = count;
    this.imageId = imageId;
    this.url = url;
  }

  public String getCount() {
    return count;
  }

  public int getImageId() {
    return imageId;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }
}
