package app.data;

import android.view.View;

/**
 * A binding of a root and its views. Kind 3 is the console-styled slot frame (content, icon,
 * title, divider), kind 4 the spin widget (background, base layer, top layer).
 */
public final class SpinnerBinding {
    public final int kind;
    public final View root;
    public final View content;
    public final View icon;
    public final View title;
    public final View divider;
    public final View spinBackground;
    public final View spinBaseLayer;
    public final View spinTopLayer;

    public SpinnerBinding(View root, View a, View b, View c, View d, int kind) {
        this.kind = kind;
        this.root = root;
        this.content = kind == 3 ? a : null;
        this.icon = kind == 3 ? b : null;
        this.title = kind == 3 ? c : null;
        this.divider = kind == 3 ? d : null;
        this.spinBackground = kind == 4 ? a : null;
        this.spinBaseLayer = kind == 4 ? b : null;
        this.spinTopLayer = kind == 4 ? c : null;
    }

    public SpinnerBinding(View root, View a, View b, View c, int kind) {
        this(root, a, b, c, null, kind);
    }
}
