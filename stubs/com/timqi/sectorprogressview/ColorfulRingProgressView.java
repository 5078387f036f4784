// Stand-in for com.timqi.sectorprogressview.ColorfulRingProgressView (the SectorProgressView
// library, not served by any registry): a ring whose arc shows a percent, with the members the app
// calls (setThemeColor, setPercent, startAnimation, DEFAULT_MODE).
package com.timqi.sectorprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a full ring in the theme colour at low alpha, then an arc spanning percent (clamped to
 * 0–100) of 360 degrees from startAngle; startAnimation sweeps startAngle from -90 to 270 over two
 * seconds, and detaching cancels it.
 */
public class ColorfulRingProgressView extends View {
    public static final int DEFAULT_MODE = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private float startAngle = -90;
    private int color = 0xFF33FF33;
    private ValueAnimator animator;

    public ColorfulRingProgressView(Context context) {
        super(context);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /** Turns the ring round once (or for ever when repeat) after delayMillis. */
    public void startAnimation(int delayMillis, boolean repeat) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(-90, 270);
        animator.setDuration(2000);
        animator.setStartDelay(delayMillis);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.addUpdateListener(a -> {
            startAngle = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor((color & 0x00FFFFFF) | 0x33000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        canvas.drawArc(oval, startAngle, 360 * percent / 100, false, paint);
    }
}
