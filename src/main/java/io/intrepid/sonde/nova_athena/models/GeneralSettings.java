/*
 * Immutable holder for a heading, a title and an optional subtitle, set only by its constructors
 * and read through getters.
 */
package io.intrepid.sonde.nova_athena.models;

public class GeneralSettings {

    private String heading;
    private String title;
    private String subTitle;

    /**
     * The two-argument form leaves subTitle null, so getSubTitle returns null for such entries.
     */
    public GeneralSettings(String heading, String title) {
        this.heading = heading;
        this.title = title;
    }

    public GeneralSettings(String heading, String title, String subTitle) {
        this.heading = heading;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
