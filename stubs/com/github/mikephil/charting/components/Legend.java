// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central): the legend, kept as a setting (nothing is drawn for it).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
