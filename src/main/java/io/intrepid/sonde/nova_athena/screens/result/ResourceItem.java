/*
 * Holds one resource card's title, link, drawable id and score, exposing all but the score.
 * Equality and hash cover all four fields, so separately built items with the same values count as
 * equal, which lets a LinkedHashSet drop repeats.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import java.util.Objects;

public class ResourceItem {
    private String title;
    private String url;
    private int imageResId;
    private float score;

    public ResourceItem(float score, int imageResId, String title, String url) {
        this.score = score;
        this.imageResId = imageResId;
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ResourceItem.class != o.getClass()) return false;
        ResourceItem that = (ResourceItem) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as differing from -0.0, unlike ==.
        return Float.compare(that.score, score) == 0 &&
                imageResId == that.imageResId &&
                Objects.equals(title, that.title) &&
                Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash( score, imageResId, title, url);
    }
}
