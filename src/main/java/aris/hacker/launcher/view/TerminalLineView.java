/*
 * Types its line one character every charMillis behind an underscore cursor, using a Runnable that
 * reposts itself. start types the line once and invokes the callback when the whole text shows.
 * startAnimation takes the preset's pace and starts over after a 1.5 s pause instead. Both go
 * through begin, which removes any pending step so two runs never interleave.
 */
package aris.hacker.launcher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import anim.AnimationPresets;

import kotlin.jvm.functions.Function0;

/**
 * A terminal line that types its text (the one the layout gives) behind a cursor: start types it
 * once and then calls back, startAnimation types it over and over with a preset's pace.
 */
public final class TerminalLineView extends AppCompatTextView {
    public static final int DEFAULT_MODE = 0;
    private static final long REPEAT_PAUSE_MILLIS = 1500L;

    private CharSequence line;
    private long charMillis = AnimationPresets.LINE.millis;
    private boolean looping;
    private Function0<?> callback;
    private int typed;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            typed++;
            // done comes when typed reaches the length: a 3-character line shows two characters
            // then one more each step with a cursor, and finally the whole line without one.
            boolean done = typed >= line.length();
            setText(done ? line : line.subSequence(0, typed) + "_");
            if (!done) {
                postDelayed(this, charMillis);
            } else if (looping) {
                // Reset to 0 so the step after the pause shows the first character again.
                typed = 0;
                postDelayed(this, REPEAT_PAUSE_MILLIS);
            } else if (callback != null) {
                callback.invoke();
            }
        }
    };

    public TerminalLineView(Context context) {
        super(context);
    }

    public TerminalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void start(Function0<?> callback) {
        this.looping = false;
        this.callback = callback;
        begin();
    }

    public final void startAnimation(AnimationPresets preset) {
        this.charMillis = preset.millis;
        this.looping = true;
        this.callback = null;
        begin();
    }

    private void begin() {
        // The layout's text is captured only once; later runs reuse it, because by then the view's
        // own text holds a partly typed line.
        if (this.line == null) {
            this.line = getText().toString();
        }
        this.typed = 0;
        removeCallbacks(this.typeNext);
        // Only the cursor shows until the first step, one charMillis later.
        setText("_");
        postDelayed(this.typeNext, this.charMillis);
    }
}
