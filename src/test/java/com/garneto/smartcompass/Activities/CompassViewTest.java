/*
 * Robolectric tests of CompassView's drawing. draw lays the view out as a square of the given size
 * and hands it a Canvas that paints nothing. Instead, the canvas records the last bitmap and a
 * copy of the matrix passed to drawBitmap. One test maps points through that matrix; the other
 * compares image widths across two draws.
 */
package com.garneto.smartcompass.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompassViewTest
{
    Bitmap drawn;
    Matrix matrix;

    void draw(CompassView view, int size)
    {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        view.draw(new Canvas()
        {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix m, Paint paint)
            {
                drawn = bitmap;
                // Copied so that later changes to the passed object cannot alter what the test
                // checks.
                matrix = new Matrix(m);
            }
        });
    }

    @Test
    public void turnsTheLevelAgainstTheBearingAboutTheViewCentre()
    {
        CompassView view = new CompassView(RuntimeEnvironment.getApplication());
        view.setBearing(90);
        draw(view, 600);
        int half = drawn.getWidth() / 2;
        // The image's centre lands on the view's, and its top turns 270° to the left.
        float[] points = {half, half, half, 0};
        // The image centre lands on (300, 300). The top-centre point, half a width above the
        // centre, ends half a width to the left of it.
        matrix.mapPoints(points);
        assertArrayEquals(new float[]{300, 300, 300 - half, 300}, points, 0.01f);
    }

    @Test
    public void shrinksAnImageLargerThanTheViewBy15PercentADraw()
    {
        CompassView view = new CompassView(RuntimeEnvironment.getApplication());
        draw(view, 100);
        int first = drawn.getWidth();
        draw(view, 100);
        // The int cast truncates, so a first width of 101 expects (int) 85.85 = 85.
        assertEquals((int) (first * 0.85), drawn.getWidth());
    }
}
