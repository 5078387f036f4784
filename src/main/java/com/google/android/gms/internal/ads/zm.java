package com.google.android.gms.internal.ads;

import android.widget.TextView;

import runtime.Checks;

/**
 * Writes a number followed by its unit into a text view: 42 and "%" show "42%".
 */
public final class zm {
    private zm() {
    }

    public static void l(int n, String suffix, TextView textView) {
        Checks.checkNotNullParameter(suffix, "suffix");
        Checks.checkNotNullParameter(textView, "textView");
        textView.setText(n + suffix);
    }
}
