/*
 * Draws a window frame with a title bar and three button circles. Opening runs a ValueAnimator
 * that grows openFraction from 0 to 1 and redraws each frame. open uses the window preset's pace
 * and calls back at the end; startAnimation uses the given preset's pace with no callback. Each
 * new run cancels the previous animator, and so does detaching from the window.
 */
package aris.hacker.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import anim.AnimationPresets;

import kotlin.jvm.functions.Function0;

/**
 * A terminal window frame: a border with a title bar and three buttons, drawn in its colour. It
 * opens by growing from its title bar down to its full height.
 */
public final class TerminalWindowView extends View {
    public static final int DEFAULT_MODE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    // How far the frame is open, 0 to 1; a frame that never animates shows whole.
    private float openFraction = 1f;
    private ValueAnimator animator;

    public TerminalWindowView(Context context) {
        this(context, null);
    }

    public TerminalWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns the sizes used in drawing, a 1 dp stroke and a 12 dp title bar, into
        // pixels.
        this.density = context.getResources().getDisplayMetrics().density;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.density);
        this.paint.setColor(Color.GREEN);
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    // Opens the frame and then calls back.
    public final void open(Function0<?> callback) {
        animateOpen(AnimationPresets.WINDOW.millis, callback);
    }

    public final void startAnimation(AnimationPresets preset) {
        animateOpen(preset.millis, null);
    }

    private void animateOpen(long millis, Function0<?> callback) {
        if (this.animator != null) {
            // On a running animator, cancel also delivers onAnimationEnd, so an earlier open's
            // callback fires here.
            this.animator.cancel();
        }
        this.animator = ValueAnimator.ofFloat(0f, 1f).setDuration(millis);
        this.animator.addUpdateListener(animation -> {
            this.openFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        if (callback != null) {
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.invoke();
                }
            });
        }
        this.animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view.
        float half = this.paint.getStrokeWidth() / 2f;
        float bar = 12f * this.density;
        float width = getWidth() - half;
        // The frame never gets shorter than the title bar. With a 24 px bar (12 dp at density 2)
        // in a 400 px view, fraction 0.03 gives 24 px and fraction 0.5 gives 199.5.
        float height = Math.max(bar, (getHeight() - half) * this.openFraction);
        canvas.drawRect(half, half, width, height, this.paint);
        canvas.drawLine(half, bar, width, bar, this.paint);
        for (int i = 0; i < 3; i++) {
            // Circles of radius bar/5 sit centred in the bar's height, 0.7 bar apart, the first
            // half a bar from the left.
            canvas.drawCircle(bar / 2f + i * bar * 0.7f, bar / 2f, bar / 5f, this.paint);
        }
    }
}
