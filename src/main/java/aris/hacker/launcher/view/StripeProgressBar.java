/*
 * Draws slanted stripes across the view and shifts them 2 px to the right each draw, asking for
 * the next draw every 32 ms only while the view is shown.
 */
package aris.hacker.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** An endless loading bar: slanted stripes that move to the right while it shows. */
public class StripeProgressBar extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color = 0xFF33FF33;
    public float offset;

    public StripeProgressBar(Context context) {
        super(context);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Stripe spacing is twice the height, at least 8 px: a 10 px bar gets stripes every 20 px,
        // 5 px thick.
        float step = Math.max(h * 2, 8);
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(step / 4);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), h);
        // Starting one step left of offset and running h past the width fills both ends, since
        // each stripe leans h pixels to the right.
        for (float x = this.offset - step; x < getWidth() + h; x += step) {
            canvas.drawLine(x, h, x + h, 0, this.paint);
        }
        canvas.restore();
        // The stripes repeat every step, so wrapping the offset there causes no visible jump.
        this.offset = (this.offset + 2) % step;
        // Once the view is hidden the loop stops, and it starts again only when something else
        // invalidates the view.
        if (isShown()) {
            postInvalidateDelayed(32);
        }
    }
}
