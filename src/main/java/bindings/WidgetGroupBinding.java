/*
 * Holds a widget group's root, background image, four corner views and its progress binding, all
 * final and set once by the constructor.
 */
package bindings;

import android.view.View;

/** The views of a widget group (layout widget_group). progressBinding is a progress.ProgressBinding. */
public final class WidgetGroupBinding {
    public final View bottomLeft;
    public final View bottomRight;
    public final View ivBackground;
    /**
     * Typed as Object, so callers must cast it before use.
     */
    public final Object progressBinding;
    public final View root;
    public final View topLeft;
    public final View topRight;

    public WidgetGroupBinding(View bottomLeft, View bottomRight, View ivBackground, Object progressBinding, View root, View topLeft, View topRight) {
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.ivBackground = ivBackground;
        this.progressBinding = progressBinding;
        this.root = root;
        this.topLeft = topLeft;
        this.topRight = topRight;
    }
}
