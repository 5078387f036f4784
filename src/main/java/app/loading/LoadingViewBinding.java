package app.loading;

import android.widget.LinearLayout;

/** The loading view shown while the wallpaper loads. */
public final class LoadingViewBinding {
    public final int kind;
    public final LinearLayout root;

    public LoadingViewBinding(int kind, LinearLayout root) {
        this.kind = kind;
        this.root = root;
    }
}
