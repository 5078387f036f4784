/*
 * Reveals a string one character every 80 ms by reposting a Runnable, then calls the
 * TypingCallback once the whole text shows; typeText resets the state and removes any pending step
 * first.
 */
package aris.hacker.launcher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import panels.TypingCallback;

/**
 * Types a text out one character every DEFAULT_DELAY ms, then tells its callback.
 */
public final class TypewriterTextView extends AppCompatTextView {
    public static final int DEFAULT_DELAY = 80;

    private String text = "";
    private int typed;
    /**
     * Stays TypingCallback.DEFAULT until typeText supplies a callback.
     */
    private TypingCallback callback = TypingCallback.DEFAULT;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            typed++;
            // No cursor is added: for a 2-character text the view shows the first character, then
            // both, and then calls back.
            setText(text.substring(0, typed));
            if (typed < text.length()) {
                postDelayed(this, DEFAULT_DELAY);
            } else {
                callback.onTyped();
            }
        }
    };

    public TypewriterTextView(Context context) {
        super(context);
    }

    public TypewriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A new text replaces one still being typed.
    public final void typeText(String text, TypingCallback callback) {
        this.text = text;
        this.callback = callback;
        this.typed = 0;
        removeCallbacks(this.typeNext);
        setText("");
        // An empty text has nothing to type, so the callback runs at once, inside this call.
        if (text.isEmpty()) {
            callback.onTyped();
        } else {
            postDelayed(this.typeNext, DEFAULT_DELAY);
        }
    }
}
