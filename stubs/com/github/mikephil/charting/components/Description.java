// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central): the chart description, kept as a setting (its text is empty here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    public Description() {
        super();
    }
}
