/*
 * Draws a faint full-size track and a solid bar rising from the bottom, both in barColor;
 * setProgress clamps its value and redraws.
 */
package aris.hacker.launcher.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/** A vertical bar filled from the bottom to progress percent. */
public class BarProgressView extends View {
    public final Paint paint = new Paint();
    private int progress;
    public int barColor = 0xFF33FF33;

    public BarProgressView(Context context) {
        super(context);
    }

    public BarProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBarColor(int color) {
        this.barColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Alpha 40 of 255 for the track behind the bar.
        this.paint.setColor(ColorUtils.setAlphaComponent(this.barColor, 40));
        canvas.drawRect(0, 0, w, h, this.paint);
        this.paint.setColor(this.barColor);
        // The top of the fill: at progress 25 in a 200 px tall view it is 200 - 50 = 150, so the
        // lower quarter is filled.
        canvas.drawRect(0, h - h * this.progress / 100f, w, h, this.paint);
    }
}
