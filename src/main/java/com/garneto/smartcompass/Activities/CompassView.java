/*
 * Draws a compass-dial bitmap centred in the view and rotated against the stored bearing. A caller
 * passes a heading to setBearing. Each onDraw then rotates the bitmap about its own centre by 360
 * minus that heading and moves it so its centre sits at the view centre. The bitmap is decoded
 * once at construction and may be shrunk during drawing.
 */
package com.garneto.smartcompass.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garneto.smartcompass.R;

class CompassView extends View {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width = 0;
    private int height = 0;
    private float bearing;
    private Matrix matrix;
    private Bitmap bitmap;

    public CompassView(Context context) {
        super(context);

        initialize();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize() {
        matrix = new Matrix();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cmpasslevel);

    }

    /**
     * Only stores the heading; it takes effect on the next onDraw.
     */
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the offered size whatever the measure mode, so the view fills the space it is
        // given; onDraw centres on these values.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // Each draw that finds the bitmap larger than the view replaces the field with an 85%
        // copy, so the bitmap shrinks one step per draw: 1000 pixels wide in a 600-pixel view
        // becomes 850, 722, 613, then 521, and stays there.
        if((bitmapWidth > canvasWidth) || (bitmapHeight > canvasHeight))
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, ((int)(bitmapWidth * 0.85)), ((int) (bitmapHeight * 0.85)), true); // SCALING
        }

        int bitmapX = bitmap.getWidth() / 2;
        int bitmapY = bitmap.getHeight() / 2;

        int viewX = width / 2;
        int viewY = height / 2;
        // Truncated to int, e.g. a bearing of 90.7 gives 269.
        int rotation = (int) (360 - bearing);

        matrix.reset();

        matrix.setRotate(rotation, bitmapX, bitmapY);

        // The rotation is applied about the bitmap centre first; the post-translate then moves
        // that centre to the view centre, e.g. a 200-pixel bitmap in a 600-pixel view shifts by
        // 200.
        matrix.postTranslate(viewX - bitmapX, viewY - bitmapY);

        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
