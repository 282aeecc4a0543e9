/*
 * Checks VisualizerView's level history and drawing: levels are kept oldest first with a negative
 * input stored as 0, only the newest 60 are kept, and a 600 × 200 view draws the newest level as
 * the tallest bar at the right edge.
 */
package io.intrepid.sonde.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerViewTest {

    @Test
    public void keepsTheLevelsGivenOldestFirst() {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        assertEquals(0f, view.getAmplitude(), 0f);

        view.setAmplitude(0.2f);
        // Expected to be stored as 0, while getAmplitude still reports the last value given.
        view.setAmplitude(-3f);
        view.setAmplitude(45f);

        assertArrayEquals(new float[]{0.2f, 0f, 45f}, view.getLevels(), 0f);
        assertEquals(45f, view.getAmplitude(), 0f);
    }

    @Test
    public void keepsOnlyTheMostRecentSixtyLevels() {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        // Feeding 0 to 74 keeps the last 60, so the oldest kept is 75 − 60 = 15 and the newest is
        // 74.
        for (int i = 0; i < 75; i++) {
            view.setAmplitude(i);
        }

        float[] levels = view.getLevels();
        assertEquals(60, levels.length);
        assertEquals(15f, levels[0], 0f);
        assertEquals(74f, levels[59], 0f);
    }

    @Test
    public void drawsTheNewestLevelAsTheTallestBarAtTheRight() {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        // Exact specs fix the size at 600 × 200, matching the bitmap, before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 200);
        view.setAmplitude(10f);
        view.setAmplitude(40f);

        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // Slots are 10 px wide: the newest bar spans the full height around x = 595, the one
        // before it a quarter of it around x = 585, and nothing is drawn further left.
        int bar = view.getContext().getColor(R.color.history_primary);
        assertEquals(bar, bitmap.getPixel(595, 5));
        assertEquals(bar, bitmap.getPixel(585, 100));
        // Near the top of the older bar's slot the bitmap's initial transparent 0 remains, so that
        // bar is shorter than the view.
        assertEquals(0, bitmap.getPixel(585, 20));
        assertEquals(0, bitmap.getPixel(300, 100));
    }
}
