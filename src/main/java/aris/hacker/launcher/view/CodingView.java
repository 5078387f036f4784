package aris.hacker.launcher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Types a piece of code out a few characters a frame behind a cursor, and starts over a moment
 * after the end. It types while both running and typing are set (the cards clear one of them to
 * pause it); start and startTyping set both.
 */
public final class CodingView extends AppCompatTextView {
    private static final long FRAME_MILLIS = 50L;
    private static final long END_PAUSE_MILLIS = 2000L;

    public boolean running;
    public boolean typing;
    private String code = "";
    private int charsPerFrame = 1;
    private int typed;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (!running || !typing) {
                return;
            }
            typed = typed >= code.length() ? 0 : Math.min(code.length(), typed + charsPerFrame);
            setText(code.substring(0, typed) + "_");
            postDelayed(this, typed >= code.length() ? END_PAUSE_MILLIS : FRAME_MILLIS);
        }
    };

    public CodingView(Context context) {
        super(context);
    }

    public CodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCode(int charsPerFrame, String code) {
        this.charsPerFrame = Math.max(1, charsPerFrame);
        this.code = code;
        this.typed = 0;
        setText("");
    }

    public final void start() {
        startTyping();
    }

    // Goes on from where it stopped.
    public final void startTyping() {
        this.running = true;
        this.typing = true;
        removeCallbacks(this.typeNext);
        post(this.typeNext);
    }
}
