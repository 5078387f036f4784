package aris.hacker.launcher.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A horizontal progress line. Setting value and invalidating moves the shown progress to value,
 * one percent a frame, telling updateListener each step and finishListener once on arrival.
 */
public class LineProgressView extends View {
    public final Paint paint = new Paint();
    public int value;
    public int shown;
    public int color = 0xFF33FF33;
    public Function1<Integer, kotlin.Unit> updateListener;
    public Function0<?> finishListener;

    public LineProgressView(Context context) {
        super(context);
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows percent at once.
    public static void setProgress(LineProgressView view, int percent) {
        view.value = percent;
        view.shown = percent;
        view.invalidate();
    }

    // Fills from zero up to percent.
    public static void animateProgress(LineProgressView view, int percent) {
        view.value = percent;
        view.shown = 0;
        view.invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        this.paint.setColor(ColorUtils.setAlphaComponent(this.color, 50));
        canvas.drawRect(0, 0, w, h, this.paint);
        this.paint.setColor(this.color);
        canvas.drawRect(0, 0, w * Math.max(0, Math.min(100, this.shown)) / 100f, h, this.paint);
    }

    // Steps on the display's frames, drawn or not.
    @Override
    public void invalidate() {
        super.invalidate();
        removeCallbacks(this.step);
        if (this.shown != this.value || finishPending()) {
            postOnAnimation(this.step);
        }
    }

    // The finishListener already told of its arrival: a target already shown still ends its run.
    private Object finished;

    private boolean finishPending() {
        return this.finishListener != null && this.finishListener != this.finished;
    }

    private final Runnable step = () -> {
        if (this.shown != this.value) {
            this.shown += this.shown < this.value ? 1 : -1;
            if (this.updateListener != null) {
                this.updateListener.invoke(this.shown);
            }
        }
        if (this.shown == this.value && finishPending()) {
            // Recorded first: the listener may start the next run with a new listener.
            this.finished = this.finishListener;
            this.finishListener.invoke();
        }
        invalidate();
    };
}
