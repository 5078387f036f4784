/*
 * Keeps the status circle's five views as final fields, set once by the constructor. They are
 * typed only as View, so using one as a text view needs a cast.
 */
package holders;

import android.view.View;

/** The views of the status circle widget (layout widget_status_circle). */
public final class StatusCircleBinding {
    public final View root;
    public final View background;
    public final View progress;
    public final View title;
    public final View value;

    public StatusCircleBinding(View root, View background, View progress, View title, View value) {
        this.root = root;
        this.background = background;
        this.progress = progress;
        this.title = title;
        this.value = value;
    }
}
