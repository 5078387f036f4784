/*
 * Draws a radar centred in the view: up to three range rings and a cross at alpha 120, a six-slice
 * fading wedge trailing the beam, and the beam line. While scanning is set, each draw advances
 * angle by 3 degrees and asks for another draw about 16 ms later, so the sweep keeps going draw
 * after draw.
 */
package aris.hacker.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * A radar: a beam that sweeps round while scanning, with optional range circles and cross.
 */
public class RadarView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean scanning;
    public boolean showCross;
    public boolean showCircle;
    public int color = 0xFF33FF33;
    public float angle;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter half-side, less 2 px so the 2 px stroke stays inside the
        // view.
        float r = Math.min(cx, cy) - 2;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2);
        this.paint.setColor(ColorUtils.setAlphaComponent(this.color, 120));
        if (this.showCircle) {
            for (int i = 1; i <= 3; i++) {
                // Rings at one third, two thirds and the full radius.
                canvas.drawCircle(cx, cy, r * i / 3f, this.paint);
            }
        }
        if (this.showCross) {
            canvas.drawLine(cx - r, cy, cx + r, cy, this.paint);
            canvas.drawLine(cx, cy - r, cx, cy + r, this.paint);
        }
        // The beam with a fading trail behind it.
        this.paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 6; i++) {
            this.paint.setColor(ColorUtils.setAlphaComponent(this.color, 90 - i * 15));
            // Slice i covers the 6 degrees ending i times 6 degrees behind the beam: slice 0 spans
            // angle-6 to angle, and slice 5 spans angle-36 to angle-30. Alpha falls from 90 to 15
            // along the trail.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, this.angle - (i + 1) * 6, 6, true, this.paint);
        }
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.color);
        double rad = Math.toRadians(this.angle);
        // On the canvas y grows downward, so angles turn clockwise from the right: at angle 90 the
        // beam points straight down.
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), this.paint);
        if (this.scanning) {
            // Wrapping at 360 keeps angle from growing without bound.
            this.angle = (this.angle + 3) % 360;
            postInvalidateDelayed(16);
        }
    }
}
