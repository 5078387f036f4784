/*
 * Pulses two expanding, fading rings behind a layout's children, driven by a repeating
 * ValueAnimator from 0 to 1. startPulse replaces any running animator, and its update listener
 * stores the fraction and redraws. onDraw paints the rings only while an animator exists, so after
 * stopPulse drops it the next draw shows none.
 */
package aris.hacker.launcher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that pulses: two rings grow from its centre and fade out behind its children,
 * one pulse every getPulseDuration() ms, from startPulse until stopPulse.
 */
public final class RipplePulseRelativeLayout extends RelativeLayout {
    private static final int PULSE_DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RipplePulseRelativeLayout(Context context) {
        this(context, null);
    }

    public RipplePulseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RelativeLayout skips onDraw by default; without this the rings would never be painted.
        setWillNotDraw(false);
        this.paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, turned into pixels.
        this.paint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        this.paint.setColor(0xFF33FF33);
    }

    public final int getPulseDuration() {
        return PULSE_DURATION;
    }

    public final void startPulse() {
        // Stopping first cancels any animator already running, so two never feed fraction at the
        // same time.
        stopPulse();
        this.animator = ValueAnimator.ofFloat(0f, 1f).setDuration(getPulseDuration());
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.addUpdateListener(animation -> {
            this.fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        this.animator.start();
    }

    public final void stopPulse() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw returns, so the rings sit beneath them.
        super.onDraw(canvas);
        if (this.animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // The second ring runs half a pulse behind the first.
        for (float f : new float[] {this.fraction, (this.fraction + 0.5f) % 1f}) {
            // Alpha falls as a ring grows. At fraction 0.25 the first ring has a quarter of
            // maxRadius and alpha 191, while the second is at 0.75 with alpha 63.
            this.paint.setAlpha((int) (255 * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, this.paint);
        }
    }
}
