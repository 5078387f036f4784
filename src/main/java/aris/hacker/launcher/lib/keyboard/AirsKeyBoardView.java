package aris.hacker.launcher.lib.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import runtime.Checks;

/**
 * A KeyboardView whose key labels follow the theme text colour. The layout gives the base class a
 * transparent key text colour, so only the labels drawn here show.
 */
public final class AirsKeyBoardView extends KeyboardView {
    /** Set by KeyboardController.applyKeyboard just before setKeyboard. */
    public Keyboard currentKeyboard;
    /** 100 letters with previews, 101 shifted letters with previews, 102 any layout without. */
    public int keyboardMode;
    public final Paint labelPaint;

    public AirsKeyBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkNotNullParameter(context, "context");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // White, the colour the controller starts with.
        paint.setColor(Color.WHITE);
        this.labelPaint = paint;
    }

    public final void setTextColor(int color) {
        this.labelPaint.setColor(color);
        invalidateAllKeys();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        Paint paint = this.labelPaint;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.label == null) {
                continue;
            }
            String label = key.label.toString();
            // Words (space, done, ?123) are drawn smaller than single characters.
            paint.setTextSize(key.height * (label.length() > 1 ? 0.3f : 0.45f));
            float baseline = top + key.y + (key.height - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(label, left + key.x + key.width / 2f, baseline, paint);
        }
    }
}
