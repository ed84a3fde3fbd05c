/*
 * Draws itemCount dots evenly spaced on a circle centred in the view. While the view is shown,
 * each onDraw advances their shared angle and asks for the next animation frame, so drawing itself
 * drives the spin. The setters only change state and call invalidate, and the next frame picks the
 * new values up.
 */
package com.pririvia.spinnerloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: itemCount dots on a circle of circleRadius dp, filled (paint mode 0) or
 * outlined (paint mode 1), turning while the view is shown.
 */
public class SpinnerLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleRadius = 30;
    private int itemCount = 8;
    private double angle;

    public SpinnerLoading(Context context) {
        this(context, null);
    }

    public SpinnerLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF8D6E63);
        // The 3 dp stroke width only shows in paint mode 1; filled dots ignore it.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPaintMode(int paintMode) {
        paint.setStyle(paintMode == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the default 30 gives a 60 px circle radius and 15 px dots.
        float radius = circleRadius * density;
        float dot = radius / 4;
        for (int i = 0; i < itemCount; i++) {
            // Eight items put the dots π/4 apart. With itemCount 0 the loop body never runs, so
            // nothing divides by zero.
            double a = angle + 2 * Math.PI * i / itemCount;
            canvas.drawCircle(getWidth() / 2f + (float) (radius * Math.cos(a)),
                    getHeight() / 2f + (float) (radius * Math.sin(a)), dot, paint);
        }
        if (isShown()) {
            // π/60 per frame turns the ring once every 120 frames, about two seconds at 60 frames
            // a second. A view that is not shown stops posting frames until something redraws it.
            angle += Math.PI / 60;
            postInvalidateOnAnimation();
        }
    }
}
