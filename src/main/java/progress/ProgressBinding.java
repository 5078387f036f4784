package progress;

import android.view.View;

/** The included loading bar of a widget group: its stripe bar and title. */
public final class ProgressBinding {
    public final int kind;
    public final View progressBar;
    public final View title;

    public ProgressBinding(int kind, View progressBar, View title, boolean attached) {
        this.kind = kind;
        this.progressBar = progressBar;
        this.title = title;
    }
}
