/*
 * Draws a faint 16 dp grid across the view and a solid frame round its edge, both from
 * boundaryColor; setBoundaryColor redraws with the new colour.
 */
package aris.hacker.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/** A boundary with a faint grid inside, in the boundary colour. */
public class GridLineView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int boundaryColor = 0xFF33FF33;

    public GridLineView(Context context) {
        super(context);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoundaryColor(int color) {
        this.boundaryColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Grid spacing in pixels is 16 dp: at density 3 that is 48 px, so a 300 px wide view gets
        // vertical lines at 48, 96 and on up to 288.
        float step = 16 * getResources().getDisplayMetrics().density;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1);
        // Alpha 60 of 255 keeps the grid faint whatever alpha the boundary colour has.
        this.paint.setColor(ColorUtils.setAlphaComponent(this.boundaryColor, 60));
        for (float x = step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, this.paint);
        }
        for (float y = step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, this.paint);
        }
        this.paint.setStrokeWidth(2);
        this.paint.setColor(this.boundaryColor);
        // Inset by one pixel so the 2 px stroke, centred on its path, is not half clipped at the
        // view's edges.
        canvas.drawRect(1, 1, w - 1, h - 1, this.paint);
    }
}
