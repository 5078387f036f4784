package text;

import android.widget.TextView;

import runtime.Checks;

/**
 * Writes a number followed by its unit into a text view: 42 and "%" show "42%".
 */
public final class NumberText {
    private NumberText() {
    }

    public static void show(int n, String suffix, TextView textView) {
        Checks.checkNotNullParameter(suffix, "suffix");
        Checks.checkNotNullParameter(textView, "textView");
        textView.setText(n + suffix);
    }
}
